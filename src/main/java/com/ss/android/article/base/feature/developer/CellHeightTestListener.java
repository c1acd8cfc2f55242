/*
 * Stores the cell height experiment switch as int 1 or 0 under "video_feed_cell_height_test", then
 * calls the fragment's restartApp. buildSettingItems shows the switch as checked only when this
 * key equals 1.
 */
package com.ss.android.article.base.feature.developer;

import android.widget.CompoundButton;

import com.ss.android.common.util.AppSettings;

class CellHeightTestListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperFragment fragment;

    CellHeightTestListener(DeveloperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        AppSettings.getInstance().putInt("video_feed_cell_height_test", isChecked ? 1 : 0);
        fragment.restartApp();
    }

}
