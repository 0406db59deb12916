/*
 * Immutable name/value pair that implements the HTTP library's NameValuePair interface; the name
 * is required and the value may be null. equals, hashCode and toString each handle a null value as
 * its own case. equals and hashCode go through HashUtils, so two pairs with the same name and both
 * values null are equal and hash alike.
 */
package app.pair;

import org.apache.http.util.Args;
import app.util.HashUtils;

import java.io.Serializable;

public class NameValuePair implements org.apache.http.NameValuePair, Cloneable, Serializable {

    private final String name;
    private final String value;

    public NameValuePair(final String name, final String value) {
        super();
        // Args.notNull throws when name is null, so later methods can call name.equals and
        // name.length without a check; value gets no such check.
        Args.notNull(name, "Name");
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * The fields are final Strings, which are immutable, so the shallow copy made by Object.clone
     * gives an independent pair.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof NameValuePair) {
            // Both the check and the cast are against this class, so any other NameValue type
            // compares as not equal.
            final NameValuePair that = (NameValuePair) object;
            // The name can be compared directly because the constructor rejects null; the value
            // goes through HashUtils because it may be null on either side.
            return this.name.equals(that.name)
                    && HashUtils.equalsOrBothNull(this.value, that.value);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Seeds with 17, then folds in the name and then the value. For example, a null value adds
        // 0, giving (17*37 + name.hashCode())*37.
        int hash = 17;
        hash = HashUtils.appendHash(hash, this.name);
        hash = HashUtils.appendHash(hash, this.value);
        return hash;
    }

    @Override
    public String toString() {
        // A null value prints only the name, such as "key". The pair ("key","1") prints "key=1",
        // and its builder is presized to 3 + 1 for "=" + 1 = 5 chars.
        if (this.value == null) {
            return this.name;
        }
        final int len = this.name.length() + 1 + this.value.length();
        final StringBuilder sb = new StringBuilder(len);
        sb.append(this.name);
        sb.append("=");
        sb.append(this.value);
        return sb.toString();
    }
}
