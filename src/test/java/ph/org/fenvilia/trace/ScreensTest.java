package ph.org.fenvilia.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The credits screen and the uploader screen's status and links.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static String started(ShadowActivity shadow) {
        return shadow.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void fiveTapsRevealTheCreditsButtons() {
        CreditActivity activity = Robolectric.setupActivity(CreditActivity.class);
        View sync = activity.findViewById(R.id.buttonsync);
        assertEquals(View.GONE, sync.getVisibility());
        for (int tap = 0; tap < 5; tap++) {
            activity.enable_buttons(null);
        }
        assertEquals(View.VISIBLE, sync.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonvaluepairs).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonscanqr).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvlogintitle2).getVisibility());

        ShadowActivity shadow = shadowOf(activity);
        sync.performClick();
        assertEquals(SyncDataActivity.class.getName(), started(shadow));
        activity.findViewById(R.id.buttonvaluepairs).performClick();
        assertEquals(NameValueActivity.class.getName(), started(shadow));
        activity.findViewById(R.id.buttonscanqr).performClick();
        assertEquals(ScannedQRActivity.class.getName(), started(shadow));
        activity.naviagteHome(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uploaderShowsPendingCountAndOpensItsScreens() {
        UploaderActivity empty = Robolectric.setupActivity(UploaderActivity.class);
        TextView status = empty.findViewById(R.id.status);
        assertEquals("All’s well!! 100% data uploaded", status.getText().toString());
        assertEquals(empty.getColor(R.color.successColor), status.getCurrentTextColor());

        Portal.storeEntry("Ana");
        UploaderActivity activity = Robolectric.setupActivity(UploaderActivity.class);
        status = activity.findViewById(R.id.status);
        assertEquals("To Upload Entry :1", status.getText().toString());
        assertEquals(activity.getColor(R.color.warningColor), status.getCurrentTextColor());

        ShadowActivity shadow = shadowOf(activity);
        activity.openPlaintTextViewer(null);
        assertEquals(PlaintTextViewer.class.getName(), started(shadow));
        activity.openEmailerActivity(null);
        assertEquals(EmailerActivity.class.getName(), started(shadow));
    }
}
