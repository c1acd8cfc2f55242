package com.ss.android.account.activity;

import android.view.View;

/**
 * The avatar row of the account settings offers to take or pick a new picture.
 */
class AvatarClickListener implements View.OnClickListener {
    final AccountSettingsFragment fragment;

    AvatarClickListener(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.trackEvent("account_setting_avatar");
        if (fragment.authHelper != null) {
            fragment.authHelper.showPicker();
        }
    }
}
