/*
 * Listener for verifyMobile. What 10 with a VerifyMobileResponse reports success with null data,
 * as the result type is Void. What 11 with a CaptchaResponse reports the code, resolved message
 * and response.
 */
package com.ss.android.account.v2.request;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.activity.mobile.MobileAccountService;

class VoidCallback implements WeakHandler.CollectionListener {
    final AccountApi api;
    final BaseCallback callback;

    VoidCallback(AccountApi api, BaseCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10 && msg.obj instanceof MobileAccountService.VerifyMobileResponse) {
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else if (msg.what == 11 && msg.obj instanceof MobileAccountService.CaptchaResponse) {
            MobileAccountService.CaptchaResponse response = (MobileAccountService.CaptchaResponse) msg.obj;
            if (callback != null) {
                callback.onError(response.errorCode, api.resolveErrorMessage(response), response);
            }
        }
    }
}
