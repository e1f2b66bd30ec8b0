/*
 * Manages a SQLite database with two tables: PERSON_TABLE holds scan entries with a sync marker,
 * and DBPERSON_TABLE holds person records with a flag and flag message. The addOne overloads copy
 * model getters into ContentValues and insert one row. The readers run raw SELECTs and rebuild
 * Person or DbPersonTwo objects by column position, so the column order in onCreate must match
 * every cursor index below. Readers close the database after building their result, while writers
 * leave it open.
 */
package ph.org.fenvilia.trace.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import ph.org.fenvilia.trace.model.DbPersonTwo;
import ph.org.fenvilia.trace.model.Person;

public class DataBaseHelperToChange extends SQLiteOpenHelper {

    /**
     * Written into VERSION_CODE of each row added by addOne(Person); changing it affects only rows
     * inserted afterwards.
     */
    public String versioncode="01";


    public static final String PERSON_TABLE = "PERSON_TABLE";
    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_QRCODE = "QRCODE";
    public static final String COLUMN_UUID = "UUID";
    public static final String COLUMN_DATETIME = "DATE";
    public static final String COLUMN_ENTRY_TYPE = "ENTRY_TYPE";
    public static final String COLUMN_ESTABLISHMENT = "COLUMN_ESTABLISHMENT";

    public static final String COLUMN_VERSION_CODE = "VERSION_CODE";
    public static final String COLUMN_LASTNAME = "LASTNAME";
    public static final String COLUMN_FIRSTNAME = "FIRSTNAME";

    /**
     * getEntryUpload selects only rows whose SYNC value equals 0.
     */
    public static final String COLUMN_SYNC = "SYNC";
    public static final String COLUMN_SYNC_ID = "SYNC_ID";




    /**
     * This table reuses the ID, QRCODE, FIRSTNAME and LASTNAME column names declared above.
     */
    public static final String DBPERSON_TABLE = "DBPERSON_TABLE";
    public static final String COLUMN_DBID = "DBID";
    public static final String COLUMN_MIDDLENAME = "MIDDLENAME";
    public static final String COLUMN_FLAG = "FLAG";
    public static final String COLUMN_FLAGMESSAGE = "FLAGMESSAGE";


    public DataBaseHelperToChange(Context context) {
        // Opens "person.db" with the default cursor factory at schema version 1. onUpgrade runs
        // only when this number is raised above the version stored on the device.
        super(context, "person.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column positions here are what the readers use: 0 ID, 1 QRCODE, 2 UUID, 3 DATE, 4
        // ENTRY_TYPE, 5 COLUMN_ESTABLISHMENT, 6 VERSION_CODE, 7 LASTNAME, 8 FIRSTNAME, 9 SYNC, 10
        // SYNC_ID. Inserting a column in the middle would shift every index read by getEveryone,
        // getEntryUpload and cursor().
        String createPERSONTableStatement = "CREATE TABLE "
                + PERSON_TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_QRCODE + " TEXT,"
                + COLUMN_UUID + " TEXT, "
                + COLUMN_DATETIME + " TEXT,  "
                + COLUMN_ENTRY_TYPE + " TEXT,"
                + COLUMN_ESTABLISHMENT + " TEXT,"
                + COLUMN_VERSION_CODE + " TEXT ,"
                + COLUMN_LASTNAME + " TEXT ,"
                + COLUMN_FIRSTNAME + " TEXT ,"
                + COLUMN_SYNC + " INTEGER , "
                + COLUMN_SYNC_ID + " TEXT " + " )";


        Log.d("DB", "onCreate:PERSON_TABLE= " + createPERSONTableStatement);
        db.execSQL(createPERSONTableStatement);

        // Column positions read by getDBEveryone and checkFlag: 0 ID, 1 DBID, 2 QRCODE, 3
        // FIRSTNAME, 4 MIDDLENAME, 5 LASTNAME, 6 FLAG, 7 FLAGMESSAGE.
        String createDBPERSONTableStatement = "CREATE TABLE "
                + DBPERSON_TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_DBID + " INTEGER, " + COLUMN_QRCODE + " TEXT, "
                + COLUMN_FIRSTNAME + " TEXT, "
                + COLUMN_MIDDLENAME + " TEXT,  "
                + COLUMN_LASTNAME + " TEXT,"
                + COLUMN_FLAG + " INTEGER,"
                + COLUMN_FLAGMESSAGE + " TEXT )";

        Log.d("DB", "onCreate: DBPERSON_TABLE=" + createDBPERSONTableStatement);
        db.execSQL(createDBPERSONTableStatement);
    }

    /**
     * With the version fixed at 1, this is not reached. If the version is raised, existing devices
     * keep their current tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //No schema migrations.
    }

    /**
     * ID is left to AUTOINCREMENT. Only QRCODE, UUID, DATE, ENTRY_TYPE, VERSION_CODE and the two
     * names are set, so the other columns take their defaults.
     */
    public boolean addOne(Person qr) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(COLUMN_QRCODE,qr.getQrcode());
        cv.put(COLUMN_UUID,qr.getUuid());
        cv.put(COLUMN_DATETIME,qr.getDate());
        cv.put(COLUMN_ENTRY_TYPE,qr.getEntry_type());

        cv.put(COLUMN_VERSION_CODE,versioncode);
        cv.put(COLUMN_LASTNAME,qr.getLastname());
        cv.put(COLUMN_FIRSTNAME,qr.getFirstname());

        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, which becomes
        // the false result.
        long insert = db.insert(PERSON_TABLE, null, cv);
        if (insert == -1) {
            return false;
        } else {
            return true;
        }

    }

    public boolean addOne(DbPersonTwo dq) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(COLUMN_QRCODE,dq.getQrcode());
        cv.put(COLUMN_DBID,dq.getDbid());
        cv.put(COLUMN_FIRSTNAME,dq.getFirst_name());
        cv.put(COLUMN_MIDDLENAME,dq.getMiddle_name());
        cv.put(COLUMN_LASTNAME,dq.getLast_name());
        // The flag value goes into the INTEGER FLAG column and is read back with getInt at
        // position 6.
        cv.put(COLUMN_FLAG,dq.isIsflagged());
        cv.put(COLUMN_FLAGMESSAGE,dq.getFlag_message());

        long insert = db.insert(DBPERSON_TABLE, null, cv);
        if (insert == -1) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Returns every PERSON_TABLE row in the order SQLite yields them, with no ORDER BY. Columns 5,
     * 6 and 10 are not read; the Person fields they would fill get 0 or "" instead.
     */
    public List<Person> getEveryone() {
        List<Person> ListToAdd = new ArrayList<>();

        String QUERY = "SELECT * FROM " + PERSON_TABLE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(QUERY, null);


        // moveToFirst is false on an empty table, so the loop is skipped and an empty list is
        // returned.
        if (cursor.moveToFirst()) {
            do {
                int PersonID=cursor.getInt(0);
                String PersonQrcode=cursor.getString(1);
                String PersonUUID=cursor.getString(2);
                String PersonTimeStamp=cursor.getString(3);
                String PersonEntryType=cursor.getString(4);
                String PersonLASTNAME=cursor.getString(7);
                String PersonFirstName=cursor.getString(8);
                int PersonSync=cursor.getInt(9);

                Person q = new Person (
                        PersonID,0,PersonQrcode,
                        PersonUUID,"",PersonTimeStamp,
                        "","",PersonEntryType,
                        PersonLASTNAME,PersonFirstName,"",PersonSync);
                ListToAdd.add(q);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Closing here means the next getReadableDatabase or getWritableDatabase call on this
        // helper reopens the file.
        db.close();

        return ListToAdd;
    }

    /**
     * Uses the same row-to-Person mapping as getEveryone but keeps only rows with SYNC=0. An empty
     * result gives an empty list.
     */
    public List<Person> getEntryUpload() {
        List<Person> ListToAdd = new ArrayList<>();

        String QUERY = "SELECT * FROM " + PERSON_TABLE + " WHERE SYNC=0";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(QUERY, null);


        if (cursor.moveToFirst()) {
            do {
                int PersonID=cursor.getInt(0);
                String PersonQrcode=cursor.getString(1);
                String PersonUUID=cursor.getString(2);
                String PersonTimeStamp=cursor.getString(3);
                String PersonEntryType=cursor.getString(4);
                String PersonLASTNAME=cursor.getString(7);
                String PersonFirstName=cursor.getString(8);
                int PersonSync=cursor.getInt(9);

                Person q = new Person (
                        PersonID,0,PersonQrcode,
                        PersonUUID,"",PersonTimeStamp,
                        "","",PersonEntryType,
                        PersonLASTNAME,PersonFirstName,"",PersonSync);
                ListToAdd.add(q);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return ListToAdd;
    }

    /**
     * Reads all eight DBPERSON_TABLE columns by position into DbPersonTwo, returning an empty list
     * when the table has no rows.
     */
    public List<DbPersonTwo> getDBEveryone() {
        List<DbPersonTwo> ListToAdd = new ArrayList<>();

        String QUERY = "SELECT * FROM " + DBPERSON_TABLE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(QUERY, null);


        if (cursor.moveToFirst()) {
            do {
                int PersonID=cursor.getInt(0);
                int PersonDBID=cursor.getInt(1);
                String PersonQrcode=cursor.getString(2);
                String PersonFIRSTNAME=cursor.getString(3);
                String PersonMIDDLENAME=cursor.getString(4);
                String PersonLASTNAME=cursor.getString(5);
                int PersonFLAG=cursor.getInt(6);
                String PersonFLAGMESSAGE=cursor.getString(7);

                DbPersonTwo q = new DbPersonTwo(
                        PersonID,PersonDBID,PersonQrcode,
                        PersonFIRSTNAME,PersonMIDDLENAME,PersonLASTNAME,PersonFLAG,PersonFLAGMESSAGE);
                ListToAdd.add(q);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return ListToAdd;
    }


    /**
     * Only PERSON_TABLE is emptied, and DBPERSON_TABLE is left as is. Because the ID column uses
     * AUTOINCREMENT, a plain DELETE does not reset the sequence. New rows continue numbering after
     * the highest ID ever used.
     */
    public boolean clearAll() {
        String QUERY = "DELETE FROM " + PERSON_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        // This removes every PERSON_TABLE row and keeps the table. The method returns true on every
        // path that gets past execSQL.
        db.execSQL(QUERY);
        return true;
    }

    public List<Person> cursor() {
        List<Person> ListToAdd = new ArrayList<>();


        // The inner query takes the ten highest IDs in descending order, and the outer query flips
        // them back to ascending. With IDs 1 to 25 the result is 16 through 25, oldest first. With
        // fewer than ten rows, all of them are returned.
        String QUERY = "SELECT * FROM (SELECT * FROM " + PERSON_TABLE +" ORDER BY ID DESC LIMIT 10) ORDER BY ID ASC ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(QUERY, null);


        if (cursor.moveToFirst()) {
            do {
                int PersonID=cursor.getInt(0);
                String PersonQrcode=cursor.getString(1);
                String PersonUUID=cursor.getString(2);
                String PersonTimeStamp=cursor.getString(3);
                String PersonEntryType=cursor.getString(4);
                String PersonLASTNAME=cursor.getString(7);
                String PersonFirstName=cursor.getString(8);
                int PersonSync=cursor.getInt(9);

                Person q = new Person (
                        PersonID,0,PersonQrcode,
                        PersonUUID,"",PersonTimeStamp,
                        "","",PersonEntryType,
                        PersonLASTNAME,PersonFirstName,"",PersonSync);
                ListToAdd.add(q);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return ListToAdd;

    }
    
    /**
     * Starts from a default record with ID 0 and empty strings and returns it when no
     * DBPERSON_TABLE row has this QRCODE. Callers can tell "not found" by that zero ID. When
     * several rows share the code, each loop pass replaces q, so the last row the cursor yields is
     * returned.
     */
    public DbPersonTwo checkFlag(String query){
        Log.d("SCAN33","checkFlag."+query);
        //Default
        DbPersonTwo q = new DbPersonTwo(0,
                0,"","","","",
                0,"");

        String sql = "SELECT * FROM " + DBPERSON_TABLE +
                " WHERE QRCODE=?";

        SQLiteDatabase db = this.getReadableDatabase();

        // The code is passed as a bound argument rather than concatenated into the SQL.
        // String.valueOf turns a null query into the text "null", which is then matched like any
        // other code.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(query)});

        if (cursor.moveToFirst()) {
            do {
                int PersonID=cursor.getInt(0);
                Log.d("SCAN33","checkFlag - personID"+PersonID);

                int PersonDBID=cursor.getInt(1);
                Log.d("SCAN33","checkFlag - personDBID"+PersonDBID);

                String PersonQrcode=cursor.getString(2);

                String PersonFIRSTNAME=cursor.getString(3);
                String PersonMIDDLENAME=cursor.getString(4);
                Log.d("SCAN33","checkFlag - personMIDDLENAME.do"+PersonFIRSTNAME);
                String PersonLASTNAME=cursor.getString(5);
                Log.d("SCAN33","checkFlag - personLASTNAME"+PersonLASTNAME);
                int PersonFLAG=cursor.getInt(6);
                Log.d("SCAN33","checkFlag - personFLAG"+PersonFLAG);
                String PersonFLAGMESSAGE=cursor.getString(7);
                Log.d("SCAN33","checkFlag - personFLAGMESSAGE"+PersonFLAGMESSAGE);


                q = new DbPersonTwo(
                        PersonID,PersonDBID,PersonQrcode,PersonFIRSTNAME,PersonMIDDLENAME,
                        PersonLASTNAME,PersonFLAG,PersonFLAGMESSAGE);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The database is closed before returning, as in the other readers, so q holds copied
        // values and no open cursor.
        db.close();
        return q;
    }



}
