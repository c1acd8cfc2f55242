package com.ss.android.account.v2.view;

import com.ss.android.account.customview.dialog.CaptchaHelper;
import com.ss.android.account.mvp.AccountDialogBase;

/**
 * What the second step of the password reset (code and new password) asks of its screen.
 */
public interface RetrievePasswordStep2View extends AccountDialogBase {
    void showLoading();

    void hideLoading();

    void showAuthCodeError(String message);

    void showPasswordError(String message);

    void showToast(String message);

    void showMessage(int messageRes, int duration);

    void setResendCountdown(int seconds);

    void showConfirmDialog(String captcha, String message, int scene, CaptchaHelper.CaptchaCallback callback);

    void hideConfirmDialog();
}
