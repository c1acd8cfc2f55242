/*
 * Opens the fragment's logout confirmation dialog when the logout row is clicked.
 */
package com.ss.android.account.activity;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {

    final AccountSettingsFragment activity;

    LogoutClickListener(AccountSettingsFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLogoutDialog();
    }

}
