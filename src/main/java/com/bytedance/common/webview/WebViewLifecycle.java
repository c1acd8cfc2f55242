package com.bytedance.common.webview;

import android.webkit.WebView;

/**
 * Pauses and resumes a WebView with its host screen, so hidden pages stop their work and media.
 * JavaScript timers are shared by every WebView of the process: resume restarts them, and pause
 * leaves them running for the other screens' pages.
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
