/*
 * Checked-change handler that passes every change of the switch's state to the activity's
 * onAutoPlayOnScrollChanged, whether the user or code made it.
 */
package com.ss.android.article.base.feature.mine;

import android.widget.CompoundButton;

class SecondToggleListener implements CompoundButton.OnCheckedChangeListener {
    final BaseSettingActivity activity;

    SecondToggleListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onAutoPlayOnScrollChanged(isChecked);
    }
}
