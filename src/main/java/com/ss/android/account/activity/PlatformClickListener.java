package com.ss.android.account.activity;

import android.view.View;

/**
 * A platform row of the account settings: binds or unbinds that platform.
 */
class PlatformClickListener implements View.OnClickListener {
    final AccountSettingsFragment fragment;

    PlatformClickListener(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onPlatformItemClick(v);
    }
}
