/*
 * Saves the switch state as the boolean "danmaku_screen_limit_enabled". buildSettingItems reads
 * this key with a default of true, so the switch shows on while the key is unset.
 */
package com.ss.android.article.base.feature.developer;

import android.widget.CompoundButton;

import com.ss.android.common.util.AppSettings;

class DanmakuLimitListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperFragment fragment;

    DanmakuLimitListener(DeveloperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        AppSettings.getInstance().putBoolean("danmaku_screen_limit_enabled", isChecked);
    }

}
