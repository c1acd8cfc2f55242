/*
 * Saves the mobile traffic notification choice from a switch and updates the tip text under it. It
 * also marks the settings screen as changed.
 */
package com.ss.android.article.base.feature.mine;

import android.widget.CompoundButton;

import com.ss.android.article.base.AppResources;

class MobileTrafficCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BaseSettingActivity activity;

    MobileTrafficCheckListener(BaseSettingActivity baseSettingActivity) {
        this.activity = baseSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.settingsManager.setMobileTrafficNotifyEveryTime(isChecked);
        // Checked means "notify every time"; unchecked means "notify once".
        this.activity.mobileTrafficTipText.setText(isChecked ? AppResources.StringRes.setting_mobile_traffic_everytime : AppResources.StringRes.setting_mobile_traffic_once);
        // Flags on the activity that a setting was modified; this listener sets it and never
        // clears it.
        this.activity.settingsChanged = true;
    }
}
