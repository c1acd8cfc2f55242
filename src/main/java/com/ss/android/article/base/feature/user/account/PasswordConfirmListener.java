/*
 * On confirm, logs confirm_change, shows the fragment's progress dialog and starts changePassword
 * with accountHelper; ChangePasswordHandler later closes the dialog. Both mobilePresenter and
 * accountHelper must already exist from onActivityCreated.
 */
package com.ss.android.article.base.feature.user.account;

import android.content.DialogInterface;

class PasswordConfirmListener implements DialogInterface.OnClickListener {
    final PasswordClickListener owner;

    PasswordConfirmListener(PasswordClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.fragment.sendEvent("confirm_change");
        owner.fragment.showProgressDialog();
        owner.fragment.mobilePresenter.changePassword(owner.fragment.accountHelper, "", null, 13);
    }
}
