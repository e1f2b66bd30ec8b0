/*
 * Shows a screen whose three extra navigation buttons stay hidden until the user taps five times.
 * onCreate binds the views, onResume hides the buttons again, and enable_buttons counts taps and
 * reveals them; each revealed button starts another screen, and naviagteHome closes this one.
 */
package ph.org.fenvilia.trace;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class CreditActivity extends AppCompatActivity {
    Button buttonsync;
    Button buttonvaluepairs;
    Button buttonqrlist;
    TextView tvlogintitle2;
    /**
     * Counts taps for enable_buttons and keeps its value across onResume, so taps made before
     * leaving the screen still count after coming back.
     */
    int click= 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        buttonsync  = findViewById(R.id.buttonsync);
        buttonvaluepairs  = findViewById(R.id.buttonvaluepairs);
         buttonqrlist  = findViewById(R.id.buttonscanqr);
         tvlogintitle2 = findViewById(R.id.tvlogintitle2);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android always runs onCreate before onResume, so these fields are bound here. Because
        // onResume also runs on every return to this screen, buttons revealed earlier are hidden
        // again, while the title view is left as it is.
        buttonsync.setVisibility(View.GONE);
        buttonvaluepairs.setVisibility(View.GONE);
        buttonqrlist.setVisibility(View.GONE);
    }

    public void naviagteHome(View view){
        finish();

    }

    public void openQRList(View view) {
        Intent createIntent = new Intent(CreditActivity.this, ScannedQRActivity.class);
        startActivity(createIntent);
    }

    public void openSyncValuePairs(View view) {
        Intent createIntent = new Intent(CreditActivity.this, NameValueActivity.class);
        startActivity(createIntent);
    }

    public void openSyncList(View view) {
        Intent createIntent = new Intent(CreditActivity.this, SyncDataActivity.class);
        startActivity(createIntent);
    }

    public void enable_buttons(View view){
        click++;

        // every fifth tap reveals the hidden buttons
        if(click>= 5){
            // Resetting means the log line below prints 0 for the fifth tap, and five further taps
            // are needed to run this block again.
            click= 0;
            buttonsync.setVisibility(View.VISIBLE);
            buttonvaluepairs.setVisibility(View.VISIBLE);
            buttonqrlist.setVisibility(View.VISIBLE);
            tvlogintitle2.setVisibility(View.GONE);

        }
        Log.d("CREDIT","enable_buttons="+click);
    }
}
