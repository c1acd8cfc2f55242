/*
 * Counts rapid taps on a settings row in BaseSettingActivity, keeping the tap time and count on
 * the activity itself. Once the count reaches five, it puts the debug text in the release info
 * view, at most once, and turns on the "key_use_video_advanced_report" setting.
 */
package com.ss.android.article.base.feature.mine;

import android.view.View;

import com.ss.android.common.util.AppSettings;

class AdvancedReportClickListener implements View.OnClickListener {
    final BaseSettingActivity activity;

    AdvancedReportClickListener(BaseSettingActivity baseSettingActivity) {
        this.activity = baseSettingActivity;
    }

    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Taps less than a second apart are counted; five of them reveal the debug info
        if (currentTimeMillis - this.activity.lastClickTime < 1000 || this.activity.lastClickTime == 0) {
            this.activity.unusedCounter++;
        } else {
            this.activity.unusedCounter = 1;
        }
        // Every quick tap after the fifth writes the setting again. The guard on debugInfoShown
        // keeps the text from being rebuilt.
        if (this.activity.unusedCounter >= 5) {
            if (!this.activity.debugInfoShown) {
                this.activity.releaseInfoText.setText(this.activity.buildDebugInfo());
                this.activity.debugInfoShown = true;
            }
            AppSettings.getInstance().putBoolean("key_use_video_advanced_report", true);
        }
        // Saved on every tap, so each gap is measured from the tap before it, not from the first
        // tap.
        this.activity.lastClickTime = currentTimeMillis;
    }
}
