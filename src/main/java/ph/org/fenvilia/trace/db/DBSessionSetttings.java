/*
 * Keeps the login flag, a percentage and the current Establishment in static fields, so every
 * caller in the process shares one copy. The instance methods only build SQL text for a session
 * key/value table.
 */
package ph.org.fenvilia.trace.db;

import ph.org.fenvilia.trace.model.Establishment;

/**
 * Session Settings
 * - Holds the login state, percentage and establishment in memory
 */
public class DBSessionSetttings {
    public static final String SESSION_TABLE = "SESSION_TABLE";
    public static final String COLUMN_META= "METADATA";
    public static final String COLUMN_VALUE = "VALUE";

    //Notes: Db does not store data. Will have to reset after every restart/Session ended
    private static boolean isLogin;
    /**
     * Percentage starts at 0 and establishment at null, so getEstablishment returns null until
     * setEstablishment is called.
     */
    private static int percentage=0;
    private static Establishment establishment=null;

    public static boolean isIsLogin() {
        return isLogin;
    }

    public static void setIsLogin(boolean isLogin) {
        DBSessionSetttings.isLogin = isLogin;
    }

    public static int getPercentage() {
        return percentage;
    }

    public static void setPercentage(int percentage) {
        DBSessionSetttings.percentage = percentage;
    }

    public static Establishment getEstablishment() {
        return establishment;
    }

    public static void setEstablishment(Establishment establishment) {
        DBSessionSetttings.establishment = establishment;
    }

    /**
     * Returns the statement text without running it, so the caller executes it. The IF EXISTS in
     * dropDB lets a drop run before any create.
     */
    public String createDB(){
        return "CREATE TABLE "
                + SESSION_TABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_META + " TEXT, "
                + COLUMN_VALUE + " TEXT"
                + ");";
    }
    public String dropDB(){
        return   "DROP TABLE IF EXISTS " + SESSION_TABLE;
    }
}
