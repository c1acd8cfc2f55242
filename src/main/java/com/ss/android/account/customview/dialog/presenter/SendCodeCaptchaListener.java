package com.ss.android.account.customview.dialog.presenter;

import com.ss.android.account.customview.dialog.CaptchaHelper;

/**
 * The captcha asked for while sending a code was solved: the code is sent again with it.
 */
class SendCodeCaptchaListener implements CaptchaHelper.CaptchaCallback {
    final SendCodeCallback callback;

    SendCodeCaptchaListener(SendCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String captcha) {
        callback.presenter.sendCodeInternal(captcha, callback.resend);
    }
}
