/*
 * Runs the login screen against the portal server with the account named in Portal. Tests whose
 * request goes out wait on the main looper for the Volley reply, then check the session table and
 * the next started activity.
 */
package ph.org.fenvilia.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Login against the stand-in portal server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void goodAccountSavesSessionAndOpensHome() throws Exception {
        LoginActivity activity = Portal.enterLogin(Portal.USER, Portal.PASSWORD);
        // In login, only openHome calls finish, so finishing means the OK branch ran.
        Portal.await(activity::isFinishing);

        assertEquals("Sunrise Cafe", Portal.session("establishment"));
        assertEquals("Naga", Portal.session("location"));
        assertEquals("1618", Portal.session("appversion"));
        assertEquals(Portal.USER, Portal.session("user"));
        assertEquals("yes", Portal.session("islogin"));
        // The key is made by the server, so only its length is checked.
        assertTrue(Portal.session("sessionkey").length() > 8);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordSavesNothing() throws Exception {
        Portal.enterLogin(Portal.USER, "wrong");
        // The failure toast is the sign that the reply arrived.
        Portal.await(() -> ShadowToast.getLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Login failed"));
        // Both keys read as "" because a refused login writes no session rows.
        assertEquals("", Portal.session("sessionkey"));
        assertEquals("", Portal.session("islogin"));
    }

    @Test
    public void emptyFieldSendsNothing() {
        // With an empty password, login returns before sending anything, so no wait is needed and
        // the toast is already shown.
        LoginActivity activity = Portal.enterLogin(Portal.USER, "");

        assertEquals("Enter your username and password", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        assertEquals("", Portal.session("user"));
    }

    @Test
    public void signedInSessionGoesStraightHome() {
        // islogin "yes" on its own is enough for onCreate to skip the form.
        Portal.setSession("islogin", "yes");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);

        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
