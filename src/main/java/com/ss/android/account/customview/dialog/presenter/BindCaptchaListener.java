package com.ss.android.account.customview.dialog.presenter;

import com.ss.android.account.customview.dialog.CaptchaHelper;

/**
 * The captcha asked for while binding was solved: a new code is sent with it, to be entered again.
 */
class BindCaptchaListener implements CaptchaHelper.CaptchaCallback {
    final BindCallback callback;

    BindCaptchaListener(BindCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String captcha) {
        callback.presenter.sendCodeInternal(captcha, true);
    }
}
