/*
 * Starts logout through the fragment when the logout confirmation's positive button is pressed.
 */
package com.ss.android.account.activity;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

    final AccountSettingsFragment activity;

    LogoutConfirmListener(AccountSettingsFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.logout();
    }

}
