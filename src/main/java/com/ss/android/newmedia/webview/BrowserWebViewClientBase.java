/*
 * Base client that refuses any page with a certificate error and logs load failures before the
 * default handling.
 */
package com.ss.android.newmedia.webview;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.common.utility.Logger;

/**
 * WebViewClient base of the app's browsers: refuses pages whose certificate is invalid and logs
 * load errors.
 */
public class BrowserWebViewClientBase extends WebViewClient {

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger.w("BrowserWebViewClient", "ssl error, page refused: " + error);
        // Cancelling stops the load instead of going on past the certificate error.
        handler.cancel();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.w("BrowserWebViewClient", "load error " + errorCode + " " + description + " " + failingUrl);
        // The error is only logged; the default handling still runs.
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
