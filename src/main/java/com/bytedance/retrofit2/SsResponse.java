package com.bytedance.retrofit2;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of a service call: HTTP status, the response headers (name/value pairs in order)
 * and the decoded body.
 */
public class SsResponse<T> {

    private final int code;

    private final List<String[]> headers;

    private final T body;

    public SsResponse(int code, List<String[]> headers, T body) {
        this.code = code;
        this.headers = headers != null ? headers : new ArrayList<String[]>();
        this.body = body;
    }

    public int code() {
        return code;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    /** Each header as {name, value}. */
    public List<String[]> headers() {
        return headers;
    }

    /** The first value of the named header (case-insensitive), or null. */
    public String header(String name) {
        for (String[] header : headers) {
            if (header[0].equalsIgnoreCase(name)) {
                return header[1];
            }
        }
        return null;
    }

    public T body() {
        return body;
    }
}
