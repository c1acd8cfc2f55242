/*
 * Holds one header's name and value for the legacy HTTP helpers; the name is required, while the
 * value may be null.
 */
package com.ss.android.http.legacy.header;

import com.ss.android.http.legacy.HttpHeader;

/**
 * Immutable HTTP header.
 */
public class BasicHeader implements HttpHeader, Cloneable {
    private final String name;
    private final String value;

    public BasicHeader(String name, String value) {
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // A null value prints as empty; for example, name "Accept" with no value gives "Accept: ".
        return name + ": " + (value == null ? "" : value);
    }
}
