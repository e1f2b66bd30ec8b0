/*
 * Runs the home screen: onCreate loads session values (establishment name, id, location,
 * credentials, session key, message and version thresholds) from local SQLite through DbHelper,
 * sets the warning banner and scan button, then either downloads the person list or only shows the
 * last sync text, depending on whether a sync already succeeded today. getPersonsServer fetches
 * that list with Retrofit using the username, password, location and sessionkey fields, refills
 * PERSON_TABLE and writes the lastsync and lastsyncdate session values that updatePersonsStatus
 * and onCreate read back. update_qr_status posts each unsynced scan entry with Volley on a worker
 * thread, while a second thread waits a time based on the pending count and then refreshes the
 * labels on the main thread. onResume refreshes both status labels and closes the screen when the
 * stored login flag reads no.
 */
package ph.org.fenvilia.trace;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import ph.org.fenvilia.trace.db.DBSessionSetttings;
import ph.org.fenvilia.trace.db.DbHelper;
import ph.org.fenvilia.trace.db.DbQRCode;
import ph.org.fenvilia.trace.db.MySingleton;
import ph.org.fenvilia.trace.model.FlagPersonJSON;
import ph.org.fenvilia.trace.model.JsonPlaceHolderApi;
import ph.org.fenvilia.trace.model.Person;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivity extends AppCompatActivity {

    BroadcastReceiver mNetworkReceiver;
    /**
     * Opened in onCreate and replaced inside getPersonsServer's response when the list is
     * non-empty; countToSyncScanned and update_qr_status count pending entries through dbHelper.
     */
    DbHelper dbHelper;
    SQLiteDatabase database;

    /**
     * onCreate overwrites these; username, password and sessionkey keep the defaults shown only
     * when their readSessionString call throws, because those reads sit in their own try blocks.
     */
    String Name = "",
            username = "umain",
            password="PASSWORD_PLACEHOLDER",
            sessionkey="invalig",
            id = "" ,
            location = "",
            myText = "",
            lastsyncdate = "";

    ProgressBar progressBar;
    ProgressBar progressBarQR;
    private int progressStatus = 0;
    private Handler handler = new Handler();
    TextView registeredStatus;
    TextView qrstatus;

    /**
     * Counts taps on the logout label for logoutlabelclick; onResume sets it back to 0.
     */
    int click = 0;

    private static final String TAG = "MAINSERVER";
    public static final String TAGS = "Login";
    /**
     * Used in milliseconds as the Volley request timeout in uploadQrEntry.
     */
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    /**
     * Created when the activity is built on the main thread, so LoadingRunnable can post label
     * updates back to that thread through it.
     */
    private Handler mainHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        progressBar = findViewById(R.id.mainprogressPerson);
        progressBarQR= findViewById(R.id.mainprogressQRCODE);
        dbHelper  = new DbHelper(this);
        // This handle serves all the session reads below and stays in the field for later use.
        database = dbHelper.getReadableDatabase();
        Name = dbHelper.readSessionString("establishment", database);
        id = dbHelper.readSessionString("id", database);
        location = dbHelper.readSessionString("location", database);

        LinearLayout warningLayout = findViewById(R.id.warningLayout);
        Button scanButton = findViewById(R.id.scanBtn);
        TextView scanDesc = findViewById(R.id.scanDesc);


        registeredStatus = findViewById(R.id.RegisteredStatus);
        TextView labelTitle = findViewById(R.id.labelTitle);
        TextView labelTitleDesc = findViewById(R.id.labelTitleDesc);
        TextView labelWarningDesc = findViewById(R.id.labelWarningDesc);

        qrstatus = findViewById(R.id.labelQRStatus);

        // If reading update_message throws, the label keeps the text from the layout.
        try{
            labelWarningDesc.setText(dbHelper.readSessionString("update_message", database));
        }catch(Exception e){

        }

        // Stays 0 when the value is missing or not a number, since parseInt throws and the catch
        // is empty; 0 hides the warning below.
        int appfromdb = 0;
        try{
            appfromdb = Integer.parseInt(dbHelper.readSessionString("appversion", database));
        }catch(Exception e){

        }

        // Also stays 0 on a failed parse, which leaves scanning enabled.
        int force_update = 0;
        try{
            force_update = Integer.parseInt(dbHelper.readSessionString("force_update", database));
        }catch(Exception e){

        }

        try{
            username = dbHelper.readSessionString("user", database);
        }catch(Exception e){

        }

        try{
            password = dbHelper.readSessionString("pass", database);
        }catch(Exception e){

        }

        try{
            sessionkey = dbHelper.readSessionString("sessionkey", database);
        }catch(Exception e){

        }

        Log.d(TAGS, "onCreate: dataHolder.getAppversion()="+appfromdb+" app_version="+1618);
        // Compares against the constant 1618: a stored appversion of 1700 keeps the warning
        // visible, while 1618 or below hides it.
        if (appfromdb <=  1618) {
            warningLayout.setVisibility(View.GONE);  // make the warning layout disappear.
            Log.d(TAGS, "appfromdb >= app_version true");

        }else{
            Log.d(TAGS, "appfromdb >= app_version false");
        }


        Log.d(TAGS, "onCreate: dataHolder.force_update()="+force_update+" app_version="+1618);
        // A force_update of 1618 or more disables scanning, for example 1618 disables and 1617
        // enables; the button text and description change to match.
        if (force_update >= 1618) {
            Log.d(TAGS, "force_update  <  app_version");
            scanButton.setText("Scan Disabled");
            scanDesc.setText("Scan Button is now disabled please sync your entry and update this application.");
            scanButton.setEnabled(false);
        }else{
            Log.d(TAGS, "force_update  > app_version");
            scanButton.setText("Scan");
            scanDesc.setText("This scans an individual who wants to transact in your establishment/office");
            scanButton.setEnabled(true);
        }



        labelTitle.setText(Name);
        // Location and id are joined with no separator.
        labelTitleDesc.setText("@User" + location + id);
        setTitle(Name);

        try{
            // The same month-day-year pattern with dashes is what getPersonsServer stores as
            // lastsyncdate, so the two strings are equal only after a sync succeeded today.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyy", Locale.getDefault());
            String currentDateandTime = sdf.format(new Date());
            lastsyncdate = dbHelper.readSessionString("lastsyncdate", database);
            Log.d(TAGS, "Try lastsyncdate" + lastsyncdate);

            // If the stored value is null, equals throws and the catch only logs, so neither the
            // download nor the status update runs.
            if(!lastsyncdate.equals(currentDateandTime)){
                Log.d(TAGS, "!lastsyncdate.equals(\"\")" + lastsyncdate);
                // Asynchronous; the status label is updated later in the response callback.
                getPersonsServer();
            }else{
                Log.d(TAGS, "else updatePersonsStatus"  + lastsyncdate);
                updatePersonsStatus();
            }
        }catch(Exception e){
            Log.d(TAGS, "ERROR !lastsyncdate.equals(\"\")" + lastsyncdate +" Exception" + e.toString());
        }
    }

    /**
     * Shows the transparent layout as a full-screen dialog that only its close button dismisses.
     */
    private void showOverLay() {
        Log.d(TAG, "showOverLay start");

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.transparent);


        RelativeLayout mRelativeLayout = dialog.findViewById(R.id.transparent);
        Button buttonclose = dialog.findViewById(R.id.buttonclose3);
        buttonclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        // The empty listener makes the root clickable, so a tap on the background is consumed and
        // does nothing.
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        dialog.show();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example after ScannerActivity or
        // UploaderActivity, so the counts reflect entries made there.
        updatePersonsStatus();
        countToSyncScanned();
        click = 0;
        Log.d(TAGS, " checkSessionIsLogin called");
        DbHelper databaseHelper = new DbHelper(this);
        Cursor cursor= databaseHelper.readSessionLogin("islogin", databaseHelper.getReadableDatabase());

        String result = "";
        // Every row returned for the islogin key is checked; a VALUE of no finishes the activity,
        // and an exception on one row is ignored and the loop moves on.
        while (cursor.moveToNext()) {
            Log.d(TAGS, " Result cursor.moveToNext()");
            try {
                result = cursor.getString(cursor.getColumnIndex("VALUE"));
                if (result.equals("no")) {

                    finish();
                }
            } catch (Exception e) {

            }


        }
        cursor.close();
        databaseHelper.close();
    }

    /**
     * Shows the lastsync text written by getPersonsServer in the success color, or a prompt to
     * connect in the warning color when it is empty or the read throws.
     */
    public  void updatePersonsStatus(){
        DbHelper databaseHelper= new DbHelper(this);
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        String result = "";
        try {
            result = databaseHelper.readSessionString("lastsync", database);
            Log.d(TAGS, "aaaa" + result);

            if(result.isEmpty()||result.equals("")){
                registeredStatus.setText("Connect to the internet and click Upload");
                registeredStatus.setTextColor(getResources().getColor(R.color.warningColor));
            } else {
                registeredStatus.setText(result);
                registeredStatus.setTextColor(getResources().getColor(R.color.successColor));
            }

            Log.d(TAGS, " readSessionString=" + result);
        }catch (Exception e){
            registeredStatus.setText("Connect to the internet and click Upload");
            registeredStatus.setTextColor(getResources().getColor(R.color.warningColor));
            Log.d(TAGS, "updatePersonsStatus Exception=" + e.toString());
        }
        // Runs after the try, so stored text containing Warning or warning overrides the success
        // color set above.
        if(result.contains("Warning")||result.contains("warning")){
            registeredStatus.setTextColor(getResources().getColor(R.color.warningColor));
        }
        // Closes only this method's own handle, not the activity's database field.
        database.close();

    }

    /**
     * Shows the number of entries still to upload; for example 3 pending gives "To Upload Entry
     * :3" in the warning color, and 0 gives the all-uploaded message in the success color.
     */
    public void countToSyncScanned(){
        String qrstring= "";
        try {
            if(dbHelper.getAllToSync()==0){
                qrstring= "All’s well!! 100% data uploaded";
                qrstatus.setTextColor(getResources().getColor(R.color.successColor));
            }else{
                qrstring= "To Upload Entry :"+dbHelper.getAllToSync();
                qrstatus.setTextColor(getResources().getColor(R.color.warningColor));
            }
            qrstatus.setText(qrstring);
            Log.d(TAGS, " countToSyncScanned=" + qrstring);
        }catch (Exception e){
            // Any failure while counting clears the label rather than showing a stale number.
            qrstatus.setText("");
            Log.d(TAGS, "countToSyncScanned Exception=" + e.toString());
        }
    }


    public void openScanner(View view) {
        startActivity(new Intent(MainActivity.this, ScannerActivity.class));
    }

    public void updateapp(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ph.org.fenvilia.trace" )));
    }

    public void logout(View view) {
        logout_();
    }
    /**
     * Clears the login flag both in DBSessionSetttings and in the database, then opens
     * LoginActivity; finish removes this screen so Back does not return to it.
     */
    public void logout_() {
        DbHelper databaseHelper= new DbHelper(this);
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        DBSessionSetttings.setIsLogin(false);
        databaseHelper.updateSessionLogin(false,database );
        databaseHelper.close();
        startActivity(new Intent(MainActivity.this, LoginActivity.class));
        finish();
    }

    public void update_all(View view) {
        startActivity(new Intent(MainActivity.this, UploaderActivity.class));

    }

    /**
     * Starts the upload and a separate timer thread; progressBarQR is hidden only when the timer
     * ends, not when the uploads answer.
     */
    public void update_qr_status(View view) {

        Log.d(TAG, "progressBarQR.setVisibility(View.VISIBLE);");
        progressBarQR.setVisibility(View.VISIBLE);

        Log.d(TAG, "update_qr_status Click");

            // uploadQrEntry runs here off the main thread; it reads the unsynced rows and queues
            // one request per row.
            UploadRunnable runnable = new UploadRunnable();
            new Thread(runnable).start();

            try {
                // The count is taken at the start; with 4 pending the timer waits 4 + 5 = 9
                // seconds. If counting throws, no timer starts, so nothing here hides
                // progressBarQR.
                int total = dbHelper.getAllToSync();
                LoadingRunnable runnable2 = new LoadingRunnable(total);
                new Thread(runnable2).start();
            } catch (Exception e) {
            }

    }

    /**
     * Called from onCreate once per day and from the manual refresh handlers; it relies on the
     * credential and location fields loaded in onCreate. Retrofit on Android runs the callbacks
     * below on the main thread, so they can touch views directly.
     */
    public void getPersonsServer(){
        Log.d(TAG, "getPersonsServer method inside");
        progressBar.setVisibility(View.VISIBLE);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.trace-portal.example/json6/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderApi jsonPlaceHolderApi = retrofit.create(JsonPlaceHolderApi.class);
        Log.d(TAG, "getPersons u="+username+" l="+location);
        Call<FlagPersonJSON> call = jsonPlaceHolderApi.getPersons(username,password,location,sessionkey);
        Log.d(TAG, "getPersons Called reply"+call.toString());
        call.enqueue(new Callback<FlagPersonJSON>() {
            @Override
            public void onResponse(Call<FlagPersonJSON> call, Response<FlagPersonJSON> response) {
                // Returns before any table or session change, so lastsyncdate stays old and the
                // next onCreate tries again.
                if (!response.isSuccessful()) {
                    Log.d(TAG, "response.isNOTSuccessful() " + response.code());
                    return;
                }

                FlagPersonJSON post = response.body();

                Log.d(TAG, "response. body() " + post.toString());

                // With an empty list the old rows are kept, but lastsync is still written as "0
                // data updated!" and lastsyncdate set to today.
                int orig = post.getPersonList().size();
                if(orig >= 1){
                    // Replaces the activity's helper and database fields, which
                    // addOrUpdateOnePerson below then uses.
                    dbHelper  = new DbHelper(MainActivity.this);
                    database= dbHelper.getReadableDatabase();
                    try{
                        // The where clause "1" matches every row, so this empties the table; the
                        // return value is the number of rows removed.
                        int hasdeleted = database.delete("PERSON_TABLE", "1", null);
                        Log.d(TAG, " PERSON_TABLE deleted="+hasdeleted);
                    }catch(Exception e){
                        Log.d(TAG, "ERROR PERSON_TABLE "+e.toString());
                    }

                }

                // Each row is stored under its dbid, not its uuid.
                for(Person person : post.getPersonList()){

                    Log.d(TAG, "post.toString() "+person.toString());

                    // Copies six fields into a fresh Person before storing it.
                    Person myperson = new Person(person.getDbid(),
                            person.getQrcode(),
                            person.getFirstname(),
                            person.getLastname(),
                            person.getFlagmessage(),
                            person.getIsflagged());


                    dbHelper.addOrUpdateOnePerson(myperson);
                }


                // The slash form is only for display in lastsync; the dash form is the one
                // onCreate compares against.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyy", Locale.getDefault());
                String currentDateandTime = sdf.format(new Date());

                SimpleDateFormat sdfsync = new SimpleDateFormat("MM-dd-yyy", Locale.getDefault());
                String currentDateandTimeSavedbyqr = sdfsync.format(new Date());

                // 12-hour time with an AM/PM marker, appended after the display date.
                String strDate2TIME = new SimpleDateFormat("hh:mm:ss a", Locale.getDefault()).format(new Date());
                try{
                    lastsyncdate = currentDateandTimeSavedbyqr;
                // With 25 persons this gives "25 data updated!" followed by a new line, "last
                // sync:" and the date and time.
                myText = post.getPersonList().size()+" data updated!\nlast sync:"+currentDateandTime+" "+strDate2TIME;
                DbHelper databaseHelper= new DbHelper(MainActivity.this);
                SQLiteDatabase database = databaseHelper.getReadableDatabase();
                databaseHelper.saveSessionString("lastsync", myText, database);
                databaseHelper.saveSessionString("lastsyncdate", lastsyncdate, database);
                    updatePersonsStatus();
                // Reached only when the session writes succeed; an exception in this block leaves
                // the progress bar visible.
                progressBar.setVisibility(View.GONE);
                    database.close();
                }catch(Exception e){

                }

            }

            @Override
            public void onFailure(Call<FlagPersonJSON> call, Throwable t) {
            // A network failure only hides the bar; sync date and status stay as they were, so the
            // next onCreate retries.
            progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Manual refresh from the layout; callread and reset below do the same download.
     */
    public void getPersonsFromServer(View view) {
        Log.d(TAG, "getPersonsServer called");
        getPersonsServer();

    }

    private void registerNetworkBroadcastForNougat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * catching it lets onDestroy run either way.
     */
    protected void unregisterNetworkChanges() {
        try {
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void callread() {
        getPersonsServer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkChanges();
    }




    public void reset(View view) {
        getPersonsServer();
    }



    public void uploadQrEntryJSON(){
        Log.d(TAG,"uploadQrEntryJSON");
    }
    /**
     * Opens its own helper and database, shadowing the fields, then sends each unsynced row from
     * getUnSyncCursor to the server as a form POST, one request per row.
     */
    public void uploadQrEntry(){

        Log.d(TAG,"mainHandler");

        DbHelper dbHelper = new DbHelper(this);
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = dbHelper.getUnSyncCursor(database);


        while (cursor.moveToNext()) {
            String uuid = cursor.getString(cursor.getColumnIndex("UUID"));
            Log.d(TAG,"String uuid = cursor.getString(cursor.getColumnIndex(DbQRCode.COLUMN_UUID));");
            Log.d(TAG,"uuid="+uuid);
            String first_name = cursor.getString(cursor.getColumnIndex("FIRST_NAME"));
            String contact = cursor.getString(cursor.getColumnIndex("CONTACT"));
            String last_name = cursor.getString(cursor.getColumnIndex("LAST_NAME"));
            String qrcode = cursor.getString(cursor.getColumnIndex("QRCODE"));
            String date = cursor.getString(cursor.getColumnIndex("DATE"));
            String establishment = cursor.getString(cursor.getColumnIndex("ESTABLISHMENT"));
            String entry_type = cursor.getString(cursor.getColumnIndex("ENTRY_TYPE"));
            // Volley's form encoding cannot take null values, so each missing column is turned
            // into an empty string before it is put into the params.
            if (first_name == null) {

                first_name = "";
            }

            if (last_name == null) {
                last_name = "";
            }

            if(contact==null){
                contact = "";
            }

            if(uuid==null){
                uuid = "";
            }

            if(qrcode==null){
                qrcode = "";
            }

            if(date==null){
                date = "";
            }

            if(entry_type==null){
                entry_type = "";
            }

            if(establishment==null){
                establishment = "";
            }





            // Final copies are needed because the anonymous getParams below captures them.
            final String FIRSTNAME=first_name;
            final String LASTNAME=last_name;
            final String CONTACT=contact;
            final String UUID =uuid;
            final String QRCODESTRING =qrcode;
            final String DATETIME =date;
            final String ENTRYTYPE =entry_type;
            final String ESTABLISHMENT =establishment;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.trace-portal.example/json5/savebyqr.php", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d(TAG,"onResponse start response="+response);

                        JSONObject jsonResult = new JSONObject(response);
                        // The reply must be JSON with response, dbid and uuid keys; a missing key
                        // throws and is only logged, leaving the row unsynced.
                        String result = jsonResult.getString("response");
                        String dbid = jsonResult.getString("dbid");
                        String uuid = jsonResult.getString("uuid");

                        // The row is found by the uuid the server sends back; OK and EXIST both
                        // mark it SYNC_STATUS_OK with the server dbid and stamp lastuploaddate,
                        // while any other response leaves it pending for the next run.
                        if(result.equals("OK")){
                            Log.d(TAG,"OK ="+dbid);
                            dbHelper.updateQRDatabase(uuid,DbQRCode.SYNC_STATUS_OK,dbid, database);
                            dbHelper.saveSessionString("lastuploaddate", new SimpleDateFormat("yyyLLdd", Locale.getDefault()).format(new Date()), database);
                        }

                        if(result.equals("EXIST")){

                            Log.d(TAG,"EXIST ="+dbid);
                            dbHelper.updateQRDatabase(uuid,DbQRCode.SYNC_STATUS_OK,dbid, database);
                            dbHelper.saveSessionString("lastuploaddate", new SimpleDateFormat("yyyLLdd", Locale.getDefault()).format(new Date()), database);


                        }

                    } catch (Exception e){
                        Log.d(TAG,"Exception error="+e.toString());
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.d(TAG,"VolleyError ="+error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();

                    params.put("first_name", FIRSTNAME);
                    params.put("last_name", LASTNAME);
                    params.put("contact", CONTACT);
                    params.put("uuid", UUID);
                    params.put("qrcode", QRCODESTRING);
                    params.put("entry_date", DATETIME);
                    params.put("entry_type", ENTRYTYPE);
                    params.put("establishment", ESTABLISHMENT);

                    Log.d(TAG,"params ="+params.toString());
                    return params;
                }
            };
            // Zero retries, so an entry that times out after 10000 ms stays unsynced until the
            // upload is run again.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    CONNECTION_TIMEOUT, //time out
                    0, //retry count
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
            MySingleton.getInstance(this).addToRequestQue(stringRequest);

        }
        // Only the cursor is closed; the database stays open because the response listeners above
        // still write through it.
        cursor.close();
    }

    /**
     * Taps one to four only log; the fifth opens CreditActivity and resets the count to 0.
     */
    public void logoutlabelclick(View view) {
        click++;
        if(click >= 5 ){
            click=0;
            startActivity(new Intent(MainActivity.this, CreditActivity.class));
        }
        Log.d(TAG, "logoutlabelclick="+click);
    }

    public void show_info(View view) {
        Log.d(TAG, "show_info=");
        showOverLay();
    }

    /**
     * Opens the redirect address with a view intent, usually in a browser.
     */
    public void open_googleplay(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://apk.trace-portal.example/redirect/" )));

    }

    /**
     * Lets update_qr_status run uploadQrEntry on a worker thread.
     */
    class UploadRunnable implements Runnable {

        @Override
        public void run() {
            Log.d(TAG, "uploadQrEntry called");
            uploadQrEntry();
        }
    }

    /**
     * Waits one second per pending entry plus five, then refreshes the labels; with 0 pending it
     * still waits 5 seconds.
     */
    class LoadingRunnable implements Runnable {
        private int time;
        public LoadingRunnable(int time) {
            this.time = time+5;
        }

        @Override
        public void run() {
            for(int i =0;i<time;i++) {
                Log.d(TAG, "run: Start"+i);
                try {
                    // An interrupt is only printed; the loop goes on to the next second.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Views may be changed only on the main thread, so the refresh is posted to
            // mainHandler instead of being run here.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    updatePersonsStatus();
                    countToSyncScanned();
                    Log.d(TAG, "progressBarQR.setVisibility(View.GONE);");
                    progressBarQR.setVisibility(View.GONE);
                }
            });
        }
    }



}
