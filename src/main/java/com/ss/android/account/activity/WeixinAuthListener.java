package com.ss.android.account.activity;

import com.bytedance.article.depend.api.WeiboAuthCallback;

/**
 * Answer of a Weibo authorisation by code: the code goes to the web sign-in page; an error ends
 * the authorisation.
 */
class WeixinAuthListener implements WeiboAuthCallback {
    final AuthorizeActivity activity;

    WeixinAuthListener(AuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthSuccess(String code) {
        activity.requestSent = true;
        activity.startAuthUrl("code=" + android.net.Uri.encode(code));
    }

    @Override
    public void onAuthError(int errorCode, String message) {
        activity.onBackPressed();
    }
}
