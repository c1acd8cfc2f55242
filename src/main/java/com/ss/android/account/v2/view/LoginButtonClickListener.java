/*
 * Handles the login button along one of three paths, checked in order: the auth fragment, then an
 * ongoing registration, then the default login navigation.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.ss.android.account.bus.event.ActionEvent;
import com.ss.android.messagebus.EventBus;

class LoginButtonClickListener implements View.OnClickListener {
    final AccountLoginActivity activity;

    LoginButtonClickListener(final AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (activity.isAuthFragmentShown()) {
            EventBus.post(new ActionEvent());
        } else if (activity.registerStarted) {
            activity.showQuitRegisterDialog();
        } else {
            // Setting active first keeps DrawerStateListener from navigating too; the runnable
            // then navigates once 300 ms have passed, while the drawer closes.
            activity.active = true;
            activity.drawer.close();
            activity.handler.postDelayed(new DelayedLoginRunnable(this), 300);
        }
    }


}
