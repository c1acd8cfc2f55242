/*
 * Holds the fragment only to reach its activity for the account refresh. onCancel is empty, so
 * dismissing the dialog changes nothing.
 */
package com.ss.android.article.base.feature.user.account;

import com.ss.android.account.AccountManager;
import com.ss.android.account.customview.dialog.AccountDialogs;

/**
 * Confirming the mobile bind dialog from openAuthorize refreshes the account.
 */
class AuthUnbindDialogListener implements AccountDialogs.DialogCallback {
    final AccountSettingFragment fragment;

    AuthUnbindDialogListener(AccountSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        AccountManager.getInstance().refreshAccount(fragment.getActivity());
    }
}
