package com.ss.android.common.util;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * Runs JavaScript in a WebView.
 */
public final class JsUtils {

    private JsUtils() {
    }

    /**
     * Evaluates the script (with or without a "javascript:" prefix); loadUrl before KitKat.
     */
    public static void evaluateJs(WebView webView, String script) {
        if (webView == null || TextUtils.isEmpty(script)) {
            return;
        }
        String body = script.trim();
        if (body.startsWith("javascript:")) {
            body = body.substring("javascript:".length()).trim();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(body, null);
        } else {
            webView.loadUrl("javascript:" + body);
        }
    }
}
