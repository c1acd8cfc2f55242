/*
 * Forwards a switch change to the settings screen's danmaku handler with the value inverted.
 */
package com.ss.android.article.base.feature.mine;

import android.widget.CompoundButton;

class ReverseCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BaseSettingActivity activity;

    ReverseCheckListener(BaseSettingActivity baseSettingActivity) {
        this.activity = baseSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch is inverted: checked passes false and unchecked passes true.
        this.activity.onDanmakuChanged(!isChecked);
    }
}
