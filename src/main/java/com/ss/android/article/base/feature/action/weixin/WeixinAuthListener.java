/*
 * Auth callback that WeixinEntryActivity passes to WeixinAuthHelper. Success does nothing here; an
 * error finishes the owning activity unless it is already destroyed.
 */
package com.ss.android.article.base.feature.action.weixin;

import com.ss.android.account.auth.WeixinAuthHelper;

class WeixinAuthListener implements WeixinAuthHelper.AuthCallback {

    final WeixinEntryActivity activity;

    WeixinAuthListener(WeixinEntryActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAuthSuccess(String s) {

    }

    @Override
    public void onAuthError(int i, String s) {
        if(!this.activity.isActivityDestroyed())
            this.activity.finish();
    }
}
