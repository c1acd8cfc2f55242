package com.ss.android.article.base.feature.mine;

import android.widget.CompoundButton;

class ReverseCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BaseSettingActivity activity;

    ReverseCheckListener(BaseSettingActivity baseSettingActivity) {
        this.activity = baseSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // The activity receives the inverse of the switch, so a checked switch passes false.
        this.activity.onDanmakuChanged(!z);
    }
}
