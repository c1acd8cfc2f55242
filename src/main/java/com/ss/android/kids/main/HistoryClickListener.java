/*
 * Opens the watch-history list from the main kids activity on click, then logs an enter_list event
 * with category video_history and source click_category.
 */
package com.ss.android.kids.main;

import android.content.Intent;
import android.view.View;

import com.ss.android.kids.history.KidHistoryActivity;

class HistoryClickListener implements View.OnClickListener {

    final KidMainActivity activity;

    HistoryClickListener(KidMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, KidHistoryActivity.class);
        activity.startActivity(intent);
        // Logged on every click, so repeated taps each record a separate entry.
        com.ss.android.common.applog.AppLog.onEvent("enter_list", "category_name",
                "video_history", "source", "click_category");
    }
}
