package ph.org.fenvilia.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ph.org.fenvilia.trace.model.Person;
import ph.org.fenvilia.trace.model.QRCodeClass;

/**
 * Scanning codes with the flagged-person list in place, and the daily upload reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    @Before
    public void downloadedList() {
        Portal.db().addOrUpdateOnePerson(new Person(101, "NAGA-0101-AC", "Ana", "Cruz", "", 0));
        Portal.db().addOrUpdateOnePerson(new Person(102, "NAGA-0102-BR", "Ben", "Reyes", "Close contact", 1));
        Portal.setSession("establishment", "Sunrise Cafe");
    }

    private String text(ScannerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listedPersonIsLoggedOnEnterAndExit() {
        ScannerActivity activity = Robolectric.setupActivity(ScannerActivity.class);
        activity.codeScanner.decode("NAGA-0101-AC");

        assertEquals("Added Ana  NAGA-0101-AC Cruz", ShadowToast.getTextOfLatestToast());
        assertTrue(text(activity, R.id.resultsOfQr).contains("1. NAGA-0101-AC  enter"));

        activity.findViewById(R.id.toggleEnterExit).performClick();
        activity.codeScanner.decode("NAGA-0101-AC");
        List<QRCodeClass> entries = Portal.db().getallQr();
        assertEquals("enter", entries.get(0).getEntry_type());
        assertEquals("exit", entries.get(1).getEntry_type());
        assertEquals("Ana", entries.get(1).getFirstname());
        assertEquals("Cruz", entries.get(1).getLastname());
        assertEquals("Sunrise Cafe", entries.get(1).getEstablishment());
        assertTrue(text(activity, R.id.resultsOfQr).contains("2. NAGA-0101-AC  exit"));
    }

    @Test
    public void flaggedPersonIsRefused() {
        ScannerActivity activity = Robolectric.setupActivity(ScannerActivity.class);
        activity.codeScanner.decode("NAGA-0102-BR");

        assertEquals("Do not Allow Entry NAGA-0102-BR", ShadowToast.getTextOfLatestToast());
        assertEquals("Reyes Ben - Close contact", text(activity, R.id.warningMessage));
        assertEquals(0, Portal.db().getallQr().size());
    }

    @Test
    public void codeWithoutDashIsInvalid() {
        ScannerActivity activity = Robolectric.setupActivity(ScannerActivity.class);
        activity.codeScanner.decode("NAGA0101AC");

        assertEquals("INVALID CODE", text(activity, R.id.warningMessage));
        assertEquals("INVALID CODE ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Portal.db().getallQr().size());
    }

    @Test
    public void codedCodeStoresItsDecryptedName() {
        ScannerActivity activity = Robolectric.setupActivity(ScannerActivity.class);
        activity.codeScanner.decode("QR1-D4D@V)");

        assertEquals("ANA C.", Portal.db().getallQr().get(0).getFirstname());
    }

    @Test
    public void reminderShowsUntilTodaysUploadIsRecorded() {
        Portal.setSession("lastuploaddate", Portal.today("yyyLLdd"));
        Robolectric.setupActivity(ScannerActivity.class);
        assertNull(ShadowDialog.getLatestDialog());

        Portal.setSession("lastuploaddate", "20200101");
        Robolectric.setupActivity(ScannerActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.message) != null);
        dialog.findViewById(R.id.buttonclose3).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void scannerUploadGivesEntriesServerIds() throws Exception {
        Portal.storeEntry("Ana");
        ScannerActivity activity = Robolectric.setupActivity(ScannerActivity.class);
        activity.uploadQrEntry();

        Portal.await(() -> Portal.db().getAllToSync() == 0);
        assertEquals(1, Portal.db().getallQr().get(0).getSync_status());
    }

    @Test
    public void tickerLeavesThePreviewAloneWhilePausedAndStopsAtDestroy() throws Exception {
        ActivityController<ScannerActivity> controller = Robolectric.buildActivity(ScannerActivity.class).setup();
        ScannerActivity activity = controller.get();
        activity.codeScanner.decode("QR1-D4D@V)");
        controller.pause().stop();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.runasap);

        controller.restart().resume();
        Portal.await(() -> !activity.runasap);
        controller.pause().stop().destroy();
        activity.ticker.join(3000);
        assertFalse(activity.ticker.isAlive());
    }
}
