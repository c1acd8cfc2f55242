/*
 * Wraps a Uri.Builder started from the given url, or from empty text when the url is null. Each
 * addParam appends one query parameter, with a null value written as empty text, and build returns
 * the assembled url.
 */
package com.ss.android.common.util;

import android.net.Uri;

/**
 * Adds query parameters to a url; values are url-encoded.
 */
public class UrlBuilder {

    private final Uri.Builder builder;

    public UrlBuilder(String url) {
        this.builder = Uri.parse(url != null ? url : "").buildUpon();
    }

    public UrlBuilder addParam(String key, String value) {
        builder.appendQueryParameter(key, value != null ? value : "");
        return this;
    }

    public UrlBuilder addParam(String key, long value) {
        return addParam(key, String.valueOf(value));
    }

    public String build() {
        return builder.build().toString();
    }
}
