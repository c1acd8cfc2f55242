/*
 * Hooks a detail page implements to follow its web view: page start, progress, finish and errors,
 * resource loads, URL override decisions, showing and hiding a full-screen custom view, and lookup
 * of JS bridges.
 */
package com.ss.android.article.base.feature.detail2;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ss.android.article.base.feature.app.jsbridge.JsBridge;
import com.ss.android.newmedia.web.WebViewBridge;

public interface DetailWebCallback {
    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);
    void onProgressChanged(WebView webView, int progress);
    void onPageStarted(WebView webView, String url);
    void onPageFinished(WebView webView, String url, boolean hasError, boolean hasText);
    void onReceivedError(WebView webView, int errorCode, String desp, String failingUrl);
    boolean shouldOverrideUrl(WebView webView, String url);
    WebViewBridge getJsBridge(String label);
    void onLoadResource(WebView webView, String url);
    void onHideCustomView();
    JsBridge getBridge();
}
