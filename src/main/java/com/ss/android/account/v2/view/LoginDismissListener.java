/*
 * Notifies the presenter whenever the loading dialog closes, whether hideLoading dismissed it or
 * the user did. showLoading registers it once, when the dialog is first created.
 */
package com.ss.android.account.v2.view;

import android.content.DialogInterface;

import com.ss.android.account.v2.presenter.LoginPresenter;

class LoginDismissListener implements DialogInterface.OnDismissListener {
    final AccountMobileLoginFragment fragment;

    LoginDismissListener(AccountMobileLoginFragment accountMobileLoginFragment) {
        fragment = accountMobileLoginFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        ((LoginPresenter) fragment.getPresenter()).onLoadingDismissed();
    }
}
