/*
 * Builds the SQL text for a local person table: createDB returns the CREATE TABLE statement,
 * dropDB the statement that removes the table, and deleteDB one that empties it. Nothing here runs
 * SQL; a caller passes the returned strings to the database and uses the column constants to name
 * the same columns the schema defines.
 */
package ph.org.fenvilia.trace.db;

import android.util.Log;

public class DbPerson {

    public static final String PERSON_TABLE = "PERSON_TABLE";
    public static final String SERVER_URL = "https://api.example/json5/savebyqr.php";

    /**
     * ID is declared INTEGER PRIMARY KEY AUTOINCREMENT in createDB, so an insert that leaves it
     * out gets the next number from the database.
     */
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
    public static final String COLUMN_DATE = "DATE_TIME";
    public static final String COLUMN_ENTRY_TYPE = "ENTRY_TYPE";
    public static final String COLUMN_SYNC_STATUS = "SYNC_STATUS";
    public static final String COLUMN_ISFLAG = "ISFLAG";
    public static final String COLUMN_FLAGMESSAGE = "FLAGMESSAGE";

    /**
     * Spells the table name out instead of using PERSON_TABLE, so renaming the table means
     * changing both strings.
     */
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS PERSON_TABLE";

    public String createDB() {
        // ISFLAG is an INTEGER column while SYNC_STATUS is TEXT, so under SQLite type affinity a
        // number written to SYNC_STATUS is kept as text.
        String CREATE_TABLE = "CREATE TABLE " + PERSON_TABLE + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_UUID + " TEXT, "
                + COLUMN_QRCODE + " TEXT, "
                + COLUMN_DBID + " TEXT, "
                + COLUMN_HOUSEHOLD + " TEXT, "
                + COLUMN_FIRST_NAME + " TEXT, "
                + COLUMN_LAST_NAME + " TEXT, "
                + COLUMN_MIDDLE_NAME + " TEXT, "
                + COLUMN_CONTACT + " TEXT, "
                + COLUMN_ADDRESS + " TEXT, "
                + COLUMN_DATE + " TEXT, "
                + COLUMN_ISFLAG + " INTEGER,  "
                + COLUMN_FLAGMESSAGE + " TEXT, "
                + COLUMN_SYNC_STATUS + " TEXT);";
        Log.d("CREATE_TABLE", PERSON_TABLE + " CREATE_TABLE=" + CREATE_TABLE);
        return CREATE_TABLE;
    }

    public String dropDB() {
        return DROP_TABLE;
    }

    public String deleteDB() {
        // Has no WHERE clause, so every row is removed while the table and its columns remain; the
        // extra spaces do not change the statement.
        return " DELETE FROM " + " " + PERSON_TABLE;
    }

}
