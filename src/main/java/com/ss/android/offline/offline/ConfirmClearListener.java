package com.ss.android.offline.offline;

import android.content.DialogInterface;

import com.ss.android.common.event.EventLogger;

/**
 * Acts only when the fragment exists and is not hidden. It logs delete_all, clears every cache
 * and re-applies the current edit mode to the clear button and the rows.
 */
class ConfirmClearListener implements DialogInterface.OnClickListener {
    final ClearAllClickListener2 parent;

    ConfirmClearListener(ClearAllClickListener2 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.parent.activity.fragment != null && !this.parent.activity.fragment.isHidden()) {
            EventLogger.onEvent(this.parent.activity, "video_cache", "delete_all");
            this.parent.activity.fragment.clearAll();
            this.parent.activity.updateClearButton(Boolean.valueOf(this.parent.activity.editMode));
            this.parent.activity.fragment.setEditMode(this.parent.activity.editMode);
        }
    }
}
