/*
 * Dialog callback owned by a BindThirdClickListener, reaching the fragment through that owner.
 * Confirm refreshes the account via AccountManager, and cancel does nothing.
 */
package com.ss.android.article.base.feature.user.account;

import com.ss.android.account.AccountManager;
import com.ss.android.account.customview.dialog.AccountDialogs;

class UnbindDialogListener implements AccountDialogs.DialogCallback {
    final BindThirdClickListener owner;

    UnbindDialogListener(BindThirdClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        AccountManager.getInstance().refreshAccount(this.owner.fragment.getActivity());
    }
}
