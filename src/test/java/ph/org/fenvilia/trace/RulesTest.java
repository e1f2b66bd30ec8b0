/*
 * Checks the data rules the screens depend on by calling DbHelper, DataBaseHelperToChange and
 * Decrypt directly. The uploader's reply handling is reached through reflection, because its task
 * class is private. Counts and lookups are read straight back from the same database that the
 * helpers write.
 */
package ph.org.fenvilia.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ph.org.fenvilia.trace.db.DataBaseHelperToChange;
import ph.org.fenvilia.trace.db.DbHelper;
import ph.org.fenvilia.trace.model.DbPersonTwo;
import ph.org.fenvilia.trace.model.NameValuePair;
import ph.org.fenvilia.trace.model.Person;
import ph.org.fenvilia.trace.model.QRCodeClass;

/**
 * The rules the jobs rest on: the session store, the pending count, the person list, the code
 * decoder and the uploader's handling of a reply that is not JSON (UploadTest has SAVED and
 * FAILED).
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Saving the same key twice replaces its value instead of adding a second row. A key that was
     * never saved reads as "", not null.
     */
    @Test
    public void sessionStoreKeepsOneRowPerKey() {
        DbHelper dbHelper = Portal.db();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        dbHelper.saveSessionString("location", "Naga", database);
        dbHelper.saveSessionString("location", "Legazpi", database);

        assertEquals("Legazpi", dbHelper.readSessionString("location", database));
        assertEquals("", dbHelper.readSessionString("never-saved", database));
        int rows = 0;
        for (NameValuePair pair : dbHelper.allValuePairs()) {
            rows += pair.getName().equals("location") ? 1 : 0;
        }
        assertEquals(1, rows);
    }

    @Test
    public void onlyEntriesWithoutServerIdArePending() {
        DbHelper dbHelper = Portal.db();
        String uuid = Portal.storeEntry("Ana");
        // This entry carries server id 55 and sync 1, so it is not pending. The entry from
        // storeEntry has no server id and is the only one counted.
        dbHelper.addOne(new QRCodeClass(null, "55", "NAGA-0103-CS", "uploaded-1", "", "", "", "enter", "Sunrise Cafe", "Santos", "Carla", "", 1));
        assertEquals(1, dbHelper.getAllToSync());

        // Giving the stored uuid a server id and sync 1 removes it from the pending count.
        dbHelper.updateQRDatabase(uuid, 1, "77", dbHelper.getWritableDatabase());
        assertEquals(0, dbHelper.getAllToSync());
    }

    @Test
    public void personWithKnownDbidIsUpdatedInPlace() {
        DbHelper dbHelper = Portal.db();
        // addOrUpdateOnePerson returns true when it inserts. It returns false when dbid 101
        // already exists and the row is updated in place.
        assertTrue(dbHelper.addOrUpdateOnePerson(new Person(101, "NAGA-0101-AC", "Ana", "Cruz", "", 0)));
        assertFalse(dbHelper.addOrUpdateOnePerson(new Person(101, "NAGA-0101-AC", "Ana", "Cruz", "Flagged now", 1)));

        assertEquals(1, dbHelper.allPersons().size());
        Person stored = dbHelper.checkFlag("NAGA-0101-AC");
        assertEquals(1, stored.getIsflagged());
        assertEquals("Flagged now", stored.getFlagmessage());
        // An unknown code gives null, not an empty Person.
        assertNull(dbHelper.checkFlag("NAGA-9999-XX"));
    }

    @Test
    public void decryptMapsItsTableAndDropsOtherCharacters() {
        // Decrypt maps each character through its own table and drops any character the table
        // lacks, so the last input gives "".
        Decrypt decrypt = new Decrypt();
        assertEquals("012", decrypt.decrypt("PKM"));
        assertEquals("IK", decrypt.decrypt("01"));
        assertEquals("AB E.-", decrypt.decrypt("%T@()$"));
        assertEquals("", decrypt.decrypt("?#"));
    }

    @Test
    public void uploaderReplyThatIsNotJsonKeepsEntries() throws Exception {
        Portal.storeEntry("Ana");
        UploaderActivity activity = Robolectric.setupActivity(UploaderActivity.class);
        // AsyncUploadJSON is a private inner class. Its constructor therefore takes the owning
        // activity, and both it and onPostExecute are reached by reflection.
        Class<?> task = Class.forName(UploaderActivity.class.getName() + "$AsyncUploadJSON");
        Constructor<?> constructor = task.getDeclaredConstructor(UploaderActivity.class);
        constructor.setAccessible(true);
        Method onPostExecute = task.getDeclaredMethod("onPostExecute", String.class);
        onPostExecute.setAccessible(true);
        AsyncTask<?, ?, ?> upload = (AsyncTask<?, ?, ?>) constructor.newInstance(activity);

        // A reply that is not JSON shows the connection toast and leaves the entry pending.
        onPostExecute.invoke(upload, "unsuccessful");
        assertEquals("OOPs!.. Something went wrong. Connection Problem.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Portal.db().getAllToSync());
    }

    @Test
    public void personHelperReadsBackWhatItStores() {
        DataBaseHelperToChange helper = new DataBaseHelperToChange(RuntimeEnvironment.getApplication());
        // Uses the longer Person constructor for a scan entry; the readback below checks six of
        // its fields.
        Person entry = new Person(0, 0, "NAGA-0101-AC", "uuid-1", "", "Jan 05, 2026", "", "", "enter", "Cruz", "Ana", "", 0);
        assertTrue(helper.addOne(entry));
        Person stored = helper.getEveryone().get(0);
        assertEquals("NAGA-0101-AC uuid-1 Jan 05, 2026 enter Cruz Ana", stored.getQrcode() + " " + stored.getUuid() + " "
                + stored.getDate() + " " + stored.getEntry_type() + " " + stored.getLastname() + " " + stored.getFirstname());
        assertEquals("uuid-1", helper.cursor().get(0).getUuid());
        // getEntryUpload returns rows whose SYNC is 0, so the test sets that column directly
        // before reading.
        helper.getWritableDatabase().execSQL("UPDATE PERSON_TABLE SET SYNC=0");
        assertEquals("uuid-1", helper.getEntryUpload().get(0).getUuid());

        // clearAll empties the table, and adding afterwards works again.
        assertTrue(helper.clearAll());
        assertTrue(helper.getEveryone().isEmpty());
        assertTrue(helper.addOne(entry));
        assertEquals(1, helper.getEveryone().size());

        // DbPersonTwo rows go in through another addOne overload and come back from checkFlag with
        // their three name parts.
        assertTrue(helper.addOne(new DbPersonTwo(0, 102, "NAGA-0102-BR", "Ben", "Luis", "Reyes", 1, "Close contact")));
        DbPersonTwo flagged = helper.checkFlag("NAGA-0102-BR");
        assertEquals("Ben Luis Reyes", flagged.getFirst_name() + " " + flagged.getMiddle_name() + " " + flagged.getLast_name());
    }
}
