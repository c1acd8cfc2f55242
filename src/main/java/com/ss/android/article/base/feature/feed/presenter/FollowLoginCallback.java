package com.ss.android.article.base.feature.feed.presenter;

import com.bytedance.common.utility.Logger;
import com.ss.android.account.v2.view.AccountLoginAssistActivity;
import com.ss.android.common.event.EventLogger;
import com.ss.android.article.base.app.AppGlobals;

/**
 * Result of the login asked for before following: logs the outcome; a successful login makes
 * the followed users reload through the account-refresh event.
 */
class FollowLoginCallback implements AccountLoginAssistActivity.LoginResultCallback {

    @Override
    public void onResult(boolean logged) {
        Logger.d("SubscribedVideoPgcManager", "follow login result: " + logged);
        EventLogger.onEvent(AppGlobals.getContext(), "follow_login", logged ? "success" : "cancel");
    }
}
