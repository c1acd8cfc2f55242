/*
 * Persists the alert-style welcome dialog's remind checkbox through AppConstants, using the
 * application context. AbstractSplashActivity reads the value back into remindChecked in onCreate.
 */
package com.ss.android.newmedia.activity;

import android.widget.CompoundButton;

import com.ss.android.newmedia.AppConstants;

class AlertRemindCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AbstractSplashActivity activity;

    AlertRemindCheckListener(AbstractSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        AppConstants.setRemindChecked(this.activity.getApplicationContext(), b);
    }
}
