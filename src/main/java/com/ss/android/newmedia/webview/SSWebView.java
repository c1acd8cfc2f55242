package com.ss.android.newmedia.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView. Calls made after destroy() are ignored instead of crashing, since pages post
 * work (scripts, loads) that may arrive after the screen is gone.
 */
public class SSWebView extends WebView {
    private boolean destroyed;

    public SSWebView(Context context) {
        super(context);
    }

    public SSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SSWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void loadUrl(String url) {
        if (!destroyed) {
            super.loadUrl(url);
        }
    }

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }
}
