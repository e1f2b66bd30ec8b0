package ph.org.fenvilia.trace;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ph.org.fenvilia.trace.db.DbHelper;
import ph.org.fenvilia.trace.model.QRCodeClass;

/**
 * Test helpers for the jobs that talk to the stand-in portal server (stubs/portal), which the
 * build starts before the tests; its accounts and persons are in stubs/portal/portal-data.txt.
 */
class Portal {
    static final String USER = "sunrise", PASSWORD = "sunrise-pass";

    /** Runs the main looper, where Volley replies arrive, until the condition holds; 20 s at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The 20 s bound makes an unreachable server fail the test instead of hanging it.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Volley posts its replies to the main looper, which Robolectric runs only when idled,
            // so each turn idles it.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checking once more after the loop turns a timeout into a failure with a message.
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /**
     * Fills in and submits the form without waiting. Callers that need the reply follow this with
     * await.
     */
    static LoginActivity enterLogin(String user, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.username)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.login(null);
        return activity;
    }

    /** Signs in through the login screen, so that the session holds a key the server issued. */
    static void signIn() throws InterruptedException {
        enterLogin(USER, PASSWORD);
        await(() -> !session("sessionkey").isEmpty());
    }

    /**
     * Each call opens a new helper on the application context, which reaches the same database the
     * activities write.
     */
    static DbHelper db() {
        return new DbHelper(RuntimeEnvironment.getApplication());
    }

    static String session(String key) {
        DbHelper dbHelper = db();
        return dbHelper.readSessionString(key, dbHelper.getReadableDatabase());
    }

    static void setSession(String key, String value) {
        DbHelper dbHelper = db();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        dbHelper.saveSessionString(key, value, database);
    }

    /** Stores a pending entry as the scanner does, under a new uuid. */
    static String storeEntry(String firstname) {
        // A random uuid keeps entries distinct when a test stores several.
        String uuid = "test-1618-" + UUID.randomUUID();
        db().addOne(new QRCodeClass(null, "NAGA-0101-AC", uuid, "Jan 05, 2026 09:00:00 AM", "enter", "Sunrise Cafe", "Cruz", firstname, 0));
        return uuid;
    }

    /** Marks the person list as downloaded today, so the home screen does not fetch it on start. */
    static void listDownloadedToday() {
        // In SimpleDateFormat, yyy prints the full year, the same as yyyy.
        setSession("lastsyncdate", today("MM-dd-yyy"));
    }

    static String today(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
