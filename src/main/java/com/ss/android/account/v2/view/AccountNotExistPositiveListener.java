package com.ss.android.account.v2.view;

import android.content.DialogInterface;

import com.ss.android.account.v2.presenter.PasswordLoginPresenter;

/**
 * Confirm of the "no account for this number" dialog: back to the code login, which registers the number.
 */
class AccountNotExistPositiveListener implements DialogInterface.OnClickListener {
    final PasswordLoginFragment owner;

    AccountNotExistPositiveListener(PasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.checkAccount("account_not_exist_register");
        dialog.dismiss();
        ((PasswordLoginPresenter) owner.getPresenter()).loginWithAuthCode(owner.mobileNumInput.getText().toString().trim());
    }
}
