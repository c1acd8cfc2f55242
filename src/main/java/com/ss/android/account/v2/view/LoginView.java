/*
 * Lists the screen operations the SMS-code login presenter calls: loading state, error marks on
 * the phone and code fields, toasts, the resend countdown, the prefilled number, and the captcha
 * dialog.
 */
package com.ss.android.account.v2.view;

import com.ss.android.account.customview.dialog.CaptchaHelper;
import com.ss.android.account.mvp.AccountDialogBase;

/**
 * What the SMS-code login presenter asks of its screen.
 */
public interface LoginView extends AccountDialogBase {
    void showLoading();

    void hideLoading();

    void showPhoneError();

    void showAuthCodeError(String error);

    void showToast(String message);

    void updateResendCountdown(int seconds);

    void setPhoneNumber(String phone);

    void showVerifyDialog(String captcha, String message, int scene, CaptchaHelper.CaptchaCallback callback);

    void dismissVerifyDialog();
}
