/*
 * Represents one person in three shapes, one per constructor: a flag-list entry with database id,
 * QR code, names and flag; a full local record with identity, contact and sync fields; and a
 * stored record with middle name and flag. Gson maps the six annotated fields to single-letter
 * JSON keys, while the rest use their own field names. Most string getters turn null into an empty
 * string, but getQrcode, getDate, getEntry_type and getFlagmessage still return null.
 */
package ph.org.fenvilia.trace.model;

import com.google.gson.annotations.SerializedName;

public class Person {

    /**
     * The JSON keys a to f are not in field order: c is the first name and d the last name.
     */
    @SerializedName("a")
    private int dbid;

    @SerializedName("b")
    private String qrcode;

    @SerializedName("d")
    private String lastname;

    @SerializedName("c")
    private String firstname;

    @SerializedName("f")
    private String flagmessage;

    /**
     * Kept as an int, not a boolean; the constructors store whatever number they get, with no
     * conversion.
     */
    @SerializedName("e")
    private int isflagged;

    /**
     * Fields from here down have no SerializedName, so Gson reads and writes them under their
     * field names.
     */
    private int id;
    private String uuid;
    private String household;
    private String middlename;
    private String date;
    private String contact;
    private String address;
    private String entry_type;
    private String versioncode;
    private int sync_status;

    /**
     * Leaves every unannotated field at its default: id and sync_status 0, the strings null.
     */
    public Person(int dbid, String qrcode, String firstname, String lastname, String flagmessage, int isflagged) {
        this.dbid = dbid;
        this.qrcode = qrcode;
        this.firstname = firstname;
        this.lastname = lastname;
        this.flagmessage = flagmessage;
        this.isflagged = isflagged;
    }

    /**
     * Takes last name before first name, unlike the first constructor; swapping the two arguments
     * silently swaps the names. isflagged and flagmessage stay at 0 and null.
     */
    public Person(int id, int dbid, String qrcode, String uuid, String household, String date, String contact, String address, String entry_type, String lastname, String firstname, String middlename, int sync_status) {
        this.id = id;
        this.dbid = dbid;
        this.qrcode = qrcode;
        this.uuid = uuid;
        this.household = household;
        this.date = date;
        this.contact = contact;
        this.address = address;
        this.entry_type = entry_type;
        this.lastname = lastname;
        this.firstname = firstname;
        this.middlename = middlename;
        this.sync_status = sync_status;
    }

    /**
     * Also takes last name before first; sync_status stays 0 and the uuid, household, date,
     * contact, address and entry type stay null.
     */
    public Person(int id, int dbid, String qrcode, String lastname, String firstname, String middlename, int isflagged, String flag_message) {
        this.id = id;
        this.dbid = dbid;
        this.qrcode = qrcode;
        this.lastname = lastname;
        this.firstname = firstname;
        this.middlename = middlename;
        this.isflagged = isflagged;
        this.flagmessage = flag_message;
    }

    @Override
    public String toString() {
        return "Person{" +
                "id=" + id +
                ", dbid=" + dbid +
                ", qrcode='" + qrcode + '\'' +
                ", uuid='" + uuid + '\'' +
                ", household='" + household + '\'' +
                ", date='" + date + '\'' +
                ", contact='" + contact + '\'' +
                ", address='" + address + '\'' +
                ", entry_type='" + entry_type + '\'' +
                ", versioncode='" + versioncode + '\'' +
                ", sync_status=" + sync_status +
                ", flagmessage='" + flagmessage + '\'' +
                ", isflagged=" + isflagged +
                '}';
    }

    public String getFlagmessage() {
        return flagmessage;
    }

    public void setFlagmessage(String flagmessage) {
        this.flagmessage = flagmessage;
    }

    /**
     * Returns the raw int, whereas DbPersonTwo and PersonFromDatabase treat exactly 1 as flagged
     * and any other number as not.
     */
    public int getIsflagged() {
        return isflagged;
    }

    public void setIsflagged(int isflagged) {
        this.isflagged = isflagged;
    }

    public int getSync_status() {
        return sync_status;
    }

    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    public int getDbid() {
        return dbid;
    }

    public void setDbid(int dbid) {
        this.dbid = dbid;
    }

    /**
     * Returns "" for null, so a Person built by the first constructor gives "" here.
     */
    public String getMiddlename() {
        if (middlename == null) {
            return "";
        }
        return middlename;
    }

    public void setMiddlename(String middlename) {
        this.middlename = middlename;
    }

    public String getHousehold() {
        if (household == null) {
            return "";
        }
        return household;
    }

    public void setHousehold(String household) {
        this.household = household;
    }

    public String getContact() {
        if (contact == null) {
            return "";
        }
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getAddress() {
        if (address == null) {
            return "";
        }
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUuid() {
        if (uuid == null) {
            return "";
        }
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLastname() {
        if (lastname == null) {
            return "";
        }
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getFirstname() {
        if (firstname == null) {
            return "";
        }
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Unlike the name getters, returns null when no QR code was set.
     */
    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEntry_type() {
        return entry_type;
    }

    public void setEntry_type(String entry_type) {
        this.entry_type = entry_type;
    }
}
