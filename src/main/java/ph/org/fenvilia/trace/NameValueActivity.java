package ph.org.fenvilia.trace;

import java.util.ArrayList;
import java.util.List;

import ph.org.fenvilia.trace.db.DbHelper;
import ph.org.fenvilia.trace.model.NameValuePair;

/**
 * Lists the session table's key and value rows on the list screen of ScannedQRActivity.
 */
public class NameValueActivity extends ScannedQRActivity {

    /**
     * Only the row source changes here. ScannedQRActivity.onCreate builds the layout and adapter
     * and calls this.
     */
    @Override
    List<String> rows(DbHelper dbHelper) {
        List<String> rows = new ArrayList<>();
        for (NameValuePair pair : dbHelper.allValuePairs()) {
            rows.add(pair.toString());
        }
        return rows;
    }
}
