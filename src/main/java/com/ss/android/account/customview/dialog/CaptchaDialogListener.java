package com.ss.android.account.customview.dialog;

import com.ss.android.account.activity.mobile.MobileFragments;

/**
 * Answer of the captcha dialog opened by a CaptchaHelper: the typed captcha goes to the waiting
 * request; cancelling closes it.
 */
class CaptchaDialogListener implements MobileFragments.CaptchaDialogFragment.CaptchaListener {
    final CaptchaHelper helper;
    final CaptchaHelper.CaptchaCallback callback;
    final int scene;

    CaptchaDialogListener(CaptchaHelper helper, CaptchaHelper.CaptchaCallback callback, int scene) {
        this.helper = helper;
        this.callback = callback;
        this.scene = scene;
    }

    @Override
    public void onConfirm(String captcha, int scenario) {
        if (callback != null) {
            callback.onResult(captcha);
        }
    }

    @Override
    public void onCancel() {
        helper.dismiss();
    }
}
