/*
 * Lists the persons stored in the local database and pulls a person list from a server into that
 * database. viewall reads every stored person into PersonsNames, each prefixed with "DB=", and
 * binds a new adapter to the RecyclerView; onCreate, Reload and reset_all all end in it.
 * syncfromserver queues a POST whose reply is parsed in the listener and written through dbHelper.
 * A sync does not redraw the list on screen, so Reload must run afterwards to show the new rows.
 */
package ph.org.fenvilia.trace;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ph.org.fenvilia.trace.db.DbHelper;
import ph.org.fenvilia.trace.db.MySingleton;
import ph.org.fenvilia.trace.model.Person;

public class SyncDataActivity extends AppCompatActivity {

    MyRecyclerViewAdapter adapter;
    /**
     * Backing list handed to the adapter; viewall clears and refills it on each call, so entries
     * do not pile up across reloads.
     */
    ArrayList<String> PersonsNames;
    DbHelper dbHelper;
    /**
     * Replaced by the parsed reply list in onResponse; viewall reads the database, not this list.
     */
    List<Person> personArrayList;
    String TAG = "MAINDB";
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_data);
        dbHelper = new DbHelper(this);
        recyclerView = findViewById(R.id.rvAnimals);
        personArrayList = new ArrayList<>();
        PersonsNames = new ArrayList<>();
        viewall();
    }


    public void Reload(View view) {
        viewall();
    }

    public void reset_all(View view) {
        // viewall clears PersonsNames again itself, so this shows the same list as Reload.
        PersonsNames.clear();
        viewall();
    }

    public void viewall() {
        try {
            // A local DbHelper shadows the field; any exception while reading or binding is
            // swallowed, so a failed read shows no message.
            DbHelper dbHelper = new DbHelper(this);
            dbHelper.getReadableDatabase();
            PersonsNames.clear();
            List<Person> persons = dbHelper.allPersons();
            for (Person person : persons) {
                String personString = person.toString();
                PersonsNames.add("DB=" + personString);
            }

            recyclerView = findViewById(R.id.rvAnimals);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // A new adapter is built on every call rather than an existing one being notified of
            // changes.
            adapter = new MyRecyclerViewAdapter(this, PersonsNames);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
        }
    }

    public void syncfromserver(View view) {
        getListOfPersonFromDatabase2(view, this);

    }

    /**
     * The request is queued and returns at once; onResponse saves the persons of the reply once
     * the whole list has parsed.
     */
    public void getListOfPersonFromDatabase2(final View view, final Context context) {
        Log.d(TAG, "getListOfPersonFromDatabasr Start");
        String baseurl = "https://api.example/json5/";
        String url = baseurl + "savebyqr.php";

        // Without an active connection nothing is queued and no message is shown.
        if (checkNetworkConnection()) {
            Log.d(TAG, "checkNetworkConnection: " + checkNetworkConnection());

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {
                        // Belongs to this request's listener, so each sync collects its own list.
                        List<Person> PersonList = new ArrayList<>();

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d(TAG, "getListOfPersonFromDatabase onResponse=" + response);
                            try {
                                JSONArray jsonArray = response.getJSONArray("persons");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    // The value is dropped, but an entry without first_name still
                                    // throws here and ends the loop.
                                    obj.getString("first_name");
                                    String lastname = obj.getString("last_name");
                                    int person_id = obj.getInt("id");
                                    // Only the server id and last name are carried over; the
                                    // remaining arguments are empty strings or zero.
                                    Person person = new Person(0, person_id, "", "", "", "", "", "", "", "", lastname, "", 0);

                                    PersonList.add(person);
                                    Log.d(TAG, "person1" + person.toString());

                                }
                                personArrayList = PersonList;
                                // Rows are written only after the whole array parsed, so a reply
                                // with one bad entry stores none of its persons.
                                for (Person person : personArrayList) {
                                    dbHelper.addOnePerson(person);
                                }

                            } catch (JSONException je) {
                                je.printStackTrace();
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.d(TAG, "getListOfPersonFromDatabasr VolleyError=" + volleyError.toString());
                        }
                    }
            );


            try {
                // Any exception while queuing is swallowed; the listeners above run when the
                // request finishes.
                MySingleton.getInstance(SyncDataActivity.this).addToRequestQue(jsonObjectRequest);
            } catch (Exception e) {

            }
        }
    }



    public boolean checkNetworkConnection() {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

            // If no network is active, networkInfo is null, the toString call below throws, the
            // catch logs it and false is returned.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            Log.d(TAG, "checkNetworkConnection2=" + networkInfo.toString());

            isConnected = (networkInfo != null && networkInfo.isConnected());
        } catch (Exception e) {
            Log.d(TAG, "Exception=" + e.toString());

        }
        return isConnected;
    }

}
