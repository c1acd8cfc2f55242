package com.bytedance.article.depend.impl;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.article.depend.api.ArticleAuthCallback;
import com.bytedance.article.depend.api.ArticleCallback;
import com.bytedance.common.utility.Logger;

/**
 * Stand-in for the Weibo sign-in SDK bridge. The Weibo app and SDK are not available in this
 * build, so every request reports "not installed" to the registered callback and
 * {@link #startWeiboAuthForResult} returns false, letting the caller fall back to web sign-in.
 */
public class ArticleDepend {

    private static final ArticleDepend INSTANCE = new ArticleDepend();

    private static final String NOT_INSTALLED = "weibo not installed";

    private Activity activity;

    private ArticleCallback callback;

    private ArticleAuthCallback authCallback;

    public static ArticleDepend getInstance() {
        return INSTANCE;
    }

    /** Remembers the screen and its callbacks; pass nulls to unregister. */
    public void register(Activity activity, ArticleCallback callback, ArticleAuthCallback authCallback) {
        this.activity = activity;
        this.callback = callback;
        this.authCallback = authCallback;
    }

    /** SDK sign-in: asks the host to start authorization, which falls back to the web. */
    public void requestWeiboLogin(Activity activity) {
        Logger.i("ArticleDepend", "weibo sdk login requested: " + NOT_INSTALLED);
        if (authCallback != null) {
            authCallback.onAuthRequest();
        } else if (callback != null) {
            callback.onError(NOT_INSTALLED);
        }
    }

    /** Legacy bind through the Weibo app: not installed. */
    public void requestWeiboBind(Activity activity) {
        Logger.i("ArticleDepend", "weibo bind requested: " + NOT_INSTALLED);
        if (callback != null) {
            callback.onError(NOT_INSTALLED);
        }
    }

    /** Returns false: the Weibo app cannot be started. */
    public boolean startWeiboAuthForResult(Activity activity, int requestCode) {
        return false;
    }

    /** A result coming back to the host; without the SDK only a cancel can arrive. */
    public void handleAuthResult(int requestCode, int resultCode, Intent data) {
        if (callback != null && resultCode != Activity.RESULT_OK) {
            callback.onCancel();
        }
    }

    public void handleLegacyResult(int resultCode, Intent data) {
        if (callback != null && resultCode != Activity.RESULT_OK) {
            callback.onCancel();
        }
    }
}
