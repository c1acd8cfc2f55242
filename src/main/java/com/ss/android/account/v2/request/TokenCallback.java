/*
 * Listener for fetchCaptcha. What 10 with a FetchCaptchaResponse hands its captcha string to
 * onSuccess. What 11 with a CaptchaResponse hands the code, the resolved message and the response
 * to onError.
 */
package com.ss.android.account.v2.request;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.activity.mobile.MobileAccountService;

class TokenCallback implements WeakHandler.CollectionListener {
    final AccountApi api;
    final BaseCallback callback;

    TokenCallback(AccountApi api, BaseCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10 && msg.obj instanceof MobileAccountService.FetchCaptchaResponse) {
            MobileAccountService.FetchCaptchaResponse response = (MobileAccountService.FetchCaptchaResponse) msg.obj;
            if (callback != null) {
                callback.onSuccess(response.captcha);
            }
        } else if (msg.what == 11 && msg.obj instanceof MobileAccountService.CaptchaResponse) {
            MobileAccountService.CaptchaResponse response = (MobileAccountService.CaptchaResponse) msg.obj;
            if (callback != null) {
                callback.onError(response.errorCode, api.resolveErrorMessage(response), response);
            }
        }
    }
}
