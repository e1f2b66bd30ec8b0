/*
 * Scans QR codes with the camera, stores each accepted scan locally as an enter or exit entry, and
 * shows the latest entries plus a warning line. The decode callback runs on the UI thread: it
 * looks the code up with DbHelper.checkFlag, builds a QRCodeClass and stores it with addOne unless
 * the person is flagged, then pauses scanning. A background thread calls doWork once a second to
 * update the clock, expire the warning and restart the preview when a pause ends; the boolean and
 * counter fields are the state these ticks share with the callback. onResume asks for camera
 * permission and starts the preview, and onPause releases the camera. uploadQrEntry posts each row
 * from getUnSyncCursor to a server and marks a row synced when the reply is OK or EXIST.
 */
package ph.org.fenvilia.trace;

import android.Manifest;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import ph.org.fenvilia.trace.db.DbHelper;
import ph.org.fenvilia.trace.db.DbQRCode;
import ph.org.fenvilia.trace.db.MySingleton;
import ph.org.fenvilia.trace.model.JsonPlaceHolderApi;
import ph.org.fenvilia.trace.model.Person;
import ph.org.fenvilia.trace.model.QRCodeClass;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ScannerActivity extends AppCompatActivity {
    private JsonPlaceHolderApi jsonPlaceHolderApi;
    CodeScanner codeScanner;
    TextView resultData;
    TextView dt_time, dt_date;
    TextView sampletext;
    TextView warningmsg;
    CodeScannerView scannerView;
    ToggleButton entranceexit;
    MultiAutoCompleteTextView log;
    SQLiteDatabase database;
    DbHelper dbHelper;
    /**
     * Set after a scan is handled; doWork counts current_pause_seconds up to pause_seconds and
     * then restarts the preview. A tap on the scanner view clears it at once.
     */
    boolean ispause=false;
    boolean isallowed=false;
    /**
     * Gate for doWork: true from onResume, false from onPause, so ticks do nothing while the
     * activity is in the background.
     */
    boolean isrunnable=true;
    /**
     * While true, doWork increments flag_seconds once per tick and clears the warning when it
     * reaches 30.
     */
    boolean showFlag=false;
    /**
     * Asks the next tick to restart the preview straight away, without waiting out the pause.
     */
    boolean runasap=false;
    boolean enterexitstatus=false;
    /**
     * Background thread running CountDownRunner; started in onCreate and interrupted in onDestroy.
     */
    Thread ticker;
    /**
     * Created with the field, so every instance holds a tone generator from construction until
     * onDestroy releases it; it plays at ToneGenerator's maximum volume.
     */
    ToneGenerator toneGen1 = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
    private static final String TAG = "SCANNER";
    /**
     * Counted in ticks of about one second. With current_pause_seconds at 0, ticks move it to 1
     * and then 2, and the third tick sees 2 >= 2 and restarts the preview.
     */
    int pause_seconds=2;
    int current_pause_seconds=0;
    int flag_seconds=0;
    /**
     * Becomes the prefix of every local entry UUID. It keeps this default only when the session
     * read returns it; if the read throws, it becomes "no-e-" instead.
     */
    String lastsyncdate="nosync-";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        scannerView = findViewById(R.id.scannerView);
        codeScanner = new CodeScanner(this, scannerView);
        resultData = findViewById(R.id.resultsOfQr);
        dt_time =  findViewById(R.id.dttime);
        dt_date =  findViewById(R.id.dtdate);
        warningmsg =  findViewById(R.id.warningMessage);
        Decrypt decrypter = new Decrypt();
        dbHelper = new DbHelper(this);
        // This handle is used for the session reads in the decode callback and in show_message.
        database = dbHelper.getReadableDatabase();
        try {
            lastsyncdate=dbHelper.readSessionString("lastsyncdate",database);
        } catch  (Exception e){
            lastsyncdate = "no-e-";
        }


        entranceexit = findViewById(R.id.toggleEnterExit);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://traceapi.example/json5/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        JsonPlaceHolderApi api = retrofit.create(JsonPlaceHolderApi.class);

        // Starts in the checked state, which the decode callback records as "enter"; the listener
        // below only recolours the button on later changes.
        entranceexit.setChecked(true);
        entranceexit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (CompoundButton buttonView,boolean isChecked){
                if (isChecked) {
                    entranceexit.setBackgroundColor(Color.parseColor("#4CAF50"));
                } else {
                    entranceexit.setBackgroundColor(Color.parseColor("#F44336"));
                }
            }
            });
        codeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(final Result result) {
               Log.d("SCAN33", "onDecoded: ");
                // The decoder calls back off the UI thread, so all view updates and database work
                // for a scan are moved onto it here.
                runOnUiThread(new Runnable() {
                    QRCodeClass qrcc;

                    @Override
                    public void run() {
                        String scannedQR = result.getText();
                        // A text containing '-' is treated as a code to record; any other text
                        // goes to the INVALID CODE branch at the end.
                        if (scannedQR.contains("-")) {
                            Log.d("SCAN33","scannedQR.contains(\"-\")");
                            DbHelper dbHelper = new DbHelper(ScannerActivity.this);
                            // Builds the stored timestamp as the date pattern followed by a space
                            // and the time, for example "Jan 02, ... 09:15:02 PM" in an English
                            // locale.
                            SimpleDateFormat ft = new SimpleDateFormat("hh:mm:ss a", Locale.getDefault());
                            String dateString= ft.format(new Date());
                            ft = new SimpleDateFormat("MMM dd, yyy", Locale.getDefault());
                            dateString= ft.format(new Date())+ " "+ dateString;
                            // The entry id is lastsyncdate, "-1618-" and a random UUID. With the
                            // default prefix it reads "nosync--1618-" followed by the random part.
                            String uuid =lastsyncdate+"-" + "1618-"+UUID.randomUUID().toString();
                            String entryType="";
                            boolean success=false;
                            String firstname,lastname;
                            // A null result means the code has no person record; the names then
                            // stay empty unless the decrypt step below fills in firstname.
                            Person dbflagPerson = dbHelper.checkFlag(scannedQR);
                            // The entry type is read from the toggle at scan time, so a change
                            // made between scans applies to the next scan.
                            enterexitstatus= entranceexit.isChecked();
                            if (enterexitstatus)
                                entryType="enter";
                            else
                                entryType="exit";
                            // Resets the allow and warning state so a flag shown for an earlier
                            // scan doesn't block this one; only a flagged record below sets
                            // isallowed back to false.
                            isallowed=true;
                            flag_seconds=0;
                            showFlag=false;
                            String establishment="";
                            if (dbflagPerson==null) {
                                Log.d("SCAN33","dbflagPerson is NULL");
                                firstname = ""; lastname="";}
                                else {
                                    Log.d("PERSON_TABLE","1 showFlag="+showFlag+" isallowed="+isallowed+"  success=");
                                Log.d("SCAN33","dbflagPerson NOT is NULL");
                                // A flagged record writes the person's name and flag message into
                                // the warning line and restarts its 30-tick countdown;
                                // isallowed=false later skips addOne.
                                if (dbflagPerson.getIsflagged() == 1) {warningmsg.setText(dbflagPerson.getLastname()+" "+dbflagPerson.getFirstname()+ " - " + dbflagPerson.getFlagmessage());
                                    showFlag=true; flag_seconds=0;isallowed=false;
                                    Log.d("PERSON_TABLE","2 showFlag="+showFlag+" isallowed="+isallowed+"  success=");}
                                else {warningmsg.setText(""); flag_seconds=0; showFlag=false;isallowed=true;
                                    Log.d("PERSON_TABLE","3 showFlag="+showFlag+" isallowed="+isallowed+"  success=");}
                                firstname = dbflagPerson.getFirstname();
                                lastname = dbflagPerson.getLastname();
                            }

                            // If any session read throws, establishment keeps its empty default.
                            // The version parse can throw on a non-numeric value, and that is
                            // swallowed here as well.
                            try {
                                establishment = dbHelper.readSessionString("establishment", database);
                                Log.d("SCAN33","setDecodeCallback estalishment "+establishment);
                                int version = Integer.parseInt(dbHelper.readSessionString("version", database));
                            } catch (Exception e) {
                            }
                            // Codes containing '@', '(' or '!' are decrypted from the fifth
                            // character on, and the result becomes firstname. Math.min keeps a
                            // code shorter than four characters from throwing; it yields an empty
                            // substring. runasap makes the next tick resume scanning at once.
                            if ( scannedQR.contains("@") ||
                                            scannedQR.contains("(") ||
                                            scannedQR.contains("!") ) {
                                runasap=true;
                                firstname = decrypter.decrypt(scannedQR.substring(Math.min(4, scannedQR.length())));
                            }
                            qrcc = new QRCodeClass(null,scannedQR,uuid,dateString,entryType,establishment,lastname,firstname,0);
                            Log.d("SCAN33","Created qrCodeClass "+qrcc.toString());
                            Log.d("PERSON_TABLE","4 showFlag="+showFlag+" isallowed="+isallowed+"  success=");

                            // Only allowed scans are written, so success stays false for a blocked
                            // person. The toasts below tell apart blocked, stored and failed
                            // writes.
                            if (isallowed==true) success = dbHelper.addOne(qrcc);
                            Log.d("PERSON_TABLE","5 showFlag="+showFlag+" isallowed="+isallowed+"  success="+success);

                            if (isallowed==false) {
                                Toast.makeText(ScannerActivity.this, "Do not Allow Entry "+qrcc.getQrcode(), Toast.LENGTH_LONG).show();}

                            else if(success)
                            {Toast.makeText(ScannerActivity.this, "Added "+qrcc.getFirstname()+"  "+qrcc.getQrcode()+" "+qrcc.getLastname(), Toast.LENGTH_LONG).show();}
                            else
                            {Toast.makeText(ScannerActivity.this, "Error "+qrcc.getQrcode(), Toast.LENGTH_LONG).show();}

                            // Refreshes the entry list, then sets ispause so the ticks restart the
                            // preview after pause_seconds, and plays a 150 ms pip as feedback.
                            displaylastentry();
                            ispause=true;
                            toneGen1.startTone(ToneGenerator.TONE_CDMA_PIP,150);   }else{
                                // Invalid text restarts the preview on the next tick. flag_seconds
                                // starts at 20, so the INVALID CODE warning clears after about ten
                                // ticks instead of thirty.
                                runasap=true;
                                warningmsg.setText("INVALID CODE");
                                showFlag=true;
                                flag_seconds=20;
                                toneGen1.startTone(ToneGenerator.TONE_CDMA_ABBR_ALERT,150);
                                Toast.makeText(ScannerActivity.this,"INVALID CODE "  , Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        // Tapping the preview resumes scanning at once and cancels any pending pause count.
        scannerView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              codeScanner.startPreview();
              Log.d("SCAN33","setOnClickListener startPreview");
                ispause=false;current_pause_seconds=0;}});

        // The ticker thread is started once per onCreate and isn't tied to pause or stop; it runs
        // until onDestroy interrupts it.
        Runnable runnable = new CountDownRunner();
        ticker = new Thread(runnable);
        ticker.start();
    }

    /**
     * One tick of the timers, run on the UI thread. isrunnable is set to true in onResume and
     * cleared in onPause, so ticks do nothing while the activity is in the background.
     */
    public void doWork() {
       runOnUiThread(new Runnable() {
            public void run() {
                if (isrunnable==true) {
                    try {
                        SimpleDateFormat ft = new SimpleDateFormat("hh:mm:ss a", Locale. getDefault());
                        String dateString= ft.format(new Date());
                        ft = new SimpleDateFormat("MMM dd, yyy", Locale. getDefault());
                        String dateString2= ft.format(new Date());
                        // Warning expiry: once showFlag is set, each tick adds one, and at 30 the
                        // warning is cleared and the counter reset.
                        if (showFlag==true) {flag_seconds++;}
                        if (flag_seconds>=30) { showFlag=false; warningmsg.setText("");flag_seconds=0;}
                        // The pause counter only moves while ispause is set; the preview restarts
                        // on the tick where it has reached pause_seconds.
                        if (ispause == true) {
                            if (current_pause_seconds >= pause_seconds) {
                                codeScanner.startPreview();
                                ispause = false;
                                current_pause_seconds = 0;
                            } else current_pause_seconds++;

                        }
                            dt_time.setText(dateString);
                            dt_date.setText(dateString2);
                        // runasap restarts the preview on this same tick, even if the pause
                        // countdown above hasn't finished.
                        if (runasap==true) {
                            codeScanner.startPreview();
                            runasap=false;
                        }
                    }
                    catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Toggle click handler. The decode callback reads entranceexit.isChecked() itself and
     * overwrites enterexitstatus on each scan.
     */
    public void onToggleClicked(View view){
        boolean on = ((ToggleButton) view).isChecked();
        if (on) {enterexitstatus=true; }else{ enterexitstatus=false;}
    }


    /**
     * Calls doWork about once a second until its thread is interrupted.
     */
    class CountDownRunner implements Runnable{
        @Override
        public void run() {
            while(!Thread.currentThread().isInterrupted()){
                try {
                    doWork();
                    Thread.sleep(1000); // Pause of 1 Second

                }catch (InterruptedException e) {
                    // An interrupt during sleep throws and clears the interrupt flag. Setting it
                    // again makes the while condition end the loop after onDestroy.
                    Thread.currentThread().interrupt();
                }catch(Exception e){}
            }
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        Log.d("SCAN33", "onPause: ");
        // The camera is released here and restarted by requestForCamera in onResume; the ticks
        // must not restart it in between.
        isrunnable=false;
        // Releases the camera; onResume starts it again through requestForCamera.
        codeScanner.releaseResources();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the ticker loop and frees the tone generator created with the field.
        ticker.interrupt();
        toneGen1.release();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("SCAN33", "onStart: ");
        // Refreshes the list and shows the upload reminder each time the activity becomes visible,
        // not only when it is first created.
        displaylastentry();
        show_message();
    }

    @Override
    protected void onStop() {

        super.onStop();
        Log.d("SCAN33", "onStop: ");
        displaylastentry();
    }


    @Override
    protected void onResume() {
        super.onResume();
        isrunnable=true;
        requestForCamera();
       Log.d("SCAN33", "onResume: ");
    }


    /**
     * Asks for the camera permission through Dexter and starts the preview once it is granted. A
     * denial only shows a toast, and the scanner stays stopped.
     */
    public void requestForCamera() {
        Dexter.withActivity(this).withPermission(Manifest.permission.CAMERA).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                codeScanner.startPreview();
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                Toast.makeText(ScannerActivity.this, "Camera Permission is Required.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * Rebuilds resultData from getLastQr as numbered lines of code, entry type and date. A code
     * containing '@', '(' or '!' is decrypted for display by replacing the qrcode on the listed
     * object, and it also sets runasap. The result is always true.
     */
    public boolean displaylastentry() {
        int n=1;
        DbHelper dbHelper = new DbHelper(this);
        List<QRCodeClass> qrcodeclass = dbHelper.getLastQr();
        resultData.setText("");
        for (QRCodeClass qrCodeClass : qrcodeclass) {
            if ( qrCodeClass.getQrcode().contains("@") ||
                    qrCodeClass.getQrcode().contains("(") ||
                    qrCodeClass.getQrcode().contains("!") ) {
                runasap=true;
                Decrypt decrypt = new Decrypt(); qrCodeClass.setQrcode((decrypt.decrypt(qrCodeClass.getQrcode().substring(Math.min(4, qrCodeClass.getQrcode().length())))));
            }
            // Each row is appended to the text already shown, so the first line starts with " \n
            // 1. ".
            resultData.setText(resultData.getText()+" \n "+n+". "+qrCodeClass.getQrcode()+"  "+qrCodeClass.getEntry_type()+" "+qrCodeClass.getDate());
            n++;
        }
        dbHelper.close();
        return true;
    }


    /**
     * Enqueues one entry on the Retrofit API asynchronously. A successful reply only writes the
     * server id into the warning line, and the method returns null before any reply arrives.
     */
    private Integer createQREntry(QRCodeClass qr) {
        Log.d("SCAN33", "createQREntry qr: "+qr);
        Call<QRCodeClass> call = jsonPlaceHolderApi.saveToServer(qr);
        call.enqueue(new Callback<QRCodeClass>() {
            @Override
            public void onResponse(Call<QRCodeClass> call, Response<QRCodeClass> response) {
                // An unsuccessful HTTP reply is ignored, and so is a network failure below.
                if (!response.isSuccessful()) {
                    return;
                }

                QRCodeClass qrcc = response.body();
                warningmsg.setText("id="+qrcc.getId());
            }

            @Override
            public void onFailure(Call<QRCodeClass> call, Throwable t) {
            }
        });

        return null;
    }

    /**
     * Shows a fullscreen reminder dialog, with a close button, when the stored lastuploaddate
     * differs from today's date formatted as "yyyLLdd".
     */
    public void show_message () {
        // Display Warning Msg
        Log.d("SCANNER", "showOverLay start");
        final Dialog dialog = new Dialog(ScannerActivity.this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.message);
        RelativeLayout warningMsg = dialog.findViewById(R.id.message);
        Button btnCloseMessage=dialog.findViewById(R.id.buttonclose3);

        btnCloseMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        String lastuploadedDate = "";String datetoday="";
        SimpleDateFormat ft = new SimpleDateFormat("yyyLLdd", Locale. getDefault());
        datetoday= ft.format(new Date());
        // If the session read throws, lastuploadedDate stays "", which never equals today's
        // formatted date, so the dialog is shown.
        try {
            lastuploadedDate=dbHelper.readSessionString("lastuploaddate", database);
            Log.d("SCAN33","lastuploaddate = "+lastuploadedDate+ " datetoday="+datetoday);
        }
        catch (Exception e) {

        }
        if (!lastuploadedDate.equals(datetoday)) {
        dialog.show();
        }
    }

    /**
     * Sends one Volley POST per row from getUnSyncCursor. Each reply is handled on its own later,
     * so rows can be marked synced in any order.
     */
    public void uploadQrEntry ()
    {
        Log.d("SCAN33", "uploadQrEntry FROM SCANNER: ");
        DbHelper dbhelper = new DbHelper(this);
        final SQLiteDatabase database = dbhelper.getReadableDatabase();
        Cursor cursor = dbhelper.getUnSyncCursor(database);
        while (cursor.moveToNext()) {
            String firstname, contact, lastname,  qrcode, date, entry_type;
            String establishment,uuid;
            uuid = cursor.getString(cursor.getColumnIndex("UUID"));
            firstname = cursor.getString(cursor.getColumnIndex("FIRST_NAME"));
            contact = cursor.getString(cursor.getColumnIndex("CONTACT"));
            lastname = cursor.getString(cursor.getColumnIndex("LAST_NAME"));
            qrcode = cursor.getString(cursor.getColumnIndex("QRCODE"));
            date = cursor.getString(cursor.getColumnIndex("DATE"));
            establishment = cursor.getString(cursor.getColumnIndex("ESTABLISHMENT"));
            entry_type = cursor.getString(cursor.getColumnIndex("ENTRY_TYPE"));
            Log.d("SCAN33", "uploadQrEntry establishment "+establishment);

            // Null columns are sent as empty strings. The final copies are needed because
            // getParams runs later, inside the anonymous request.
            final String FIRSTNAME = firstname == null ? "" : firstname;
            final String LASTNAME = lastname == null ? "" : lastname;
            final String CONTACT = contact == null ? "" : contact;
            final String UUID = uuid == null ? "" : uuid;
            final String QRCODESTRING = qrcode == null ? "" : qrcode;
            final String DATETIME = date == null ? "" : date;
            final String ENTRYTYPE = entry_type == null ? "" : entry_type;
            final String ESTABLISHMENT = establishment == null ? "" : establishment;

            StringRequest strreq = new StringRequest(Request.Method.POST, "https://traceapi.example/json5/savebyqr.php",
                    new com.android.volley.Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.d("SCANNER", "onResponse start response="+response);

                                // The reply is expected as JSON with response, dbid and uuid. OK
                                // and EXIST both mark the row with that uuid as synced and store
                                // the server id. Any other code leaves the row as it was, and a
                                // parse error is only logged.
                                JSONObject jsonObject = new JSONObject(response);
                                String response_code = jsonObject.getString("response");
                                String serverid = jsonObject.getString("dbid");
                                String uuid = jsonObject.getString("uuid");
                                if (response_code.equals("OK")) {
                                    Log.d("SCANNER","OK ="+serverid);
                                    dbhelper.updateQRDatabase(uuid, DbQRCode.SYNC_STATUS_OK, serverid,database);
                                }
                                if (response_code.equals("EXIST")) {
                                    Log.d("SCANNER","EXIST ="+serverid);
                                    dbhelper.updateQRDatabase(uuid, DbQRCode.SYNC_STATUS_OK, serverid,database);
                                }
                            }
                            catch (Exception e) {
                                Log.d("SCANNER","Exception error="+e.toString());
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("SCANNER","VolleyError ="+error.toString());
                        }
                    })

            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("first_name", FIRSTNAME);
                    params.put("last_name", LASTNAME);
                    params.put("contact", CONTACT);
                    params.put("uuid", UUID);
                    params.put("qrcode", QRCODESTRING);
                    params.put("entry_date", DATETIME);
                    params.put("entry_type", ENTRYTYPE);
                    params.put("establishment", ESTABLISHMENT);
                    return params;
                }
            };

            // Queued on the shared request queue from MySingleton; the loop doesn't wait for the
            // replies.
            MySingleton.getInstance(this).addToRequestQue(strreq);}
        // The database stays open: the response handlers write through it later.
        cursor.close();
    }
}
