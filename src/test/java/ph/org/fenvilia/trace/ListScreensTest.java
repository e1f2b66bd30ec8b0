/*
 * Before each test, two scan entries and one session value are stored directly through DbHelper.
 * Each test then opens one list screen or the plain text viewer and reads back the text it shows.
 * The scan list shows each entry's toString, the session list shows name and value pairs, and the
 * viewer shows each entry's JSON text.
 */
package ph.org.fenvilia.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ph.org.fenvilia.trace.db.DbHelper;
import ph.org.fenvilia.trace.model.QRCodeClass;

/**
 * The credits screen's list screens and the uploader's plain text view: stored rows in, their
 * lines shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    DbHelper dbHelper;

    @Before
    public void storeRows() {
        dbHelper = new DbHelper(RuntimeEnvironment.getApplication());
        // Insertion order is the order the list shows, so QR-1 is row 0 and Ben is row 1.
        dbHelper.addOne(new QRCodeClass(null, "QR-1", "uuid-1", "Jan 01, 2026", "enter", "Cafe", "Cruz", "Ana", 0));
        dbHelper.addOne(new QRCodeClass(null, "QR-2", "uuid-2", "Jan 01, 2026", "exit", "Cafe", "Reyes", "Ben", 0));
        dbHelper.saveSessionString("establishment", "Cafe", dbHelper.getWritableDatabase());
    }

    private String row(Activity activity, int position) {
        RecyclerView recyclerView = activity.findViewById(R.id.rvList);
        // Each row's item view is itself a TextView, so its text can be read directly.
        return ((TextView) recyclerView.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    @Test
    public void scannedEntriesListShowsEachEntry() {
        ScannedQRActivity activity = Robolectric.setupActivity(ScannedQRActivity.class);
        assertTrue(row(activity, 0).contains("qrcode='QR-1'"));
        assertTrue(row(activity, 1).contains("firstname='Ben'"));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvList)).getAdapter().getItemCount());
    }

    @Test
    public void sessionValuesListShowsEachPair() {
        NameValueActivity activity = Robolectric.setupActivity(NameValueActivity.class);
        // The table holds more than the one saved row; lastuploaddate appears without the test
        // saving it. The test therefore checks the first two rows together rather than fixed
        // positions.
        String rows = row(activity, 0) + row(activity, 1);
        assertTrue(rows, rows.contains("name='lastuploaddate'"));
        assertTrue(rows, rows.contains("name='establishment', value='Cafe'"));
    }

    @Test
    public void plainTextViewerShowsTheUploadText() {
        PlaintTextViewer activity = Robolectric.setupActivity(PlaintTextViewer.class);
        // This text is each entry's toStringJson, so fields appear as JSON pairs rather than in
        // toString's name='value' form.
        String text = ((TextView) activity.findViewById(R.id.textviewer)).getText().toString();
        assertTrue(text.contains("\"qrcode\":\"QR-1\""));
        assertTrue(text.contains("\"firstname\":\"Ben\""));
    }
}
