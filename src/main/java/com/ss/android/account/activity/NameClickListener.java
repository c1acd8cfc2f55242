package com.ss.android.account.activity;

import android.view.View;

/**
 * The name row of the account settings opens the name dialog.
 */
class NameClickListener implements View.OnClickListener {
    final AccountSettingsFragment fragment;

    NameClickListener(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.trackEvent("account_setting_username");
        fragment.showModifyNameDialog(false, null);
    }
}
