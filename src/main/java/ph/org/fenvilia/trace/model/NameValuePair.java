/*
 * Holds one session row as read back by DbHelper.allValuePairs. Its toString is the line
 * NameValueActivity shows.
 */
package ph.org.fenvilia.trace.model;

/**
 * One row of SESSION_TABLE: its id, the METADATA key and its VALUE.
 */
public class NameValuePair {
    private int id;
    private String name;
    private String value;

    public NameValuePair(int id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * ListScreensTest matches this exact format, for example name='establishment', value='Cafe'.
     */
    @Override
    public String toString() {
        return "NameValuePair{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
