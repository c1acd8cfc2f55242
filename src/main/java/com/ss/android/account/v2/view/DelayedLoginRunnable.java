/*
 * Opens the account navigation for the activity held by a LoginButtonClickListener, which posts
 * this runnable 300 ms after it starts closing the drawer.
 */
package com.ss.android.account.v2.view;

import com.ss.android.account.helper.AccountNavigator;

class DelayedLoginRunnable implements Runnable {
    final LoginButtonClickListener loginGate;

    DelayedLoginRunnable(final LoginButtonClickListener loginGate) {
        this.loginGate = loginGate;
    }

    @Override
    public void run() {
        AccountNavigator.navigate(loginGate.activity);
    }
}
