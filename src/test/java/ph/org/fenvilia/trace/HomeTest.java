/*
 * Each test starts from session rows written directly to the table and then checks MainActivity's
 * text, colours, dialog and started intents. The person list is marked as downloaded today so that
 * the screen does not fetch it on start. In the version tests, appversion 1618 with force_update
 * 1617 shows no warning, while 1619 with 1618 shows the warning and disables scanning.
 */
package ph.org.fenvilia.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home screen: what it shows from the session table, its links, and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void signedIn() {
        // Without this, starting the screen would begin a download and rewrite lastsync, which the
        // first test checks.
        Portal.listDownloadedToday();
        Portal.setSession("establishment", "Sunrise Cafe");
        Portal.setSession("id", "17");
        Portal.setSession("location", "Naga");
        // islogin "yes" keeps MainActivity open. The logout test shows that it finishes itself at
        // once when the value is "no".
        Portal.setSession("islogin", "yes");
    }

    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int color(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void showsTheSessionWithCurrentVersion() {
        Portal.setSession("lastsync", "3 data updated!");
        Portal.setSession("appversion", "1618");
        Portal.setSession("force_update", "1617");
        Portal.storeEntry("Ana");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals("Sunrise Cafe", text(activity, R.id.labelTitle));
        // The description joins "@User", the location and the id: Naga and 17 give @UserNaga17.
        assertEquals("@UserNaga17", text(activity, R.id.labelTitleDesc));
        assertEquals("3 data updated!", text(activity, R.id.RegisteredStatus));
        // A lastsync reporting updated data shows in the success colour; a warning text uses the
        // warning colour (next test).
        assertEquals(activity.getColor(R.color.successColor), color(activity, R.id.RegisteredStatus));
        // Counts the single entry stored above as waiting for upload.
        assertEquals("To Upload Entry :1", text(activity, R.id.labelQRStatus));
        assertEquals(View.GONE, activity.findViewById(R.id.warningLayout).getVisibility());
        Button scan = activity.findViewById(R.id.scanBtn);
        assertTrue(scan.isEnabled());
        assertEquals("Scan", scan.getText().toString());
    }

    @Test
    public void newerVersionWarnsAndForcedUpdateDisablesScan() {
        Portal.setSession("lastsync", "Warning: list is old");
        Portal.setSession("appversion", "1619");
        Portal.setSession("force_update", "1618");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(activity.getColor(R.color.warningColor), color(activity, R.id.RegisteredStatus));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.warningLayout).getVisibility());
        Button scan = activity.findViewById(R.id.scanBtn);
        assertFalse(scan.isEnabled());
        assertEquals("Scan Disabled", scan.getText().toString());

        // With lastsync empty, an instruction replaces the status. updatePersonsStatus rereads the
        // session without restarting the activity.
        Portal.setSession("lastsync", "");
        activity.updatePersonsStatus();
        assertEquals("Connect to the internet and click Upload", text(activity, R.id.RegisteredStatus));
        assertEquals(activity.getColor(R.color.warningColor), color(activity, R.id.RegisteredStatus));
    }

    @Test
    public void linksOpenTheirScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        // The first four taps on the logout label open nothing and the fifth opens CreditActivity,
        // so the label counts taps.
        for (int tap = 0; tap < 4; tap++) {
            activity.logoutlabelclick(null);
        }
        assertNull(shadow.getNextStartedActivity());
        activity.logoutlabelclick(null);
        assertEquals(CreditActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // updateapp and open_googleplay each open their own page with ACTION_VIEW.
        activity.updateapp(null);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=ph.org.fenvilia.trace", intent.getDataString());
        activity.open_googleplay(null);
        assertEquals("https://apk.trace-portal.example/redirect/", shadow.getNextStartedActivity().getDataString());

        activity.findViewById(R.id.scanBtn).performClick();
        assertEquals(ScannerActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.update_all(null);
        assertEquals(UploaderActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // show_info shows a dialog using the transparent layout, and its close button dismisses
        // it.
        activity.show_info(null);
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertTrue(overlay.isShowing() && overlay.findViewById(R.id.transparent) != null);
        overlay.findViewById(R.id.buttonclose3).performClick();
        assertFalse(overlay.isShowing());
    }

    @Test
    public void logoutOpensLoginAndLoggedOutHomeCloses() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // logout writes islogin "no", finishes the home screen and opens the login screen.
        activity.logout(null);

        assertEquals("no", Portal.session("islogin"));
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A new home screen started after logout finishes itself straight away, because islogin is
        // now "no".
        ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(other.get().isFinishing());
    }
}
