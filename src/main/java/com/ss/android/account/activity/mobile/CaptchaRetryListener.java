package com.ss.android.account.activity.mobile;

/**
 * Answer of the captcha dialog of a number step: the step repeats its request with the captcha;
 * cancelling closes the dialog.
 */
class CaptchaRetryListener implements MobileFragments.CaptchaDialogFragment.CaptchaListener {
    final MobileFragments.MobileBaseFragment fragment;
    final MobileAccountService.CaptchaResponse response;

    CaptchaRetryListener(MobileFragments.MobileBaseFragment fragment, MobileAccountService.CaptchaResponse response) {
        this.fragment = fragment;
        this.response = response;
    }

    @Override
    public void onConfirm(String captcha, int scenario) {
        fragment.onError(captcha, scenario);
    }

    @Override
    public void onCancel() {
        fragment.dismissCaptcha();
    }
}
