/*
 * Holds the schema of a local QR code table as SQL text and column-name constants: createDB
 * returns and logs the CREATE TABLE statement, and dropDB returns the statement that removes the
 * table. Callers run these strings themselves and use the constants to name columns in their
 * queries.
 */
package ph.org.fenvilia.trace.db;

import android.util.Log;

public class DbQRCode {

    public static final String QRCODE_TABLE = "QRCODE_TABLE";
    public static final String SERVER_URL = "https://api.example/json5/savebyqr.php";

    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_UUID = "UUID";
    public static final String COLUMN_QRCODE = "QRCODE";
    public static final String COLUMN_DBID = "DBID";
    public static final String COLUMN_HOUSEHOLD = "HOUSEHOLD";
    public static final String COLUMN_FIRST_NAME = "FIRST_NAME";
    public static final String COLUMN_LAST_NAME = "LAST_NAME";
    public static final String COLUMN_MIDDLE_NAME = "MIDDLE_NAME";
    public static final String COLUMN_CONTACT = "CONTACT";
    public static final String COLUMN_ADDRESS = "ADDRESS";
    /**
     * The constant is called DATETIME but the column it names is DATE.
     */
    public static final String COLUMN_DATETIME = "DATE";
    public static final String COLUMN_EMAIL = "EMAIL";
    public static final String COLUMN_ESTABLISHMENT = "ESTABLISHMENT";
    public static final String COLUMN_ENTRY_TYPE = "ENTRY_TYPE";
    /**
     * The stored column is named DB_IS_SYND; createDB makes it INTEGER, matching the int codes
     * below.
     */
    public static final String COLUMN_SYNC = "DB_IS_SYND";


    public static final int SYNC_STATUS_FAILED = 0;
    public static final int SYNC_STATUS_OK = 1;
    /**
     * Mutable static, so a single value is shared by every instance of the class.
     */
    public static int max_id = 0;

    public DbQRCode() {

    }

    public String createDB() {
        // Column order differs from the person table: HOUSEHOLD comes before DBID and MIDDLE_NAME
        // before LAST_NAME, which matters to any insert or read by column position.
        String CREATE_TABLE = "CREATE TABLE " + QRCODE_TABLE + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_UUID + " TEXT, "
                + COLUMN_QRCODE + " TEXT, "
                + COLUMN_HOUSEHOLD + " TEXT, "
                + COLUMN_DBID + " TEXT, "
                + COLUMN_FIRST_NAME + " TEXT, "
                + COLUMN_MIDDLE_NAME + " TEXT, "
                + COLUMN_LAST_NAME + " TEXT, "
                + COLUMN_CONTACT + " TEXT, "
                + COLUMN_ADDRESS + " TEXT, "
                + COLUMN_DATETIME + " TEXT, "
                + COLUMN_EMAIL + " TEXT, "
                + COLUMN_ESTABLISHMENT + " TEXT, "
                + COLUMN_ENTRY_TYPE + " TEXT,  "
                + COLUMN_SYNC + " INTEGER);";

        Log.d("CREATE_TABLE", QRCODE_TABLE + " CREATE_TABLE=" + CREATE_TABLE);
        return CREATE_TABLE;
    }

    public String dropDB() {
        return "DROP TABLE IF EXISTS " + QRCODE_TABLE;
    }


}
