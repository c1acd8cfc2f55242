/*
 * Saves the switch state as the boolean "key_video_player_toast" in AppSettings, which is the key
 * and false default that buildSettingItems reads for the initial state.
 */
package com.ss.android.article.base.feature.developer;

import android.widget.CompoundButton;

import com.ss.android.common.util.AppSettings;

class VideoPlayerToastListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperFragment fragment;

    VideoPlayerToastListener(DeveloperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        AppSettings.getInstance().putBoolean("key_video_player_toast", isChecked);
    }

}
