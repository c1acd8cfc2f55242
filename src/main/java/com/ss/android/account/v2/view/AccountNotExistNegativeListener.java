package com.ss.android.account.v2.view;

import android.content.DialogInterface;

/**
 * Cancel of the "no account for this number" dialog: closes it.
 */
class AccountNotExistNegativeListener implements DialogInterface.OnClickListener {
    final PasswordLoginFragment owner;

    AccountNotExistNegativeListener(PasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.checkAccount("account_not_exist_cancel");
        dialog.dismiss();
    }
}
