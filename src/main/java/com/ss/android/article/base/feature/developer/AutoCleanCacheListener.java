/*
 * Stores the switch state as the boolean "video_auto_clean_cache_test_btn_enabled" in the shared
 * AppSettings on each change. The fragment reference is kept but never read here.
 */
package com.ss.android.article.base.feature.developer;

import android.widget.CompoundButton;

import com.ss.android.common.util.AppSettings;

class AutoCleanCacheListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperFragment fragment;

    AutoCleanCacheListener(DeveloperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        AppSettings.getInstance().putBoolean("video_auto_clean_cache_test_btn_enabled", isChecked);
    }

}
