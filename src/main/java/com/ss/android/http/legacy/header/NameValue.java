/*
 * Holds one form parameter. Its equals, hashCode and toString each treat a null value as a case of
 * its own, and the required non-null name is what equals and hashCode rely on.
 */
package com.ss.android.http.legacy.header;

/**
 * A request parameter: a name and its value, as sent in a form POST.
 */
public class NameValue {
    private final String name;
    private final String value;

    public NameValue(String name, String value) {
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof rather than a class check, so a BasicNameValuePair equals a NameValue with
        // the same name and value.
        if (!(o instanceof NameValue)) {
            return false;
        }
        NameValue other = (NameValue) o;
        return name.equals(other.name) && (value == null ? other.value == null : value.equals(other.value));
    }

    @Override
    public int hashCode() {
        // A null value hashes as 0, which keeps this consistent with equals, where two null values
        // match.
        return name.hashCode() * 31 + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        // A null value prints as empty; for example, name "q" with a null value gives "q=".
        return name + "=" + (value == null ? "" : value);
    }
}
