package com.ss.android.article.base.utils;

/**
 * Adds query parameters to a URL.
 */
public class UrlUtils {

    /**
     * Appends params, a query string such as "a=1&b=2", to url (after its own query, if any), and
     * the fragment when not null.
     */
    public static String appendParams(String url, String params, String fragment) {
        if (url == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(url);
        if (params != null && params.length() > 0) {
            String query = params.startsWith("?") || params.startsWith("&") ? params.substring(1) : params;
            out.append(url.indexOf('?') >= 0 ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?").append(query);
        }
        if (fragment != null) {
            out.append('#').append(fragment);
        }
        return out.toString();
    }
}
