/*
 * Listener for quickLogin. A what-10 QuickLoginResponse passes its userInfo to onSuccess. A
 * what-11 CaptchaResponse passes the code, the text from AccountApi.resolveErrorMessage, and the
 * response as payload to onError.
 */
package com.ss.android.account.v2.request;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.activity.mobile.MobileAccountService;

class UserInfoCallback implements WeakHandler.CollectionListener {
    final AccountApi api;
    final BaseCallback callback;

    UserInfoCallback(AccountApi api, BaseCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10 && msg.obj instanceof MobileAccountService.QuickLoginResponse) {
            MobileAccountService.QuickLoginResponse response = (MobileAccountService.QuickLoginResponse) msg.obj;
            if (callback != null) {
                callback.onSuccess(response.userInfo);
            }
        } else if (msg.what == 11 && msg.obj instanceof MobileAccountService.CaptchaResponse) {
            MobileAccountService.CaptchaResponse response = (MobileAccountService.CaptchaResponse) msg.obj;
            if (callback != null) {
                callback.onError(response.errorCode, api.resolveErrorMessage(response), response);
            }
        }
    }
}
