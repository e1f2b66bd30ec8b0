/*
 * Checks the person-list download that MainActivity runs. The test first signs in through the
 * login screen so the session holds a key the server issued. It then checks the persons, flags and
 * status text that the download writes, or that a refused key writes nothing.
 */
package ph.org.fenvilia.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ph.org.fenvilia.trace.db.DbHelper;

/**
 * The flagged-person list download that the home screen runs on its first start of the day.
 */
@RunWith(RobolectricTestRunner.class)
public class FlagListDownloadTest {

    @Test
    public void homeStartDownloadsTheLocationsPersons() throws Exception {
        Portal.signIn();
        Robolectric.setupActivity(MainActivity.class);
        DbHelper dbHelper = Portal.db();
        // lastsyncdate stays blank until the download completes, so waiting on it replaces a fixed
        // delay.
        Portal.await(() -> !Portal.session("lastsyncdate").isEmpty());

        assertEquals(3, dbHelper.allPersons().size());
        assertEquals(1, dbHelper.checkFlag("NAGA-0102-BR").getIsflagged());
        assertEquals("Close contact: isolate until cleared", dbHelper.checkFlag("NAGA-0102-BR").getFlagmessage());
        // A code that the download did not include gives null from checkFlag.
        assertEquals(null, dbHelper.checkFlag("LGZ-0201-DL"));
        assertTrue(Portal.session("lastsync").startsWith("3 data updated!"));
    }

    @Test
    public void rejectedKeySavesNothing() throws Exception {
        Portal.signIn();
        // Overwrites the issued key so that the server refuses the download.
        Portal.setSession("sessionkey", "not-issued");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.getPersonsFromServer(null);
        // A fixed sleep, because a refused download writes no value that could be waited on.
        Thread.sleep(2000);

        assertEquals(0, Portal.db().allPersons().size());
        assertEquals("", Portal.session("lastsync"));
        assertEquals("", Portal.session("lastsyncdate"));
    }
}
