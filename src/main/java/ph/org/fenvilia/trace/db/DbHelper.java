/*
 * Wraps the app's SQLite file, which holds three tables: people, scanned QR entries and key/value
 * session settings. Their create and drop SQL comes from three table helper objects. Creating or
 * upgrading the database builds every table and seeds a lastuploaddate session entry. Session
 * values are upserted by METADATA key, with a lookup cursor deciding between insert and update. A
 * scanned QR row counts as pending upload while its DBID is empty: updateQRDatabase fills DBID
 * after a sync, and updateALL clears it on every row. The list readers open their own database,
 * map columns by position into model objects, then close the cursor and the database.
 */
package ph.org.fenvilia.trace.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ph.org.fenvilia.trace.model.NameValuePair;
import ph.org.fenvilia.trace.model.Person;
import ph.org.fenvilia.trace.model.QRCodeClass;

public class DbHelper extends SQLiteOpenHelper {
    /**
     * Passed to the superclass as the schema version; raising it makes onUpgrade run on existing
     * installs, which drops and rebuilds every table.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * Each of these three objects only supplies the CREATE and DROP statements for its table; this
     * class runs them and does all row access itself.
     */
    DbPerson dbPerson = new DbPerson();
    DbQRCode dbQRCode = new DbQRCode();
    DBSessionSetttings dbSessionSetttings =  new DBSessionSetttings();
    /**
     * Opens or creates the file "trace.db" with the default cursor factory; the database is only
     * created when a getter is first called.
     */
    public DbHelper(Context context) {
        super(context, "trace.db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String dbPersonQuery = dbPerson.createDB();
        Log.d("DB", "onCreate:DBPERSON= " + dbPersonQuery);
        db.execSQL(dbPersonQuery);

        String dbQRCodeQuery = dbQRCode.createDB();
        Log.d("DB", "onCreate: DBQRCODE=" + dbQRCodeQuery);
        db.execSQL(dbQRCodeQuery);
        String dbSessionSetttingsQuery = dbSessionSetttings.createDB();
        Log.d("DB", "onCreate: DBSESSIONSETTINGS=" + dbSessionSetttingsQuery);

        db.execSQL(dbSessionSetttingsQuery);

        // With SimpleDateFormat, "yyy" prints the full year and "LL" and "dd" print a two-digit
        // month and day, so the value is an eight-digit string of year, month and day.
        String lastuploaddate = new SimpleDateFormat("yyyLLdd", Locale.getDefault()).format(new Date());
        try{
            // The db handed to onCreate is passed through because the helper's own database
            // getters cannot be called while onCreate is still running; any failure here is
            // dropped so table creation still completes.
            saveSessionString("lastuploaddate",lastuploaddate,  db);

        }catch (Exception e){

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(dbPerson.dropDB());
        String dbPersonQuery = dbPerson.createDB();
        Log.d("DB", "onCreate:DBPERSON= " + dbPersonQuery);
        db.execSQL(dbPersonQuery);

        db.execSQL(dbQRCode.dropDB());
        String dbQRCodeQuery = dbQRCode.createDB();
        Log.d("DB", "onCreate: DBQRCODE=" + dbQRCodeQuery);
        db.execSQL(dbQRCodeQuery);
        db.execSQL(dbSessionSetttings.dropDB());
        String dbSessionSetttingsQuery = dbSessionSetttings.createDB();
        Log.d("DB", "onCreate: DBSESSIONSETTINGS=" + dbSessionSetttingsQuery);
        db.execSQL(dbSessionSetttingsQuery);
        String lastuploaddate = new SimpleDateFormat("yyyLLdd", Locale.getDefault()).format(new Date());

        try{
            saveSessionString("lastuploaddate",lastuploaddate,  db);
        }catch (Exception e){

        }

    }
    /**
     * Runs only the person table's create statement on the given database, without dropping
     * anything first.
     */
    public void createPerson(SQLiteDatabase db){
        String dbPersonQuery = dbPerson.createDB();
        Log.d("DB", "onCreate:DBPERSON= " + dbPersonQuery);
        db.execSQL(dbPersonQuery);
    }

    // Clears all rows of the person table
    public void dropDbQR(SQLiteDatabase db) {
        db.delete("PERSON_TABLE", null, null);
    }

    /**
     * Writes one person row with the caller's sync_status; the ID column is not set here, so
     * SQLite assigns it.
     */
    public void savePersonToLocalStorage(Person person, int sync_status, SQLiteDatabase db){
        ContentValues contentValues = new ContentValues();
        contentValues.put("UUID", person.getUuid());
        contentValues.put("DBID", person.getDbid());
        contentValues.put("QRCODE", person.getQrcode());
        contentValues.put("HOUSEHOLD", person.getHousehold());
        contentValues.put("FIRST_NAME", person.getFirstname());
        contentValues.put("MIDDLE_NAME", person.getMiddlename());
        contentValues.put("LAST_NAME",person.getLastname());
        contentValues.put("CONTACT", person.getContact());
        contentValues.put("ADDRESS", person.getAddress());
        contentValues.put("DATE_TIME", person.getDate());
        contentValues.put("ENTRY_TYPE", person.getEntry_type());
        contentValues.put("SYNC_STATUS", sync_status);

        // The readFromLocalStorage call after the insert only logs; its cursor is closed at once.
        db.insert("PERSON_TABLE", null, contentValues);
        readFromLocalStorage(db).close();
    }

    /**
     * Ignores the db argument and opens its own helper and database, which it closes at the end.
     * If no islogin row exists, it inserts one with "yes" or "no"; otherwise it rewrites the
     * existing row through updateSessionLogin.
     */
    public void saveSessionLogin(boolean isLogin, String establishment, Context context, SQLiteDatabase db){
        ContentValues contentValues = new ContentValues();

        DbHelper dbHelper = new DbHelper(context);
        db = dbHelper.getReadableDatabase();

        Cursor c = dbHelper.readSessionLoginIslogin(db);
        Log.d("DB","readSessionLoginIslogin cursor.getCount() ="+c.getCount());
        if(c.getCount() < 1) {
            contentValues.put("METADATA", "islogin");
            if(isLogin){
                contentValues.put("VALUE", "yes");
                Log.d("DB","DBHelper saveSessionLogin islogin yes");
            }else{
                contentValues.put("VALUE", "no");
                Log.d("DB","DBHelper saveSessionLogin islogin no");
            }
            try {
                db.insert("SESSION_TABLE", null, contentValues);
                Log.d("DB","islogin inserted");
            }catch (Exception e){

            }
        }else{
            updateSessionLogin(isLogin,db);
        }
        c.close();
        dbHelper.close();
    }
    /**
     * Upserts one session key: a cursor over rows with this METADATA decides the path. With no
     * rows it inserts, and an insert failure is dropped silently; with one or more rows,
     * updateSession rewrites the VALUE of every match. It works on the db passed in, so it can run
     * inside onCreate and onUpgrade.
     */
    public void saveSessionString(String metavalue, String valuestring, SQLiteDatabase db){
        ContentValues cv = new ContentValues();
        Cursor c = readSessionLogin(metavalue,db);
        if(c.getCount() < 1) {
            cv.put("METADATA", metavalue);
            cv.put("VALUE", valuestring);
            try{
                db.insert("SESSION_TABLE", null, cv);
                Log.d("DB","establishmentname inserted"+valuestring);
            }catch (Exception e){

            }
        }else{
            updateSession(metavalue,valuestring,  db);
        }
        c.close();
    }
    /**
     * Maps the flag to the strings "yes" or "no" so the stored VALUE matches what saveSessionLogin
     * inserts.
     */
    public void updateSessionLogin(boolean islogin,SQLiteDatabase db){
        String isloginvalue = "no";
        if(islogin){
            isloginvalue = "yes";
        }
        updateSession("islogin",isloginvalue,db);
        Log.d("DB","islogin updated"+isloginvalue);
    }
    public void updateSessionEstablishment(String establishment,SQLiteDatabase db){
        updateSession("establishment",establishment,db);
        Log.d("DB","establishment updated"+establishment);
    }

    /**
     * Rewrites VALUE on every row whose METADATA equals the key and does nothing when no row
     * matches, which is why saveSessionString checks the count before calling it.
     */
    public void updateSession(String where,String what,SQLiteDatabase db){
        ContentValues cv = new ContentValues();
        cv.put("VALUE",what);
        Log.d("DB","updateSession for="+where+" value="+what);
        db.update("SESSION_TABLE",cv,"METADATA =?",new String[]{where});
    }
    /**
     * A general lookup by METADATA key despite its name; the caller must close the returned
     * cursor.
     */
    public Cursor readSessionLogin(String meta,SQLiteDatabase db){
        String[] projection = {"METADATA","VALUE"};
        String selection = "METADATA=?";
        String[] args = {meta};
        Log.d("DB","metafor updated"+meta);
        return db.query("SESSION_TABLE",projection,selection,args,null,null,null);
    }

    /**
     * Loops over all matches, so when a key has several rows the last one returned wins; with no
     * match it returns the initial empty value.
     */
    public String readSessionString(String meta,SQLiteDatabase db){
        String ret = "";
        Cursor c = readSessionLogin(meta, db);
        while (c.moveToNext())
        {
            ret = c.getString(c.getColumnIndex("VALUE"));
        }
        c.close();
        return ret;
    }

    public Cursor readSessionLoginEstablishment(SQLiteDatabase db){
        return readSessionLogin("establishment",db);
    }

    public Cursor readSessionLoginAppVersion(SQLiteDatabase db){
        return readSessionLogin("appversion",db);
    }

    public Cursor readSessionLoginIslogin(SQLiteDatabase db){
        return readSessionLogin("islogin",db);
    }


    /**
     * Returns a cursor over every person row with only the ID, DBID, UUID, first name and sync
     * status columns; the caller closes it.
     */
    public Cursor readStatus(SQLiteDatabase db) {
        String[] projection = {"ID", "DBID", "UUID", "FIRST_NAME",
                "SYNC_STATUS"};
        Log.d("DB","readstatus function");
        return db.query("PERSON_TABLE", projection, null, null,
                null, null,null);
    }

    /**
     * Returns every person row with the columns listed in the projection; ENTRY_TYPE is not among
     * them.
     */
    public Cursor readFromLocalStorage(SQLiteDatabase db) {
        String[] projection = {"ID", "DBID", "UUID", "QRCODE","HOUSEHOLD","FIRST_NAME" ,"MIDDLE_NAME" ,"LAST_NAME",
                "CONTACT",   "ADDRESS", "DATE_TIME",   "SYNC_STATUS"};
        Log.d("DB","readFromLocalStorage function");
        return db.query("PERSON_TABLE", projection, null, null,
         null, null,null);
    }
    public Cursor getUnSyncCursor(SQLiteDatabase db) {
        // Rows that have not been uploaded yet have no server DBID
        String queryString=" SELECT * FROM QRCODE_TABLE WHERE DBID='' ";

        Log.d("SCAN33","queryString."+queryString);
        return db.rawQuery(queryString, null);
    }

    /**
     * Selects person rows whose SYNC_STATUS equals the bound argument "0"; the caller closes the
     * cursor.
     */
    public Cursor getUnSync(SQLiteDatabase db) {
        String[] projection = {"ID", "DBID", "UUID", "QRCODE","HOUSEHOLD","FIRST_NAME" ,"MIDDLE_NAME" ,"LAST_NAME",
                "CONTACT",   "ADDRESS", "DATE_TIME",   "SYNC_STATUS"};
        String selection = "SYNC_STATUS=?";
        String[] args = {"0"};
        Log.d("DB","getUnSync function");
        return db.query("PERSON_TABLE", projection, selection, args,
                null, null,null);
    }

    /**
     * Marks the person rows for one UUID with a new sync status and server DBID. LIKE with a plain
     * value acts as an equality match that ignores ASCII case, but a '%' or '_' inside the uuid
     * would act as a wildcard.
     */
    public void updateLocalDatabase(String uuid, int status,String dbid,SQLiteDatabase db)
    {
        Log.d("DB","updateLocalDatabase UUID="+uuid+" dbid="+dbid);
        ContentValues values = new ContentValues();
        values.put("SYNC_STATUS", status);
        values.put("DBID", dbid);
        String selection = "UUID LIKE ?";
        String[] selectionArgs = {uuid};
        db.update("PERSON_TABLE", values, selection, selectionArgs);
    }
    /**
     * Once DBID is set to a non-empty value, the row no longer matches the DBID='' filter used by
     * getUnSyncCursor and getAllToSync.
     */
    public void updateQRDatabase(String uuid, int status,String dbid,SQLiteDatabase db)
    {
        Log.d("DB","updateLocalDatabase UUID="+uuid+" dbid="+dbid);
        ContentValues values = new ContentValues();
        values.put("DB_IS_SYND", status);
        values.put("DBID", dbid);
        String selection = "UUID LIKE ?";
        String[] selectionArgs = {uuid};
        db.update("QRCODE_TABLE", values, selection, selectionArgs);
    }


    /**
     * LIKE with an empty pattern matches only empty strings, so this removes just the QR rows that
     * still have no server DBID, not every row.
     */
    public void deleteQRall(Context context){
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Log.d("DB","deleteQRall");
        String selection = "DBID LIKE ?";
        String[] selectionArgs = {""};

        db.delete("QRCODE_TABLE", selection, selectionArgs);
    }

    /**
     * Reads columns 0, 1 and 2 by position as ID, METADATA and VALUE, so it depends on the session
     * table being created with that column order.
     */
    public List<NameValuePair> allValuePairs() {
        List<NameValuePair> NameValuePairListItems = new ArrayList<NameValuePair>();
        String queryString= " SELECT * FROM SESSION_TABLE ORDER BY ID ASC ";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(queryString, null);
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(0);
                String meta = cursor.getString(1);
                String value = cursor.getString(2);

                NameValuePair nvpc = new NameValuePair(id, meta,value);
                NameValuePairListItems.add(nvpc);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return NameValuePairListItems;
    }

    /**
     * COUNT(*) always yields exactly one row, so the loop runs once. It returns the number of QR
     * rows still without a DBID, and 0 only when every row has one.
     */
    public int getAllToSync() {
        int iLastRow = 0;
        String queryString= " SELECT COUNT(*) AS ALLROWS  FROM QRCODE_TABLE WHERE DBID='' ";
        Log.d("SCAN33","queryString."+queryString);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(queryString, null);
        if (cursor.moveToFirst()) {
            do {
                iLastRow = cursor.getInt(0);
                Log.d("SCAN33","inside query."+iLastRow);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return iLastRow;
    }

    /**
     * Maps columns by position, so the indexes must follow the column order that the person
     * table's create statement defines; index 10 is not read.
     */
    public List<Person> allPersons() {
        List<Person> personListItems = new ArrayList<Person>();

        String queryString= " SELECT * FROM PERSON_TABLE ORDER BY ID ASC ";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(queryString, null);
        if (cursor.moveToFirst()) {
            do {

                int id = cursor.getInt(0);
                String uuid = cursor.getString(1);
                String qrcode = cursor.getString(2);
                int dbid = cursor.getInt(3);
                String household = cursor.getString(4);
                String firstname = cursor.getString(5);
                String lastname = cursor.getString(6);
                String middlename = cursor.getString(7);
                String contact = cursor.getString(8);
                String address = cursor.getString(9);
                String datetime = cursor.getString(11);
                String entrytype = cursor.getString(12);
                int synstatus = cursor.getInt(13);
                Person personcursor = new Person(id,dbid,qrcode,uuid,household,datetime,contact,address,entrytype,lastname,firstname,middlename,synstatus);

                personListItems.add(personcursor);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return personListItems;
    }

    /**
     * For example, with IDs 1 to 25 the inner query keeps 25 down to 16, and the outer query
     * returns them as 16 through 25; with fewer than ten rows, all of them come back.
     */
    public List<Person> cursor() {
        List<Person> personListItems = new ArrayList<Person>();

        // Last 10 rows, oldest first
        String queryString= "SELECT * FROM (SELECT * FROM PERSON_TABLE"+
                " ORDER BY ID DESC LIMIT 10) ORDER BY ID ASC ";

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(queryString, null);
        if (cursor.moveToFirst()) {
            do {

                int id = cursor.getInt(0);
                String uuid = cursor.getString(1);
                String qrcode = cursor.getString(2);
                int dbid = cursor.getInt(3);
                String household = cursor.getString(4);
                String firstname = cursor.getString(5);
                String lastname = cursor.getString(6);
                String middlename = cursor.getString(7);
                String contact = cursor.getString(8);
                String address = cursor.getString(9);
                String datetime = cursor.getString(11);
                String entrytype = cursor.getString(12);
                int synstatus = cursor.getInt(13);
                Person personcursor = new Person(id,dbid,qrcode,uuid,household,datetime,contact,address,entrytype,lastname,firstname,middlename,synstatus);

                personListItems.add(personcursor);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return personListItems;
    }

    /**
     * Builds full QRCodeClass objects from positional columns, skipping indexes 3 and 11; the
     * order depends on the QR table's create statement.
     */
    public List<QRCodeClass> getallQr() {
        List<QRCodeClass> personListItems = new ArrayList<QRCodeClass>();

        String queryString = "SELECT * FROM  QRCODE_TABLE" +
                "  ORDER BY ID ASC ";

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(queryString, null);
        if (cursor.moveToFirst()) {
            do {

                int id = cursor.getInt(0);
                String qrcode = cursor.getString(1);
                String uuid = cursor.getString(2);
                String dbid = cursor.getString(4);
                String firstname = cursor.getString(5);
                String middlename = cursor.getString(6);
                String lname = cursor.getString(7);
                String contact = cursor.getString(8);
                String address = cursor.getString(9);
                String datetime = cursor.getString(10);
                String entrytype = cursor.getString(12);
                String establishment = cursor.getString(13);
                int synstatus = cursor.getInt(14);
                QRCodeClass personcursor = new QRCodeClass(id, dbid, uuid, qrcode, datetime, contact, address, establishment, entrytype, lname, firstname, middlename, synstatus);

                personListItems.add(personcursor);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return personListItems;
    }

    /**
     * Same last-ten window as cursor(), but for QR rows, and it fills only the fields taken by the
     * shorter QRCodeClass constructor.
     */
    public List<QRCodeClass> getLastQr() {
        List<QRCodeClass> personListItems = new ArrayList<QRCodeClass>();

        // Last 10 rows, oldest first
        String queryString= "SELECT * FROM (SELECT * FROM QRCODE_TABLE"+
                " ORDER BY ID DESC LIMIT 10) ORDER BY ID ASC ";

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(queryString, null);
        if (cursor.moveToFirst()) {
            do {

                int id = cursor.getInt(0);
                String qrcode = cursor.getString(1);
                String uuid = cursor.getString(2);
                String firstname = cursor.getString(5);
                String lname = cursor.getString(7);
                String datetime = cursor.getString(10);
                String entrytype = cursor.getString(12);
                String establishment = cursor.getString(13);
                int synstatus = cursor.getInt(14);
                QRCodeClass personcursor = new QRCodeClass( id,
                        uuid,
                        qrcode,

                        datetime,
                        establishment,
                        entrytype,
                        lname,
                        firstname, synstatus);
                personListItems.add(personcursor);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return personListItems;
    }
    /**
     * Looks up the person rows with this QR code. If several rows match, the last one read is
     * returned; no match returns null, and any exception while reading also ends in null after the
     * finally block.
     */
    public Person checkFlag(String code) {
        Log.d("SCAN33","checkFlag."+code);

        // A placeholder that is always replaced inside the loop, because this branch is only
        // reached when at least one row exists.
        Person personcursor = new Person(0,0,"","","","",0,"");
        String queryString = "SELECT * FROM PERSON_TABLE WHERE QRCODE=?";
        Log.d("SCAN33","queryString."+queryString);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(queryString, new String[]{String.valueOf(code)});
        try {
            if (cursor.moveToFirst()) {
                do {

                    int personID = cursor.getInt(0);
                    String uuid = cursor.getString(1);
                    String qrcode = cursor.getString(2);
                    int dbid = cursor.getInt(3);
                    String household = cursor.getString(4);
                    String firstname = cursor.getString(5);
                    String lastname = cursor.getString(6);
                    String middlename = cursor.getString(7);
                    String contact = cursor.getString(8);
                    String address = cursor.getString(9);
                    String flag_time = cursor.getString(10);
                    // Here positions 10 to 13 are read as flag time, flag value, flag message and
                    // sync status, whereas allPersons reads 11 and 12 as date and entry type.
                    int isFlag = cursor.getInt(11);
                    String flagmessage = cursor.getString(12);
                    String synstatus = cursor.getString(13);

                    Log.d("SCAN33","personID "+personID);
                    Log.d("SCAN33","uuid "+uuid);
                    Log.d("SCAN33","qrcode "+qrcode);
                    Log.d("SCAN33","dbid "+dbid);
                    Log.d("SCAN33","household "+household);
                    Log.d("SCAN33","middlename "+middlename);
                    Log.d("SCAN33","lastname "+lastname);
                    Log.d("SCAN33","firstname "+firstname);
                    Log.d("SCAN33","contact "+contact);
                    Log.d("SCAN33","contact "+contact);
                    Log.d("SCAN33","datetime "+flag_time);
                    Log.d("SCAN33","isflag "+isFlag);
                    Log.d("SCAN33","flagmessage "+flagmessage);
                    Log.d("SCAN33","sync "+synstatus);

                    personcursor = new Person(personID, dbid, qrcode, lastname, firstname, middlename, isFlag,
                            flagmessage);
                } while (cursor.moveToNext());
                return personcursor;
            } else {
                return null;
            }
        }catch(Exception e){

        } finally {
            // The cursor and database are closed on every path.
            cursor.close();
            db.close();
        }
        return null;
    }


    /**
     * A plain insert with no check for an existing key, unlike saveSessionString.
     * SQLiteDatabase.insert returns -1 on failure, and that is mapped to false.
     */
    public boolean addOneNameValue(NameValuePair smItem) {
        Log.d("SCAN33","nameValuePair - nameValuePair add="+smItem.toString());
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("METADATA", smItem.getName());
        values.put("VALUE", smItem.getValue());
        long insert = db.insert("SESSION_TABLE", null, values);
        if (insert == -1) {
            return false;
        } else {
            return true;
        }

    }
    /**
     * Stores a flagged-person record with MIDDLE_NAME always empty; UUID and sync status are not
     * written.
     */
    public boolean addOnePerson(Person smItem) {
        Log.d("SCAN33","addOnePerson - person add="+smItem.toString());
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("QRCODE", smItem.getQrcode());
        values.put("DBID", smItem.getDbid());
        values.put("FIRST_NAME", smItem.getFirstname());
        values.put("LAST_NAME", smItem.getLastname());
        values.put("MIDDLE_NAME", "");
        values.put("ISFLAG", smItem.getIsflagged());
        values.put("FLAGMESSAGE", smItem.getFlagmessage());
        long insert = db.insert("PERSON_TABLE", null, values);
        if (insert == -1) {
            return false;
        } else {
            return true;
        }

    }

    // Returns true only when a new row was inserted
    public boolean addOrUpdateOnePerson(Person smItem) {
        // The DBID is joined into the SQL text as is, so it matches a numeric or unquoted value;
        // for example, a DBID of 42 gives "WHERE DBID=42".
        String queryString = "SELECT DBID FROM PERSON_TABLE WHERE DBID="+smItem.getDbid();
        Log.d("SCAN33","queryString."+queryString);
        Log.d("SCAN33","person.toString()."+smItem.toString());
        // Only logged; the row count decides between update and insert.
        int dbid=0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(queryString, null);
        long insert=-1;
        try {
            if (cursor.moveToFirst()) {
                do {
                    dbid = cursor.getInt(0);
                } while (cursor.moveToNext());}

            Log.d("SCAN33", "dbid=." + dbid + "  person.getDbid()=" + smItem.getDbid());

            // With one or more matching rows, the update path runs and insert stays -1, so the
            // method returns false even when the update succeeds; an exception also leaves -1 and
            // returns false.
            if (cursor.getCount() > 0) {
                // Update Record
                Log.d("DB","dbid.equals(person.getDbid()) " + dbid);
                ContentValues values = new ContentValues();
                values.put("QRCODE", smItem.getQrcode());
                values.put("DBID", smItem.getDbid());
                values.put("FIRST_NAME", smItem.getFirstname());
                values.put("LAST_NAME", smItem.getLastname());
                values.put("MIDDLE_NAME", "");
                values.put("ISFLAG", smItem.getIsflagged());
                values.put("FLAGMESSAGE", smItem.getFlagmessage());
                Log.d("DB","updateSession for=FIRST_NAME value=DBID");

                // The where clause is built by concatenation, so every row with that DBID receives
                // the new values.
                db.update("PERSON_TABLE", values, "DBID =" + smItem.getDbid(), null);


            } else {
                // Insert Record
                Log.d("DB","else for=FIRST_NAME value=DBID");
                ContentValues values = new ContentValues();
                values.put("QRCODE", smItem.getQrcode());
                values.put("DBID", smItem.getDbid());
                values.put("FIRST_NAME", smItem.getFirstname());
                values.put("LAST_NAME", smItem.getLastname());
                values.put("MIDDLE_NAME", "");
                values.put("ISFLAG", smItem.getIsflagged());
                values.put("FLAGMESSAGE", smItem.getFlagmessage());

                insert = db.insert("PERSON_TABLE", null, values);}
        } catch (Exception e) {
        }
        cursor.close();

            if (insert == -1) {
                return false;
            } else {
                return true;
            }

    }

    /**
     * After this, every QR row has an empty DBID and the failed status, so getAllToSync counts
     * every row and getUnSyncCursor returns all of them; a holds the number of rows changed, and
     * errors are dropped silently.
     */
    public void updateALL() {
        try {
            SQLiteDatabase db = getReadableDatabase();
            ContentValues values = new ContentValues();

            Log.d("SCAN33", "updateALL =");
            values.put("DB_IS_SYND", DbQRCode.SYNC_STATUS_FAILED);
            values.put("DBID", "");

            // update all rows
            int a = db.update("QRCODE_TABLE", values, null, null);
            Log.d("SCAN33", "return a=" + a);

        } catch (Exception e) {
        }
    }


    /**
     * Inserts one scanned QR entry with the sync state taken from the object; an empty DBID here
     * is what marks the row as pending upload.
     */
    public boolean addOne(QRCodeClass smItem) {
            SQLiteDatabase db = getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("QRCODE", smItem.getQrcode());
        values.put("DBID", smItem.getDbid());
        values.put("UUID", smItem.getUuid());
            values.put("FIRST_NAME", smItem.getFirstname());
            values.put("MIDDLE_NAME", smItem.getMiddlename());
            values.put("LAST_NAME", smItem.getLastname());
            values.put("ESTABLISHMENT", smItem.getEstablishment());
            values.put("DATE", smItem.getDate());
            values.put("ENTRY_TYPE", smItem.getEntry_type());
            values.put("CONTACT", smItem.getContact());
            values.put("DB_IS_SYND", smItem.getSync_status());

            long insert = db.insert("QRCODE_TABLE", null, values);
            if (insert == -1) {
                return false;
            } else {
                return true;
            }

    }

    void createPerson() {}
}
