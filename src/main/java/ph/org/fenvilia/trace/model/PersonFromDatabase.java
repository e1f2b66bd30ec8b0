/*
 * Carries one person row with its flag state, filled in one step by the constructor. The int flag
 * passed in becomes a boolean, and the other fields are kept exactly as given and exposed through
 * plain getters and setters.
 */
package ph.org.fenvilia.trace.model;

public class PersonFromDatabase {

    /**
     * Name order here is first, middle, last; isflagged is true only when the argument is exactly
     * 1, so 1 gives true and 0 or 2 give false.
     */
    public PersonFromDatabase(int id, int dbid, String qrcode, String first_name, String middle_name, String last_name, int isflagged, String fmessage) {
        this.id = id;
        this.dbid = dbid;
        this.qrcode = qrcode;
        this.first_name = first_name;
        this.last_name = last_name;
        this.middle_name = middle_name;
        this.flag_message = fmessage;
        this.isflagged = isflagged == 1;
    }

    /**
     * Declared after the constructor, but Java field order does not affect the assignments made
     * there.
     */
    private int id;
    private int dbid;
    private String qrcode;
    private String first_name;
    private String last_name;
    private String middle_name;
    private String flag_message;
    private boolean isflagged;

    @Override
    public String toString() {
        return "PersonFromDatabase{" +
                "id=" + id +
                ", dbid=" + dbid +
                ", qrcode='" + qrcode + '\'' +
                ", first_name='" + first_name + '\'' +
                ", last_name='" + last_name + '\'' +
                ", flag_message='" + flag_message + '\'' +
                ", isflagged=" + isflagged +
                '}';
    }

    /**
     * Returns null if the constructor got null; there is no empty-string fallback as in Person.
     */
    public String getMiddle_name() {
        return middle_name;
    }

    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDbid() {
        return dbid;
    }

    public void setDbid(int dbid) {
        this.dbid = dbid;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getFlag_message() {
        return flag_message;
    }

    public void setFlag_message(String flag_message) {
        this.flag_message = flag_message;
    }

    public boolean isIsflagged() {
        return isflagged;
    }

    public void setIsflagged(boolean isflagged) {
        this.isflagged = isflagged;
    }
}
