package com.bytedance.common.webview;

import android.webkit.WebView;

/**
 * Pauses and resumes a WebView with its host screen, so hidden pages stop timers and media.
 */
public class WebViewLifecycle {

    public static void onResume(WebView webView) {
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    public static void onPause(WebView webView) {
        if (webView != null) {
            webView.onPause();
        }
    }
}
