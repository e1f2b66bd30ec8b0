/*
 * Lists rows in a RecyclerView. onCreate builds the row list once by calling rows, which
 * NameValueActivity overrides, so both screens share this layout and adapter but show different
 * data.
 */
package ph.org.fenvilia.trace;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ph.org.fenvilia.trace.db.DbHelper;
import ph.org.fenvilia.trace.model.QRCodeClass;

/**
 * Lists the stored scan entries, one row each. NameValueActivity lists its own rows the same way.
 */
public class ScannedQRActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        RecyclerView recyclerView = findViewById(R.id.rvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // rows runs only once, here. The list does not refresh if the table changes while the
        // screen is open.
        recyclerView.setAdapter(new MyRecyclerViewAdapter(this, rows(new DbHelper(this))));
    }

    /**
     * Package-private hook for subclasses. Each stored entry becomes its toString line, in the
     * order getallQr returns them, and an empty table gives an empty list.
     */
    List<String> rows(DbHelper dbHelper) {
        List<String> rows = new ArrayList<>();
        for (QRCodeClass qrcc : dbHelper.getallQr()) {
            rows.add(qrcc.toString());
        }
        return rows;
    }
}
