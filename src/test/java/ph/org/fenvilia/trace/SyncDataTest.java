package ph.org.fenvilia.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The person list screen's sync from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncDataTest {

    @Test
    public void oneTapStoresTheServersPersons() throws Exception {
        SyncDataActivity activity = Robolectric.setupActivity(SyncDataActivity.class);
        activity.syncfromserver(null);
        Portal.await(() -> Portal.db().allPersons().size() == 4);

        activity.Reload(null);
        RecyclerView list = activity.findViewById(R.id.rvAnimals);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        String first = ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString();
        assertTrue(first, first.startsWith("DB=Person{") && first.contains("dbid=101"));
        assertEquals(4, list.getAdapter().getItemCount());
    }
}
