/*
 * Holds two strings with getters and setters; both start null, and the setters accept any value,
 * including null, without checks.
 */
package ir.dormeVio.okhttp.Modles;

/**
 * A mutable key and value, such as a form's id and title. reset keeps nothing.
 */
public class NameValuePair {

    String key, value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The argument is ignored; key and value keep their contents.
     */
    public void reset(String value) {
    }
}
