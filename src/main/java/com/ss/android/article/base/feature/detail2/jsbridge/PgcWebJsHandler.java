/*
 * Extends the shared JsBridge so that two page-sent messages, showTitleBarPgcLayout and
 * webviewContentResize, become calls on the WebViewCallback given to the constructor, while every
 * other action falls through to the superclass handler. Both of these actions are reported as
 * handled even when the callback is null, in which case they do nothing.
 */
package com.ss.android.article.base.feature.detail2.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.jsbridge.JsBridge;
import com.ss.android.newmedia.web.WebViewBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JsBridge for PGC webview
 */
public class PgcWebJsHandler extends JsBridge {

    public interface WebViewCallback {
        void onContentResized(int contentHeight);
        void onPgcLayoutChanged(boolean show);
    }

    private WebViewCallback resizeListener;

    public PgcWebJsHandler(AppData app, Context context, WebViewCallback listener) {
        super(app, context);
        resizeListener = listener;
    }

    @Override
    protected boolean handleJsMessage(WebViewBridge.JsMessage message, JSONObject jsonObject)
            throws JSONException {
        // A null or empty action becomes the empty string, because a switch on a null String
        // throws; the empty string then reaches the default branch.
        final String action = TextUtils.isEmpty(message.action) ? "" : message.action;
        boolean result = true;
        switch (action) {
            case "showTitleBarPgcLayout":
                if (resizeListener != null) {
                    // Missing params, or a missing or non-boolean show value, give false, so the
                    // pgc layout is hidden.
                    final boolean show = message.params != null
                            && message.params.optBoolean("show");
                    resizeListener.onPgcLayoutChanged(show);
                }
                break;
            case "webviewContentResize":
                if (resizeListener != null) {
                    final int contentHeight = message.params != null
                            ? message.params.optInt("height") : 0;
                    resizeListener.onContentResized(contentHeight);
                }
                break;
            default:
                // Whatever the base bridge returns is passed back unchanged for unknown actions.
                result = super.handleJsMessage(message, jsonObject);
                break;
        }
        return result;
    }
}
