/*
 * Logs the signature-row event and, when the fragment has an auth helper, opens the description
 * dialog filled with the account manager's current description.
 */
package com.ss.android.account.activity;

import android.view.View;

/**
 * The description row of the account settings opens the description dialog.
 */
class DescClickListener implements View.OnClickListener {
    final AccountSettingsFragment fragment;

    DescClickListener(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.trackEvent("account_setting_signature");
        // Without an auth helper, the click is only logged.
        if (fragment.authHelper != null) {
            fragment.authHelper.showDescDialog(fragment.accountManager.getUserDescription());
        }
    }
}
