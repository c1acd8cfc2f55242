package com.ss.android.account.customview.dialog.presenter;

import com.ss.android.account.customview.dialog.CaptchaHelper;

/**
 * The captcha asked for while sending a code was solved: the same code request goes out with it.
 */
class SendAuthCodeCaptchaListener implements CaptchaHelper.CaptchaCallback {
    final SendAuthCodeCallback callback;

    SendAuthCodeCaptchaListener(SendAuthCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String captcha) {
        callback.presenter.sendAuthCodeInternal(callback.mobile, captcha, callback.type, callback.voice, callback.callback);
    }
}
