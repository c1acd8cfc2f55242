/*
 * View contract for login screens, letting the presenter show a message and show or hide a loading
 * state.
 */
package com.ss.android.account.mvp;

public interface LoginView extends AccountDialogBase{
    void showMessage(String message);
    void showLoading();
    void hideLoading();
}
