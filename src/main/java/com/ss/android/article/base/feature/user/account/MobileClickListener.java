/*
 * Handles taps on the mobile row. With no number bound, it logs auth_mobile and opens the
 * bind-mobile dialog, whose confirm refreshes the account. With a number bound, it logs
 * change_mobile and starts MobileActivity for request 100, which onActivityResult answers on OK.
 */
package com.ss.android.article.base.feature.user.account;

import android.view.View;

import com.ss.android.account.activity.mobile.MobileActivity;
import com.ss.android.account.customview.dialog.AccountDialogs;
import com.ss.android.account.model.PlatformModel;

class MobileClickListener implements View.OnClickListener {
    final AccountSettingFragment fragment;

    MobileClickListener(AccountSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.accountManager.isBound(PlatformModel.MOBILE.key)) {
            fragment.sendEvent("auth_mobile");
            AccountDialogs.showBindMobileDialog(fragment.getActivity(), new MobileUnbindDialogListener(this));
        } else {
            fragment.sendEvent("change_mobile");
            MobileActivity.start(fragment, 100);
        }
    }

}
