package com.ss.android.article.base.utils;

import android.net.Uri;

import java.util.Map;

/**
 * Adds query parameters to a URL.
 */
public class UrlUtils {

    /** Appends params (and fragment, when not null) to url; existing parameters stay. */
    public static String appendParams(String url, Map<String, String> params, String fragment) {
        if (url == null) {
            return null;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        if (fragment != null) {
            builder.fragment(fragment);
        }
        return builder.build().toString();
    }
}
