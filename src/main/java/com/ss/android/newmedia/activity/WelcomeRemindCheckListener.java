/*
 * Persists the full-screen welcome dialog's remind checkbox through AppConstants, using the
 * application context; AbstractSplashActivity reloads it into remindChecked in onCreate.
 */
package com.ss.android.newmedia.activity;

import android.widget.CompoundButton;

import com.ss.android.newmedia.AppConstants;

class WelcomeRemindCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AbstractSplashActivity activity;

    WelcomeRemindCheckListener(AbstractSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        AppConstants.setRemindChecked(this.activity.getApplicationContext(), b);
    }
}
