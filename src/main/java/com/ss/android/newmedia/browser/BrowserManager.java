package com.ss.android.newmedia.browser;

import android.app.Activity;
import android.webkit.WebView;

import com.ss.android.common.app.WebViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the WebViews an activity created outside its own layout (pre-warmed or detached pages),
 * so they are destroyed with the activity instead of leaking it.
 */
public class BrowserManager {
    private static final Map<Activity, List<WebView>> webViews = new WeakHashMap<>();

    public static synchronized void register(Activity activity, WebView webView) {
        if (activity == null || webView == null) {
            return;
        }
        List<WebView> list = webViews.get(activity);
        if (list == null) {
            list = new ArrayList<>();
            webViews.put(activity, list);
        }
        if (!list.contains(webView)) {
            list.add(webView);
        }
    }

    /** Destroys the WebViews registered for the activity and forgets them. */
    public static void unregister(Activity activity) {
        List<WebView> list;
        synchronized (BrowserManager.class) {
            list = webViews.remove(activity);
        }
        if (list == null) {
            return;
        }
        for (WebView webView : list) {
            WebViewUtils.destroyWebView(webView);
        }
    }
}
