/*
 * Toggles the history screen between browsing and edit mode when the title bar's right text button
 * is tapped. It flips the activity's shared editMode flag, relabels the button, shows or hides the
 * clear button, and tells the fragment about the new mode.
 */
package com.ss.android.article.base.feature.history;

import android.view.View;

import com.ss.android.article.base.AppResources;
import com.ss.android.common.event.EventLogger;

class EditClickListener implements View.OnClickListener {
    final PlayHistoryActivity activity;

    EditClickListener(PlayHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped before anything reads it, so every step below sees the new mode.
        activity.editMode = !activity.editMode;
        if (activity.editMode) {
            EventLogger.onEvent(activity, "video_history_edit", "click");
            activity.rightTextView.setText(AppResources.StringRes.finish);
        } else {
            activity.rightTextView.setText(AppResources.StringRes.favorite_btn_edit);
        }
        activity.updateClearButton(activity.editMode);
        // The title bar has already changed by this point, so a missing or hidden fragment only
        // skips the fragment update.
        if (activity.historyFragment == null || activity.historyFragment.isHidden()) {
            return;
        }
        activity.historyFragment.updateLastRefresh(activity.editMode);
    }
}
