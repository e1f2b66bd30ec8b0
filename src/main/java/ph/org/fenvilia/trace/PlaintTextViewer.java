package ph.org.fenvilia.trace;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ph.org.fenvilia.trace.db.DbHelper;
import ph.org.fenvilia.trace.model.QRCodeClass;

/**
 * Shows every stored entry as the text the uploader sends, one entry a line.
 */
public class PlaintTextViewer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_text);
        TextView textviewer = findViewById(R.id.textviewer);
        // Each entry ends with a newline, so entries appear one per line. An empty table leaves
        // the view blank.
        for (QRCodeClass qrcc : new DbHelper(this).getallQr()) {
            textviewer.append(qrcc.toStringJson() + "\n");
        }
    }
}
