/*
 * Lists the stored QR records as text one page at a time and sends the shown text by email.
 * onCreate opens the database and shows page 1. viewall reloads every record and prints only those
 * on the requested page. The button handlers read and update the shared page, numberOfRows and
 * total fields, then call viewall again, and emailthis sends whatever the text view holds.
 */
package ph.org.fenvilia.trace;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ph.org.fenvilia.trace.db.DbHelper;
import ph.org.fenvilia.trace.model.QRCodeClass;

public class EmailerActivity extends AppCompatActivity {
    String TAG="Emailer";
    TextView editText;
    DbHelper dbHelper;
    /**
     * Opened in onCreate and used by emailthis to read the establishment name.
     */
    SQLiteDatabase database;
    String establishment;
    ArrayList<String> PersonsNames;
    ArrayList<QRCodeClass> emailqr;
    int numberOfRows = 5;
    int page = 1;
    /**
     * Holds the record count from the last viewall call; next uses it to stop at the last page.
     */
    int total = 0;
    RadioButton radioButton;
    RadioGroup radioGroup ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emailer);
        editText = findViewById(R.id.textviewer);
        radioGroup = findViewById(R.id.radioNumberOfRows);
        Log.d(TAG,"EmailerActivity onCreate");
        dbHelper = new DbHelper(this);
        database = dbHelper.getReadableDatabase();
        page = 1;
        PersonsNames = new ArrayList<String>();
        viewall(numberOfRows,page);
    }

    public void viewall(int numberOfRows,int page) {
        int count = 0;
        Log.d(TAG,"viewall called");
        try {

            DbHelper dbHelper = new DbHelper(this);
            dbHelper.getReadableDatabase();
            editText.setText("");
            PersonsNames.clear();
            List<QRCodeClass> persons = dbHelper.getallQr();
            total = persons.size();
            for (QRCodeClass person : persons) {
                count++;
                Log.d(TAG,"count="+count);
                Log.d(TAG,"numberOfRows*page)-numberOfRows="+((numberOfRows*page)-numberOfRows)+" numberOfRows*page="+(numberOfRows*page));
                // only the rows of the requested page are shown
                if((((numberOfRows*page)-numberOfRows)<count) && ((numberOfRows*page)>= count)){
                    // With 5 rows and page 2 the test accepts counts 6 through 10, so the sixth to
                    // tenth records are shown.
                    editText.append(person.toStringJson());
                    Log.d(TAG,"person="+person.getId()+" "+person.getFirstname());
                }
                // Every record is added here, whatever page is shown.
                PersonsNames.add( person.toString());

            }
        }catch (Exception e){
            // A failure is only logged, so the text view keeps the records appended before it.
            Log.d(TAG,"Exception"+e.toString());
        }
        Log.d(TAG,"page="+page);
    }

    public void checkButton(View v){
        page=1;
        int radioId = radioGroup.getCheckedRadioButtonId();

        radioButton = findViewById(radioId);

        try {
            // The checked button's label is the page size. If no button is checked or the label is
            // not a number, the exception is swallowed and the old size stays, though page is
            // already 1.
            numberOfRows = Integer.parseInt(radioButton.getText()+"");
            viewall(numberOfRows,1);

        }catch (Exception e){

        }
        Log.d(TAG,"page="+page);
    }

    public void next(View v){
        // Advances only while a later page holds a record: with 12 records and 5 rows, page can
        // advance to 3, which shows records 11 and 12; with 10 records it stops at 2.
        if (page * numberOfRows < total) {
            page++;
            viewall(numberOfRows,page);
        }
        Log.d(TAG,"page="+page);
    }

    /**
     * Shows page 1 and sets the page field back to 1, so next and previous continue from there.
     */
    public void start(View v) {
        page = 1;
        viewall(numberOfRows,1);
    }

    public void previous(View v) {
       Log.d(TAG,"page="+page);
       Log.d(TAG,"total/numberOfRows="+(total/numberOfRows));

       // At page 1 nothing changes.
       if(page>1){
           page--;
           viewall(numberOfRows,page);
       }
        Log.d(TAG,"page="+page);
    }

    public void emailthis(View view) {
        dbHelper = new DbHelper(this);
        // With three y letters SimpleDateFormat still prints the full year.
        String date = new SimpleDateFormat("MM/dd/yyy", Locale.getDefault()).format(new Date());

        String establishment = dbHelper.readSessionString("establishment",database);
        // The body is only the page currently shown in the text view, not every record.
        String msg = editText.getText()+"";
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("text/html");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"reports@mail.example","office@school.example"});

       email.putExtra(Intent.EXTRA_SUBJECT,"REPORT "+establishment+" DATE:"+date);
        email.putExtra(Intent.EXTRA_TEXT, msg);

        // The chooser lets the user pick the app that sends the message.
        startActivity(Intent.createChooser(email, ""));
    }


}
