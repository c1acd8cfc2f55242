/*
 * Extends the base web bridge for article pages. handleJsMessage checks each incoming action name
 * and passes browserEvent, articleAction, jsEvent and domReady messages to the JsEventListener set
 * by setJsEventListener. Content-height and panel-height reports go to the JsBridgeCallback set by
 * setCallback, but only when it is a HeightCallback. Any other action falls through to the base
 * bridge. When no event listener is set, those four messages are still claimed (true is returned)
 * but dropped.
 */
package com.ss.android.article.base.feature.app.jsbridge;

import android.content.Context;
import android.webkit.WebView;

import com.ss.android.article.base.app.AppData;
import com.ss.android.download.DownloadEventListener;
import com.ss.android.newmedia.web.WebViewBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JS bridge of the article pages: on top of the base bridge it passes the page's article
 * events to a JsEventListener and height reports to a JsBridgeCallback.
 */
public class JsBridge extends WebViewBridge {

    protected final AppData appData;
    private JsEventListener eventListener;
    private JsBridgeCallback bridgeCallback;

    public JsBridge(AppData appData, Context context) {
        super(context);
        this.appData = appData;
    }

    public JsBridge(AppData appData, Context context, DownloadEventListener downloadListener) {
        super(context, downloadListener);
        this.appData = appData;
    }

    public void setJsEventListener(JsEventListener listener) {
        this.eventListener = listener;
    }

    public void setCallback(JsBridgeCallback callback) {
        this.bridgeCallback = callback;
    }

    @Override
    protected boolean handleJsMessage(JsMessage message, JSONObject result) throws JSONException {
        String action = message.action;
        // A message without params gets an empty object, so the opt getters below return their
        // defaults (empty string, 0, null) instead of throwing.
        JSONObject params = message.params != null ? message.params : new JSONObject();
        JsEventListener listener = eventListener;
        if ("browserEvent".equals(action)) {
            if (listener != null) {
                listener.onBrowserEvent(params.optString("type"), params.optInt("nps"));
            }
            return true;
        }
        if ("articleAction".equals(action)) {
            if (listener != null) {
                listener.onArticleAction(params.optLong("group_id"), params.optString("label"));
            }
            return true;
        }
        if ("jsEvent".equals(action)) {
            if (listener != null) {
                listener.onJsEvent(params.optString("type"), params.optString("group"), params.optJSONObject("data"));
            }
            return true;
        }
        if ("domReady".equals(action)) {
            // domReady is forwarded only when the bridge currently has a WebView to hand to the
            // listener.
            WebView webView = getWebView();
            if (listener != null && webView != null) {
                listener.onWebViewLoaded(webView);
            }
            return true;
        }
        // Height reports are claimed only when the callback is a HeightCallback; otherwise false
        // is returned, and the base bridge is not asked to handle them.
        if ("webviewContentResize".equals(action) || "panelHeight".equals(action)) {
            if (bridgeCallback instanceof JsBridgeCallback.HeightCallback) {
                ((JsBridgeCallback.HeightCallback) bridgeCallback).onHeightChanged(params.optInt("height"));
                return true;
            }
            return false;
        }
        return super.handleJsMessage(message, result);
    }
}
