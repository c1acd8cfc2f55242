package com.ss.android.article.base.feature.app.jsbridge;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Events an article web page sends to the app through the JS bridge.
 */
public interface JsEventListener {

    /** A browser-level event of the page (type) with its value. */
    void onBrowserEvent(String type, int nps);

    /** The page asks for the action panel of an article. */
    void onArticleAction(long groupId, String label);

    /** A custom page event with its group and data. */
    void onJsEvent(String type, String group, JSONObject data);

    /** The page finished its first load. */
    void onWebViewLoaded(WebView webView);

    /** Base for listeners that need only some of the events; the others are ignored. */
    class Adapter implements JsEventListener {
        @Override
        public void onBrowserEvent(String type, int nps) {
        }

        @Override
        public void onArticleAction(long groupId, String label) {
        }

        @Override
        public void onJsEvent(String type, String group, JSONObject data) {
        }

        @Override
        public void onWebViewLoaded(WebView webView) {
        }
    }
}
