/*
 * Uploads the stored QR scan entries to a server and shows how many entries are still waiting.
 * viewall reads the session values establishment and sessionkey and joins each entry's JSON into
 * textdata; each of the three upload buttons reruns it and passes these values to AsyncUploadJSON,
 * which posts them form-encoded on a background thread behind a progress dialog. When the server
 * answers with a response field of SAVED, dbHelper.deleteQRall runs, the upload date is saved as a
 * session string and the status line is recounted. Other replies leave the stored data in place.
 */
package ph.org.fenvilia.trace;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import ph.org.fenvilia.trace.db.DbHelper;
import ph.org.fenvilia.trace.model.QRCodeClass;

public class UploaderActivity extends AppCompatActivity {
    String TAG = "Emailer";
    DbHelper dbHelper;
    String textdata = "";
    /**
     * Timeouts in milliseconds, as HttpURLConnection takes them: 15 seconds to wait for data, 10
     * seconds to connect.
     */
    public static final int READ_TIMEOUT = 15000;
    public static final int CONNECTION_TIMEOUT = 10000;
    ProgressDialog pdLoading;
    /**
     * Entry count from the last completed viewall, sent to the server as the rows parameter.
     */
    int numberofrow = 0;
    SQLiteDatabase database;
    String establishment;
    String sessionkey;
    int total = 0;

    TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploader);
        dbHelper = new DbHelper(this);
        database = dbHelper.getReadableDatabase();
        status = findViewById(R.id.status);
        viewall();
        countToSyncScanned();
        // Created once here and reused by every upload; onPreExecute shows it and onPostExecute
        // dismisses it, so it must exist before any upload button is pressed.
        pdLoading = new ProgressDialog(UploaderActivity.this);


    }

    public void openPlaintTextViewer(View view) {
        Intent intent = new Intent(this, PlaintTextViewer.class);
        startActivity(intent);
    }

    public void openEmailerActivity(View view) {
        Log.d(TAG, "Open EmailerActivity");
        Intent intent = new Intent(this, EmailerActivity.class);
        startActivity(intent);
    }

    public void countToSyncScanned() {
        try {
            String msg = "";
            // A count of zero selects the success message and color; any other count asks the
            // database again for the figure shown.
            int ToSync = dbHelper.getAllToSync();
            if (ToSync == 0) {
                msg = "All’s well!! 100% data uploaded";
                status.setTextColor(getResources().getColor(R.color.successColor));
            } else {
                msg = "To Upload Entry :" + dbHelper.getAllToSync();
                status.setTextColor(getResources().getColor(R.color.warningColor));
            }
            status.setText(msg);
            Log.d(TAG, " countToSyncScanned=" + msg);
        } catch (Exception e) {
            // On any failure the status line is blanked instead of keeping an old count.
            status.setText("");
            Log.d(TAG, "countToSyncScanned Exception=" + e.toString());
        }
    }

    /**
     * Builds the upload payload. textdata is the concatenation of every entry's toStringJson
     * with no separator, and numberofrow is their count. Each upload button runs it again, so the
     * payload holds the entries stored at the tap.
     */
    public void viewall() {
        Log.d(TAG, "viewall called");

        try {
            DbHelper dbHelper = new DbHelper(this);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Reset first so a second call does not append the same entries twice.
            textdata = "";
            establishment = dbHelper.readSessionString("establishment", db);
            sessionkey = dbHelper.readSessionString("sessionkey", db);
            Log.d(TAG, "establishment " + establishment);

            List<QRCodeClass> qrcodeList = dbHelper.getallQr();
            total = qrcodeList.size();
            int count = 0;
            for (QRCodeClass qrcc : qrcodeList) {
                count++;
                Log.d(TAG, "count=" + count);
                textdata = textdata + qrcc.toStringJson();

                Log.d(TAG, "person=" + qrcc.getId() + " " + qrcc.getFirstname());
            }
            // Set only after the loop completes; if reading fails, numberofrow keeps its previous
            // value while textdata may hold only part of the entries.
            numberofrow = count;


        } catch (Exception e) {
            Log.d(TAG, "Exception" + e.toString());
        }
    }

    public void showLoading() {
        pdLoading.setMessage("\tUploading Please Wait...");
        pdLoading.setCancelable(false);
        pdLoading.show();
    }

    /**
     * Written by doInBackground on the worker thread and read only for logging in onPostExecute.
     */
    String rowsupload;

    public void uploadJSON(View view) {
        Log.d(TAG, " uploadJSON establishment " + establishment);

        String uploadkey = "savejson";
        viewall();
        // doInBackground relies on this order: 0 endpoint key, 1 joined JSON, 2 row count as text,
        // 3 establishment, 4 session key.
        new AsyncUploadJSON().execute(uploadkey, textdata, "" + numberofrow, establishment, sessionkey);

    }

    public void uploadServer(View view) {
        Log.d(TAG, " uploadServer establishment " + establishment);


        String uploadkey = "saveqr";
        viewall();
        new AsyncUploadJSON().execute(uploadkey, textdata, "" + numberofrow, establishment, sessionkey);

    }

    public void uploadServer2(View view) {
        Log.d(TAG, " uploadServer establishment " + establishment);


        String uploadkey = "saveqrserver2";
        viewall();
        // This is the one key that doInBackground sends to a different host.
        new AsyncUploadJSON().execute(uploadkey, textdata, "" + numberofrow, establishment, sessionkey);

    }

    private class AsyncUploadJSON extends AsyncTask<String, String, String> {
        HttpURLConnection conn;
        URL url = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //this method will be running on UI thread
            showLoading();

        }

        @Override
        protected String doInBackground(String... params) {
            String basekey = "json6";

            try {
                rowsupload = params[2];

                String baseurl = "https://api.example/" + basekey + "/";
                String url =  baseurl;
                // Worked example: the key saveqr becomes the path json6/saveqr/ on the api host,
                // savejson becomes json6/savejson/, while saveqrserver2 is sent to the path
                // savejson/ on the upload host.
                if (params[0].equals("saveqrserver2")) {

                    baseurl = "https://upload.example/";

                    url = baseurl + "savejson/";

                }
                else
                {
                    url = baseurl + params[0] + "/";
                }

                Log.d(TAG, "Link:= " + url);
                // A malformed URL returns exception before any connection is opened.
                this.url = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }

            try {
                // Setup HttpURLConnection class to send and receive data
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("POST");

                // setDoInput and setDoOutput to true as we send and recieve data
                conn.setDoInput(true);
                conn.setDoOutput(true);
                String sessionkey = params[4];
                String establishment = params[3];

                // Build the form-encoded request body
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("sessionkey", sessionkey)
                        .appendQueryParameter("rows", params[2])
                        .appendQueryParameter("establishment", establishment)
                        .appendQueryParameter("json", params[1]);
                // The four values are percent-encoded and joined as name=value pairs with &,
                // giving a body like sessionkey=a&rows=3&establishment=b&json=c.
                String query = builder.build().getEncodedQuery();

                // Open connection for sending data
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                // Opening the output stream above already connected, so this call has no further
                // effect.
                conn.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
                // conn is still null if openConnection itself threw.
                if (conn != null) {
                    conn.disconnect();
                }
                return "exception";
            }

            try {
                // Only HTTP 200 has its body read; any other status returns unsuccessful without
                // reading it.
                int response_code = conn.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    // readLine drops line breaks, so a reply spread over several lines is joined
                    // into one string before JSON parsing.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                    // Pass data to onPostExecute method
                    return (result.toString());

                } else {

                    return ("unsuccessful");
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            } finally {
                // Runs after the return value above is computed, so the body is fully read before
                // disconnecting.
                conn.disconnect();
            }


        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "onPostExecute: result=" + result);
            //this method will be running on UI thread
            pdLoading.dismiss();

            // Stays an empty object if parsing fails, so the error log below prints {} rather than
            // the raw result.
            JSONObject jobj = new JSONObject();
            String response = "";
            String rows = "";
            try {
                // The markers exception and unsuccessful from doInBackground are not JSON, so they
                // throw here and response stays empty.
                jobj = new JSONObject(result);
                Log.d("My jsonobject ", jobj.toString());

                response = jobj.getString("response");
                // If rows is missing this throws after response was already set, so a SAVED reply
                // still counts as success.
                rows = jobj.getString("rows");


            } catch (Throwable tx) {

                Log.e(TAG, "Could not parse malformed JSON: \"" + jobj.toString() + "\"");
            }

            // Only a parsed response of SAVED, in any letter case, leads to the local entries
            // being cleared.
            if (response.equalsIgnoreCase("SAVED")) {
                Log.d(TAG, "SAVED " + rows + " ROws");
                Log.d(TAG, "rowsupload=" + rowsupload + " rows=" + rows);
                dbHelper.deleteQRall(UploaderActivity.this);
                // The date is stored as the year, a two-digit month and a two-digit day with no
                // separators.
                dbHelper.saveSessionString("lastuploaddate", new SimpleDateFormat("yyyLLdd", Locale.getDefault()).format(new Date()), dbHelper.getWritableDatabase());
                countToSyncScanned();

            } else {
                // These words are compared with the server's response field; a non-JSON result
                // leaves response empty, which matches none of them and so reaches the toast
                // below.
                if (response.equalsIgnoreCase("FAILED") || response.equalsIgnoreCase("exception") || response.equalsIgnoreCase("unsuccessful"))
                {
                    // reported failure: nothing is shown
                } else {
                    Toast.makeText(UploaderActivity.this, "OOPs!.. Something went wrong. Connection Problem.", Toast.LENGTH_LONG).show();

                }

            }
        }
    }
}
