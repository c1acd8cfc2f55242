package com.bytedance.frameworks.baselib.network.http.util;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects query parameters in insertion order and builds the URL with them appended
 * (URL-encoded, after any query the URL already has).
 */
public class ParamBuilder {

    private String url;

    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public ParamBuilder() {
    }

    public ParamBuilder(String url) {
        this.url = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** Adds (or replaces) a parameter; the value is written with String.valueOf. */
    public ParamBuilder addParam(String name, Object value) {
        if (name != null) {
            params.put(name, String.valueOf(value));
        }
        return this;
    }

    /** The parameters added so far, in order. */
    public Map<String, String> getParams() {
        return params;
    }

    /** The URL with the parameters appended as a query string. */
    public String build() {
        StringBuilder sb = new StringBuilder(url != null ? url : "");
        boolean hasQuery = sb.indexOf("?") >= 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!hasQuery) {
                sb.append('?');
                hasQuery = true;
            } else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
                sb.append('&');
            }
            sb.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return build();
    }
}
