package com.ss.android.article.base.feature.developer;

import android.widget.CompoundButton;

/**
 * Switch row "Push通知显示间隔": on stores a one-minute interval between shown push notifications,
 * off stores 0 (no interval).
 */
class PushIntervalListener implements CompoundButton.OnCheckedChangeListener {
    /** Interval, in seconds, stored when the switch is turned on. */
    static final int DEBUG_INTERVAL_SECONDS = 60;

    final DeveloperFragment fragment;

    PushIntervalListener(DeveloperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        fragment.appSettings.setPushNotifyInterval(isChecked ? DEBUG_INTERVAL_SECONDS : 0);
    }
}
