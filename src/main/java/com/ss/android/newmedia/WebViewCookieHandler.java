/*
 * Joins the java.net cookie machinery to the WebView cookie store. get reads the WebView cookies
 * for a URI and turns them into a request header. put copies every Set-Cookie or Set-Cookie2
 * header value from a response into the same store.
 */
package com.ss.android.newmedia;

import android.webkit.CookieManager;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * java.net CookieHandler backed by the WebView CookieManager, so HTTP requests made by the app and
 * pages in its WebViews share one cookie store.
 */
class WebViewCookieHandler extends CookieHandler {
    private final CookieManager cookieManager;

    WebViewCookieHandler(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        // A missing URI yields an empty map, so no Cookie header is added.
        if (uri == null) {
            return Collections.emptyMap();
        }
        String cookie = cookieManager.getCookie(uri.toString());
        // An empty cookie string counts as no cookie, which avoids sending a blank Cookie header.
        if (cookie == null || cookie.length() == 0) {
            return Collections.emptyMap();
        }
        Map<String, List<String>> result = new HashMap<>();
        // The CookieManager returns every cookie for the URL as one "a=1; b=2" string, so it is
        // sent as the single value of one header.
        result.put("Cookie", Collections.singletonList(cookie));
        return result;
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        if (uri == null || responseHeaders == null) {
            return;
        }
        String url = uri.toString();
        for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
            String key = entry.getKey();
            // Header names are matched without regard to case. Null keys are skipped, which covers
            // the status line that HttpURLConnection reports under a null key.
            if (key == null || !(key.equalsIgnoreCase("Set-Cookie") || key.equalsIgnoreCase("Set-Cookie2"))) {
                continue;
            }
            for (String value : new ArrayList<>(entry.getValue())) {
                cookieManager.setCookie(url, value);
            }
        }
    }
}
