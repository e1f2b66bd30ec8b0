/*
 * Signs an establishment in and fills the session table that the home screen reads. onCreate first
 * reads the islogin row. When it is "yes", the activity hands off to MainActivity before any
 * layout is set. Otherwise login posts the typed username and password as form fields through the
 * app-wide Volley queue. On a reply whose response field is OK, the reply's keys, the typed
 * credentials and the login flag are written through the DbHelper and database opened in onCreate,
 * and then home opens. Every other outcome only shows a toast.
 */
package ph.org.fenvilia.trace;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ph.org.fenvilia.trace.db.DBSessionSetttings;
import ph.org.fenvilia.trace.db.DbHelper;
import ph.org.fenvilia.trace.db.MySingleton;

/**
 * Signs an establishment in against the portal and stores the session values that the other
 * screens read. A session that is already signed in goes straight to the home screen.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Tag for the request, reply and error lines logged by login's callbacks.
     */
    private static final String TAG = "Login";
    /**
     * Keys of the login reply, each saved in the session table under the same name.
     */
    private static final String[] SESSION_KEYS = {"establishment", "id", "location", "sessionkey",
            "appversion", "force_update", "update_message"};

    /**
     * Created in onCreate and kept for the Volley callbacks, which write every session row through
     * it.
     */
    DbHelper dbHelper;
    /**
     * The same handle serves the islogin read in onCreate and all the session writes in
     * onResponse.
     */
    SQLiteDatabase database;
    EditText username, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new DbHelper(this);
        database = dbHelper.getReadableDatabase();
        // readSessionString gives "" for a key never saved (RulesTest checks this), so a fresh
        // install reaches the form instead of failing on equals.
        if (dbHelper.readSessionString("islogin", database).equals("yes")) {
            openHome();
            // This return skips setContentView, so username and password stay null on this path;
            // login must not run after it.
            return;
        }
        setContentView(R.layout.activity_login);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
    }

    /**
     * The view argument is never read, which is why tests call login(null). Empty fields stop here
     * with a toast and send nothing. Otherwise the request is queued and the method returns at
     * once, and the outcome arrives later in one of the two listeners.
     */
    public void login(View view) {
        final String user = username.getText().toString();
        final String pass = password.getText().toString();
        if (user.isEmpty() || pass.isEmpty()) {
            Toast.makeText(this, "Enter your username and password", Toast.LENGTH_LONG).show();
            return;
        }
        // The body comes from getParams below, not from the URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.trace-portal.example/json6/login/", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse response=" + response);
                try {
                    JSONObject jsonResult = new JSONObject(response);
                    // A reply that is not JSON, or one without a response field, throws here. The
                    // catch then falls through to the same failure toast as a non-OK reply, and
                    // nothing is saved.
                    if (jsonResult.getString("response").equals("OK")) {
                        for (String key : SESSION_KEYS) {
                            // optString stores "" for any key the reply lacks, so each key gets a
                            // row and replaces the value left by an earlier login.
                            dbHelper.saveSessionString(key, jsonResult.optString(key), database);
                        }
                        // The typed credentials are kept too, under the keys user and pass.
                        dbHelper.saveSessionString("user", user, database);
                        dbHelper.saveSessionString("pass", pass, database);
                        // Marks the session as signed in for this establishment; LoginTest expects
                        // islogin to read "yes" afterwards.
                        dbHelper.saveSessionLogin(true, jsonResult.optString("establishment"), LoginActivity.this, database);
                        // Sets the in-memory flag as well, which is kept apart from the database
                        // row.
                        DBSessionSetttings.setIsLogin(true);
                        openHome();
                        // The return skips the failure toast at the end of onResponse.
                        return;
                    }
                } catch (Exception e) {
                    Log.d(TAG, "Exception error=" + e.toString());
                }
                // Reached both for a non-OK reply and for any parse error, so the user sees one
                // message for the two cases.
                Toast.makeText(LoginActivity.this, "Login failed. Check your username and password.", Toast.LENGTH_LONG).show();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "VolleyError =" + error.toString());
                // Volley sends network failures and HTTP error statuses here instead of to
                // onResponse; no session row is written.
                Toast.makeText(LoginActivity.this, "OOPs!.. Something went wrong. Connection Problem.", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body, sending the credentials as us and
                // pa.
                Map<String, String> params = new HashMap<>();
                params.put("us", user);
                params.put("pa", pass);
                return params;
            }
        };
        // The queue belongs to the application-wide singleton, while the listeners still reach
        // this activity through LoginActivity.this.
        MySingleton.getInstance(this).addToRequestQue(stringRequest);
    }

    /**
     * Both the signed-in shortcut in onCreate and a successful login come here. finish removes the
     * login screen from the back stack.
     */
    private void openHome() {
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }
}
