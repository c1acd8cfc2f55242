/*
 * Toggles edit mode from the title bar's right button in OfflineActivity. It flips the activity's
 * flag and swaps the button label between finish and edit. It shows or hides the clear-all button,
 * and passes the mode to the fragment when the fragment exists and is visible.
 */
package com.ss.android.offline.offline;

import android.view.View;
import android.view.View.OnClickListener;

import com.ss.android.common.event.EventLogger;
import com.ss.android.offline.R;

class EditClickListener implements OnClickListener {
    final OfflineActivity activity;

    EditClickListener(final OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.editMode = !activity.editMode;
        if (activity.editMode) {
            activity.rightTextView.setText(R.string.finish);
        } else {
            activity.rightTextView.setText(R.string.favorite_btn_edit);
        }

        activity.updateClearButton(activity.editMode);
        if (activity.fragment != null && !activity.fragment.isHidden()) {
            // Only entering edit mode is logged; leaving it is not.
            if (activity.editMode) {
                EventLogger.onEvent(activity, "video_cache_edit", "click");
            }
            activity.fragment.setEditMode(activity.editMode);
        }
    }
}
