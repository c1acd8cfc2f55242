/*
 * Callbacks RetrievePasswordFragment implements for loading, toasts, mobile errors and filling in
 * the number.
 */
package com.ss.android.account.v2.view;

import com.ss.android.account.mvp.AccountDialogBase;

public interface RetrievePasswordView extends AccountDialogBase {
    void showToast(final String message);
    void setMobileNum(final String mobile);
    void showLoading();
    void hideLoading();
    void showMobileError();

}
