package com.ss.android.account.activity;

import android.os.Bundle;

import com.bytedance.article.depend.api.ArticleCallback;

/**
 * Answer of a Weibo SDK sign-in: the Weibo token values go to the web sign-in page as parameters;
 * an error or a cancel ends the authorisation.
 */
class ArticleResultListener implements ArticleCallback {
    final AuthorizeActivity activity;

    ArticleResultListener(AuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bundle values) {
        activity.handler.removeCallbacksAndMessages(null);
        activity.requestSent = true;
        StringBuilder extra = new StringBuilder();
        if (values != null) {
            for (String key : values.keySet()) {
                Object value = values.get(key);
                if (value != null) {
                    if (extra.length() > 0) {
                        extra.append('&');
                    }
                    extra.append(key).append('=').append(android.net.Uri.encode(String.valueOf(value)));
                }
            }
        }
        activity.startAuthUrl(extra.toString());
    }

    @Override
    public void onError(String message) {
        activity.onBackPressed();
    }

    @Override
    public void onCancel() {
        activity.onBackPressed();
    }
}
