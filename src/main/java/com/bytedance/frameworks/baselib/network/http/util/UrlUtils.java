package com.bytedance.frameworks.baselib.network.http.util;

import android.net.Uri;
import android.util.Pair;

import java.util.Map;

/**
 * URL helpers for the request layer.
 */
public class UrlUtils {

    /**
     * Splits a URL into ("scheme://authority", "/path") and puts its decoded query parameters
     * into {@code query}. Returns null for a URL without scheme or host.
     */
    public static Pair<String, String> splitUrl(String url, Map<String, String> query) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getAuthority() == null) {
            return null;
        }
        String host = uri.getScheme() + "://" + uri.getAuthority();
        String path = uri.getEncodedPath();
        if (path == null || path.isEmpty()) {
            path = "/";
        }
        if (query != null) {
            for (String name : uri.getQueryParameterNames()) {
                query.put(name, uri.getQueryParameter(name));
            }
        }
        return new Pair<>(host, path);
    }
}
