package ph.org.fenvilia.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ph.org.fenvilia.trace.db.DbHelper;
import ph.org.fenvilia.trace.model.QRCodeClass;

/**
 * Uploads of pending entries to the stand-in portal: one by one from the home screen, and in bulk
 * from the uploader screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @Test
    public void homeUploadGivesEntriesServerIds() throws Exception {
        Portal.listDownloadedToday();
        Portal.setSession("lastuploaddate", "20200101");
        Portal.storeEntry("Ana");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TextView label = activity.findViewById(R.id.labelQRStatus);
        assertEquals("To Upload Entry :1", label.getText().toString());

        activity.update_qr_status(null);
        Portal.await(() -> label.getText().toString().equals("All’s well!! 100% data uploaded"));

        QRCodeClass entry = Portal.db().getallQr().get(0);
        assertTrue(entry.getDbid().matches("\\d+"));
        assertEquals(1, entry.getSync_status());
        assertEquals("Cruz", entry.getLastname());
        assertEquals(Portal.today("yyyLLdd"), Portal.session("lastuploaddate"));
    }

    @Test
    public void resentEntryGetsExistAndIsCleared() throws Exception {
        Portal.listDownloadedToday();
        Portal.storeEntry("Ana");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        DbHelper dbHelper = Portal.db();
        activity.uploadQrEntry();
        Portal.await(() -> dbHelper.getAllToSync() == 0);
        String dbid = dbHelper.getallQr().get(0).getDbid();

        dbHelper.updateALL();
        Portal.setSession("lastuploaddate", "20200101");
        assertEquals(1, dbHelper.getAllToSync());
        activity.uploadQrEntry();
        Portal.await(() -> dbHelper.getAllToSync() == 0);
        assertEquals(dbid, dbHelper.getallQr().get(0).getDbid());
        assertEquals(Portal.today("yyyLLdd"), Portal.session("lastuploaddate"));
    }

    @Test
    public void eachBulkUploadSavesAndClearsEntries() throws Exception {
        Portal.signIn();
        String[] buttons = {"uploadJSON", "uploadServer", "uploadServer2"};
        for (String button : buttons) {
            Portal.setSession("lastuploaddate", "20200101");
            Portal.storeEntry(button);
            UploaderActivity activity = Robolectric.setupActivity(UploaderActivity.class);
            UploaderActivity.class.getMethod(button, android.view.View.class).invoke(activity, (Object) null);
            TextView status = activity.findViewById(R.id.status);
            Portal.await(() -> status.getText().toString().equals("All’s well!! 100% data uploaded"));
            assertEquals(button, 0, Portal.db().getAllToSync());
            assertEquals(button, Portal.today("yyyLLdd"), Portal.session("lastuploaddate"));
        }
    }

    @Test
    public void bulkUploadSendsWhatIsStoredAtTheTap() throws Exception {
        Portal.signIn();
        Portal.storeEntry("Ana");
        UploaderActivity activity = Robolectric.setupActivity(UploaderActivity.class);
        Portal.storeEntry("Ben");
        activity.uploadJSON(null);
        Portal.await(() -> !activity.pdLoading.isShowing());
        assertEquals("2", activity.rowsupload);
        assertEquals(0, Portal.db().getallQr().size());

        activity.uploadJSON(null);
        Portal.await(() -> !activity.pdLoading.isShowing());
        assertEquals("0", activity.rowsupload);
    }

    @Test
    public void bulkUploadWithWrongKeyKeepsEntries() throws Exception {
        Portal.setSession("sessionkey", "not-issued");
        Portal.setSession("lastuploaddate", "20200101");
        Portal.storeEntry("Ana");
        UploaderActivity activity = Robolectric.setupActivity(UploaderActivity.class);
        activity.uploadJSON(null);
        Portal.await(() -> !activity.pdLoading.isShowing());

        assertEquals(1, Portal.db().getAllToSync());
        assertEquals("20200101", Portal.session("lastuploaddate"));
        assertNull(ShadowToast.getLatestToast());
        assertEquals("To Upload Entry :1", ((TextView) activity.findViewById(R.id.status)).getText().toString());
    }
}
