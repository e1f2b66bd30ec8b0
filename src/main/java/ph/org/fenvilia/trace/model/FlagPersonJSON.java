/*
 * Models the JSON body of the flagged-person list as Gson reads it: each field binds to the short
 * key in its SerializedName, and only the person list has a getter. Keys absent from the JSON
 * leave their field null, so getPersonList can return null.
 */
package ph.org.fenvilia.trace.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlagPersonJSON {

    @SerializedName("p")
    private List<Person> personList;
    @SerializedName("us")
    private String username;
    @SerializedName("pa")
    private String password;
    @SerializedName("m")
    private String message;
    @SerializedName("t")
    private String type;
    @SerializedName("ke")
    private String loginkey;
    @SerializedName("lo")
    private String location;

    /**
     * toString does not include this list.
     */
    @SerializedName("ml")
    private List<String> messageList;

    public List<Person> getPersonList() {
        return personList;
    }

    @Override
    public String toString() {
        return "FlagPersonJSON{" +
                "username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", message='" + message + '\'' +
                ", type='" + type + '\'' +
                ", loginkey='" + loginkey + '\'' +
                ", location='" + location + '\'' +
                ", personList=" + personList +
                '}';
    }
}
