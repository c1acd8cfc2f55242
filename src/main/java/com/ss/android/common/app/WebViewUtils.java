package com.ss.android.common.app;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bytedance.common.utility.Logger;

/**
 * Set-up, pausing and tearing down of the app's WebViews.
 */
public final class WebViewUtils {
    private static final String TAG = "WebViewUtils";
    private static boolean initialized;
    private static boolean warmedUp;

    private WebViewUtils() {
    }

    /**
     * Once per process: lets debug builds inspect WebViews.
     */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        if (Build.VERSION.SDK_INT >= 19 && Logger.debug()) {
            try {
                WebView.setWebContentsDebuggingEnabled(true);
            } catch (Throwable t) {
                Logger.w(TAG, "debugging not enabled: " + t);
            }
        }
    }

    /**
     * Loads the WebView engine once, off the first page's critical path, by creating and
     * dropping a WebView on the main thread.
     */
    public static void warmUp() {
        if (warmedUp) {
            return;
        }
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return;
        }
        warmedUp = true;
        init();
        try {
            WebView webView = new WebView(context);
            destroyWebView(webView);
        } catch (Throwable t) {
            Logger.w(TAG, "warm up failed: " + t);
        }
    }

    /**
     * Settings every in-app page needs: scripts, DOM storage, the default cache and pages that
     * fit the screen.
     */
    public static void setupWebView(Context context, WebView webView) {
        if (webView == null) {
            return;
        }
        init();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (context != null && context.getCacheDir() != null) {
            settings.setDatabaseEnabled(true);
        }
    }

    /**
     * Pauses the page; when the activity is finishing, the page is also emptied so its media
     * and scripts stop at once.
     */
    public static void pauseWebView(Activity activity, WebView webView) {
        if (webView == null) {
            return;
        }
        try {
            webView.onPause();
            if (activity != null && activity.isFinishing()) {
                webView.stopLoading();
                webView.loadUrl("about:blank");
            }
        } catch (Throwable t) {
            Logger.w(TAG, "pause failed: " + t);
        }
    }

    /**
     * Detaches the WebView from its parent and frees it.
     */
    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        try {
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        } catch (Throwable t) {
            Logger.w(TAG, "destroy failed: " + t);
        }
    }
}
