/*
 * Callback for the bind-mobile dialog opened from MobileClickListener. It reaches the fragment
 * through that listener, refreshes the account on confirm and ignores cancel.
 */
package com.ss.android.article.base.feature.user.account;

import com.ss.android.account.AccountManager;
import com.ss.android.account.customview.dialog.AccountDialogs;

class MobileUnbindDialogListener implements AccountDialogs.DialogCallback {
    final MobileClickListener parent;

    MobileUnbindDialogListener(MobileClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        AccountManager.getInstance().refreshAccount(parent.fragment.getActivity());
    }
}
