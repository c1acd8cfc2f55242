package com.ss.android.account.customview.dialog;

import android.content.Intent;

import com.ss.android.account.mvp.AccountDialogBase;

/**
 * What the code and password presenters ask of the code input dialog.
 */
public interface PasswordView extends AccountDialogBase {
    void showError();

    void showPasswordError();

    void updateCountdown(int seconds);

    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void showPrompt(String prompt);

    void startActivityForResult(Intent intent, int requestCode);

    /**
     * Shows the captcha (a Base64 image) with a message, for the given scene; the callback gets
     * the typed answer.
     */
    void startPlatformLogin(String captcha, String message, int scene, CaptchaHelper.CaptchaCallback callback);

    void dismissProgress();
}
