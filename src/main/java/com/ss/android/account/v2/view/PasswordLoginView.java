/*
 * Lists the screen operations the password login presenter calls: loading, the no-account and
 * error dialogs, error marks on the number and password fields, toasts, the prefilled number, and
 * the captcha dialog.
 */
package com.ss.android.account.v2.view;

import com.ss.android.account.customview.dialog.CaptchaHelper;
import com.ss.android.account.mvp.AccountDialogBase;

/**
 * What the password login presenter asks of its screen.
 */
public interface PasswordLoginView extends AccountDialogBase {
    void showLoading();

    void hideLoading();

    void showAccountNotExistDialog();

    void showErrorDialog(String errorMessage);

    void showMobileError();

    void showPasswordError(String message);

    void showToast(String message);

    void setMobileNum(String mobileNum);

    /**
     * The callback gets the captcha the user types, so that the presenter can retry with it.
     */
    void showCaptchaDialog(String captcha, String message, int scene, CaptchaHelper.CaptchaCallback callback);

    void dismissCaptchaDialog();
}
