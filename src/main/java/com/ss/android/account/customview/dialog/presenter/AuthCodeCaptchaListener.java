package com.ss.android.account.customview.dialog.presenter;

import com.ss.android.account.customview.dialog.CaptchaHelper;

/**
 * The code dialog's captcha was solved: a new code is sent with it.
 */
class AuthCodeCaptchaListener implements CaptchaHelper.CaptchaCallback {
    final AuthCodePresenter presenter;

    AuthCodeCaptchaListener(AuthCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(String captcha) {
        presenter.sendCodeInternal(captcha, true);
    }
}
