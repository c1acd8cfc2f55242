package com.ss.android.http.legacy.header;

/**
 * The Apache-style name of a request parameter; the same pair as NameValue, so lists of either
 * go to the same POST helpers.
 */
public class BasicNameValuePair extends NameValue {
    public BasicNameValuePair(String name, String value) {
        super(name, value);
    }
}
