package com.ss.android.newmedia.webview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Applies the app's standard WebView settings: JavaScript and DOM storage on, wide view port,
 * no zoom controls, and software rendering when hardware acceleration is off.
 */
public class WebViewSettings {
    private final Context context;
    private boolean hardwareAccelerated = true;

    private WebViewSettings(Context context) {
        this.context = context;
    }

    public static WebViewSettings from(Context context) {
        return new WebViewSettings(context);
    }

    public WebViewSettings setHardwareAccelerated(boolean accelerated) {
        this.hardwareAccelerated = accelerated;
        return this;
    }

    @SuppressWarnings("SetJavaScriptEnabled")
    public void apply(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        if (Build.VERSION.SDK_INT >= 17) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (!hardwareAccelerated) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * The ad tracking script of an ad page as a javascript: URL, with the ad id available to it as
     * adId; null when there is no script.
     */
    public static String getAdTrackScript(String js, long adId) {
        if (TextUtils.isEmpty(js)) {
            return null;
        }
        return "javascript:(function(){var adId=" + adId + ";" + js + "})()";
    }
}
