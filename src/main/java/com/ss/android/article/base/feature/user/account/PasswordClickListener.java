/*
 * Handles taps on the password row, which is visible only while a mobile number is bound. It logs
 * change_password and shows a cancellable confirm dialog whose message is formatted with the bound
 * mobile account name. Cancel just closes the dialog, and confirm continues in
 * PasswordConfirmListener.
 */
package com.ss.android.article.base.feature.user.account;

import android.view.View;

import com.ss.android.account.model.PlatformModel;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.dialog.AdDialog;

class PasswordClickListener implements View.OnClickListener {
    final AccountSettingFragment fragment;

    PasswordClickListener(AccountSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sendEvent("change_password");
        AdDialog.AlertDialogBuilder builder = AppData.getInstance().createDialog(fragment.getActivity());
        builder.setTitle(AppResources.StringRes.modify_password_dlg_title);
        builder.setMessage(fragment.getString(AppResources.StringRes.change_password_confirm,
                new Object[]{PlatformModel.MOBILE.accountName}));
        builder.setNegativeButton(AppResources.StringRes.ss_cancel, null);
        builder.setPositiveButton(AppResources.StringRes.ss_confirm, new PasswordConfirmListener(this));
        builder.setCancelable(true);
        builder.show();
    }

}
