/*
 * Listener for uploadAvatar. Any what-10 message counts as success, and its obj is cast to String,
 * matching the avatar URL that AvatarUploadTask sends. What 11 with a CaptchaResponse, such as
 * UploadFailedResponse or NoNetworkResponse, becomes onError.
 */
package com.ss.android.account.v2.request;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.activity.mobile.MobileAccountService;

class StringCallback implements WeakHandler.CollectionListener {
    final AccountApi api;
    final BaseCallback callback;

    StringCallback(AccountApi api, BaseCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // Unlike the other listeners, no type check guards this branch; a null obj simply gives
        // onSuccess(null).
        if (msg.what == 10) {
            if (callback != null) {
                callback.onSuccess((String)msg.obj);
            }
        } else if (msg.what == 11 && msg.obj instanceof MobileAccountService.CaptchaResponse) {
            MobileAccountService.CaptchaResponse response = (MobileAccountService.CaptchaResponse) msg.obj;
            if (callback != null) {
                callback.onError(response.errorCode, api.resolveErrorMessage(response), response);
            }
        }
    }
}
