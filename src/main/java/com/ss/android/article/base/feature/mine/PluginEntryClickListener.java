/*
 * Hidden tap counter on the settings page: while debug info is shown, quick taps are counted in
 * the activity's counter, and the tenth one opens PluginListActivity.
 */
package com.ss.android.article.base.feature.mine;

import android.content.Intent;
import android.view.View;

class PluginEntryClickListener implements View.OnClickListener {
    final BaseSettingActivity activity;

    PluginEntryClickListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.debugInfoShown) {
            // ten taps, each within a second of the last, open the plugin list
            long current = System.currentTimeMillis();
            // lastClickTime == 0 counts the very first tap, and a gap of 1000 ms or more restarts
            // the count at 1. Only a count of exactly 10 opens the list, so an 11th quick tap does
            // not open it again.
            if (current - activity.lastClickTime < 1000 || activity.lastClickTime == 0) {
                activity.unusedCounter++;
            } else {
                activity.unusedCounter = 1;
            }
            if (activity.unusedCounter == 10) {
                Intent intent = new Intent(activity.getApplicationContext(), PluginListActivity.class);
                activity.startActivity(intent);
            }
            activity.lastClickTime = current;
        }
    }
}
