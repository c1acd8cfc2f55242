package com.ss.android.article.base.feature.user.account;

import android.app.Activity;
import android.content.DialogInterface;

import com.ss.android.account.customview.dialog.AccountDialogs;

/**
 * "Bind" in the dialog shown when the last bound platform is about to be unbound: opens the
 * bind-mobile dialog, and the account is refreshed once a number is bound.
 */
class BindThirdClickListener implements DialogInterface.OnClickListener {
    final AccountSettingFragment fragment;

    BindThirdClickListener(AccountSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.sendEvent("bind_mobile_for_unbind");
        Activity activity = fragment.getActivity();
        if (activity != null) {
            AccountDialogs.showBindMobileDialog(activity, new UnbindDialogListener(this));
        }
    }
}
