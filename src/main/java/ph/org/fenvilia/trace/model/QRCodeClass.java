/*
 * Holds one QR code scan with the person and place, and turns it into a JSON fragment for upload.
 * Two constructors fill either the full set of fields or a short set without database id, contact,
 * address and middle name. toStringJson reads the fields directly while the string getters turn
 * null into an empty string, so the two views of an unset field differ. It is also the request and
 * response type of the saveqr call in JsonPlaceHolderApi.
 */
package ph.org.fenvilia.trace.model;

import org.json.JSONObject;

public class QRCodeClass {

    /**
     * Full form; id is a boxed Integer, so null can be passed here.
     */
    public QRCodeClass(Integer id, String dbid, String qrcode, String uuid, String date, String contact, String address, String entry_type, String establishment, String lastname, String firstname, String middlename, int sync_status) {
        this.id = id;
        this.dbid = dbid;
        this.qrcode = qrcode;
        this.uuid = uuid;
        this.date = date;
        this.contact = contact;
        this.address = address;
        this.entry_type = entry_type;
        this.establishment = establishment;
        this.lastname = lastname;
        this.firstname = firstname;
        this.middlename = middlename;
        this.sync_status = sync_status;
    }

    /**
     * Short form: dbid, contact, address and middlename stay null, and toStringJson then writes
     * each of them as the quoted text "null".
     */
    public QRCodeClass(Integer id, String qrcode, String uuid, String date, String entry_type, String establishment, String lastname, String firstname, int sync_status) {
        this.id = id;
        this.qrcode = qrcode;
        this.uuid = uuid;
        this.date = date;
        this.entry_type = entry_type;
        this.establishment = establishment;
        this.lastname = lastname;
        this.firstname = firstname;
        this.sync_status = sync_status;
    }

    /**
     * Boxed Integer: getId unboxes it and throws NullPointerException when it is null.
     */
    private Integer id;
    private String dbid;
    private String qrcode;
    private String uuid;
    private String date;
    private String contact;
    private String address;
    private String entry_type;
    private String establishment;
    private String lastname;
    private String firstname;
    private String middlename;
    private int sync_status;

    /**
     * Builds the text by concatenation rather than through a JSON object. For example, lastname
     * O"Neil is written as "O\"Neil", and joining several entries into a valid JSON array needs
     * square brackets around them and the final comma removed.
     */
    public String toStringJson() {
        // One JSON object with its values escaped, followed by "," to separate it from the next
        // entry. sync_status is written as a quoted string and id is left out.
        return "{\"dbid\":" + quote(dbid) + ", \"qrcode\":" + quote(qrcode) + ", " +
                "\"uuid\":" + quote(uuid) + ", \"date\":" + quote(date) + ", \"contact\":" + quote(contact) + ", \"address\":" + quote(address) + ", " +
                "\"entry_type\":" + quote(entry_type) + ", \"establishment\":" + quote(establishment) + ", \"lastname\":" + quote(lastname) +
                ", \"firstname\":" + quote(firstname) + ", \"middlename\":" + quote(middlename) + ", " +
                "\"sync_status\":\"" + sync_status + "\"" +
                "},";
    }

    /**
     * String.valueOf turns null into the four letters null, so the result is "null" in quotes
     * rather than a JSON null; JSONObject.quote adds the surrounding quotes and escapes quotes,
     * backslashes and control characters.
     */
    private static String quote(String value) {
        return JSONObject.quote(String.valueOf(value));
    }

    @Override
    public String toString() {
        return "QRCodeClass{" +
                "id=" + id +
                ", dbid='" + dbid + '\'' +
                ", qrcode='" + qrcode + '\'' +
                ", uuid='" + uuid + '\'' +
                ", entry_type='" + entry_type + '\'' +
                ", establishment='" + establishment + '\'' +
                ", lastname='" + lastname + '\'' +
                ", firstname='" + firstname + '\'' +
                ", sync_status=" + sync_status +
                '}';
    }

    public int getId() {
        return id;
    }

    /**
     * Takes an int, so after this call id can no longer be null.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns "" for a null dbid, which the short constructor leaves unless setDbid is called.
     */
    public String getDbid() {
        if (dbid == null) {
            return "";
        }
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public String getQrcode() {
        if (qrcode == null) {
            return "";
        }
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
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

    public String getDate() {
        if (date == null) {
            return "";
        }
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getEntry_type() {
        if (entry_type == null) {
            return "";
        }
        return entry_type;
    }

    public void setEntry_type(String entry_type) {
        this.entry_type = entry_type;
    }

    public String getEstablishment() {
        if (establishment == null) {
            return "";
        }
        return establishment;
    }

    public void setEstablishment(String establishment) {
        this.establishment = establishment;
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

    public String getMiddlename() {
        if (middlename == null) {
            return "";
        }
        return middlename;
    }

    public void setMiddlename(String middlename) {
        this.middlename = middlename;
    }

    /**
     * Both constructors take this value, so it is never left at a default.
     */
    public int getSync_status() {
        return sync_status;
    }

    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }
}
