/*
 * Cancels the presenter's pending request when the login progress dialog is dismissed. This also
 * covers the dismissals done by hideLoading and onDestroyView.
 */
package com.ss.android.account.v2.view;

import android.content.DialogInterface;

import com.ss.android.account.v2.presenter.PasswordLoginPresenter;

class LoginDialogDismissListener implements DialogInterface.OnDismissListener {
    private final PasswordLoginFragment owner;


    LoginDialogDismissListener(PasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((PasswordLoginPresenter) owner.getPresenter()).cancelRequest();
    }
}
