package com.ss.android;

import android.webkit.WebViewClient;

import com.ss.android.newmedia.activity.browser.BrowserFragmentApi;

/**
 * Provider type the app registers to build the in-app browser's pieces: the WebViewClient of
 * plain web views and the fragment BrowserActivity hosts.
 */
public interface BrowserClientFactory {
    WebViewClient createWebViewClient();

    BrowserFragmentApi createBrowserClient();
}
