/*
 * Flips the activity's edit mode on each tap and relabels the right-hand text as finish or edit.
 * It then pushes the new mode to the clear button and, when the fragment exists and is visible, to
 * the list rows.
 */
package com.ss.android.offline.offline;

import android.view.View;

import com.ss.android.common.event.EventLogger;
import com.ss.android.offline.R;

class EditToggleListener implements View.OnClickListener {
    final OffliningActivity activity;

    EditToggleListener(OffliningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.editMode = !this.activity.editMode;
        if (this.activity.editMode) {
            this.activity.rightTextView.setText(R.string.finish);
        } else {
            this.activity.rightTextView.setText(R.string.favorite_btn_edit);
        }
        this.activity.updateClearButton(Boolean.valueOf(this.activity.editMode));
        if (this.activity.fragment != null && !this.activity.fragment.isHidden()) {
            if (this.activity.editMode) {
                // Only entering edit mode is logged; leaving it sends no event.
                EventLogger.onEvent(this.activity, "video_cache_edit", "click");
            }
            this.activity.fragment.setEditMode(this.activity.editMode);
        }
    }
}
