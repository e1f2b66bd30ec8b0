/*
 * Drives EmailerActivity through Robolectric and reads back which entries its text view holds.
 * open stores entries named E01, E02 and so on before the activity starts, and shown recovers
 * their numbers from the JSON text. The tests pin paging at both ends, the radio button that
 * changes page size, the email intent built from the shown page, and JSON escaping.
 */
package ph.org.fenvilia.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The emailer's pages of stored entries, five a page unless a radio button says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailerTest {

    /**
     * Entries must be stored before setupActivity, because the activity reads them while it
     * starts. The two-digit names let shown parse the numbers 1 to 99.
     */
    private EmailerActivity open(int entries) {
        for (int n = 1; n <= entries; n++) {
            Portal.storeEntry(String.format("E%02d", n));
        }
        return Robolectric.setupActivity(EmailerActivity.class);
    }

    /** the numbers of the entries the page shows */
    private List<Integer> shown(EmailerActivity activity) {
        String text = ((TextView) activity.findViewById(R.id.textviewer)).getText().toString();
        List<Integer> numbers = new ArrayList<>();
        // The first part holds the text before any entry, and each later part begins with the two
        // digits. For example, a line containing "firstname":"E07" gives a part that starts with
        // 07, which parses to 7.
        String[] parts = text.split("\"firstname\":\"E");
        for (int i = 1; i < parts.length; i++) {
            numbers.add(Integer.parseInt(parts[i].substring(0, 2)));
        }
        return numbers;
    }

    @Test
    public void pagesThroughTwelveEntries() {
        EmailerActivity activity = open(12);
        // At five rows a page, 12 entries give the pages 1–5, 6–10 and 11–12.
        assertEquals(List.of(1, 2, 3, 4, 5), shown(activity));
        activity.next(null);
        assertEquals(List.of(6, 7, 8, 9, 10), shown(activity));
        activity.next(null);
        assertEquals(List.of(11, 12), shown(activity));
        // Next on the last, short page keeps that page; it neither wraps around nor goes empty.
        activity.next(null);
        assertEquals(List.of(11, 12), shown(activity));
        activity.previous(null);
        assertEquals(List.of(6, 7, 8, 9, 10), shown(activity));

        // start returns to the first page, and paging carries on normally from there.
        activity.start(null);
        assertEquals(List.of(1, 2, 3, 4, 5), shown(activity));
        activity.next(null);
        assertEquals(List.of(6, 7, 8, 9, 10), shown(activity));
    }

    @Test
    public void nextStopsAtTheLastFullPage() {
        EmailerActivity activity = open(10);
        // With exactly ten entries, the second next stays on 6–10 instead of opening an empty
        // third page.
        activity.next(null);
        activity.next(null);
        assertEquals(List.of(6, 7, 8, 9, 10), shown(activity));
        activity.previous(null);
        assertEquals(List.of(1, 2, 3, 4, 5), shown(activity));
    }

    @Test
    public void radioButtonSetsRowsPerPage() {
        EmailerActivity activity = open(12);
        activity.next(null);
        // Switching to ten rows while on page 2 starts again at entry 1 rather than keeping the
        // offset of 5.
        activity.findViewById(R.id.rows10).performClick();
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), shown(activity));
        activity.next(null);
        assertEquals(List.of(11, 12), shown(activity));
    }

    @Test
    public void emailSendsTheShownPage() {
        Portal.setSession("establishment", "Sunrise Cafe");
        EmailerActivity activity = open(6);
        activity.next(null);
        // The subject uses the establishment session value. The body must equal the text view
        // exactly, which after next holds only E06.
        activity.emailthis(null);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("REPORT Sunrise Cafe DATE:"));
        assertEquals(((TextView) activity.findViewById(R.id.textviewer)).getText().toString(), email.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("\"firstname\":\"E06\""));
    }

    @Test
    public void shownEntryReadsAsJson() throws Exception {
        // The quotes in this name must be escaped so that the text view still parses as one JSON
        // object; the qrcode comes from storeEntry.
        Portal.storeEntry("Ana \"Bing\"");
        EmailerActivity activity = Robolectric.setupActivity(EmailerActivity.class);
        JSONObject entry = new JSONObject(((TextView) activity.findViewById(R.id.textviewer)).getText().toString());
        assertEquals("Ana \"Bing\"", entry.getString("firstname"));
        assertEquals("NAGA-0101-AC", entry.getString("qrcode"));
    }
}
