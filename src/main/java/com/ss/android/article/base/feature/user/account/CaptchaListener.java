package com.ss.android.article.base.feature.user.account;

import com.ss.android.account.activity.mobile.MobileFragments;

/**
 * Answer of the captcha dialog during a password change: repeats the change-password request
 * with the captcha; cancelling closes the dialog.
 */
class CaptchaListener implements MobileFragments.CaptchaDialogFragment.CaptchaListener {
    final AccountSettingFragment fragment;

    CaptchaListener(AccountSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(String captcha, int scenario) {
        fragment.showProgressDialog();
        fragment.mobilePresenter.changePassword(fragment.accountHelper, "", captcha, scenario);
    }

    @Override
    public void onCancel() {
        fragment.accountHelper.dismissCaptcha();
    }
}
