/*
 * Checked-change handler that forwards the switch's new state to the activity's
 * onAutoPlayNextChanged; it fires on every change, including changes made in code.
 */
package com.ss.android.article.base.feature.mine;

import android.widget.CompoundButton;

class FirstToggleListener implements CompoundButton.OnCheckedChangeListener {
    final BaseSettingActivity activity;

    FirstToggleListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onAutoPlayNextChanged(isChecked);
    }
}
