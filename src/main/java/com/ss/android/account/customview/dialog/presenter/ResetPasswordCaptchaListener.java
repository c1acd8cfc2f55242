package com.ss.android.account.customview.dialog.presenter;

import com.ss.android.account.customview.dialog.CaptchaHelper;

/**
 * The captcha asked for while resetting the password was solved: a new code is sent with it.
 */
class ResetPasswordCaptchaListener implements CaptchaHelper.CaptchaCallback {
    final ResetPasswordCallback callback;

    ResetPasswordCaptchaListener(ResetPasswordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String captcha) {
        callback.presenter.sendCodeInternal(captcha, true);
    }
}
