/*
 * Runs when the clear-all dialog is confirmed, reaching the activity through the click listener
 * that opened the dialog. It logs the event and clears the fragment's cache. It then refreshes the
 * clear button and the fragment's edit mode from the activity's current editMode.
 */
package com.ss.android.offline.offline;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.ss.android.common.event.EventLogger;

class ClearAllConfirmListener implements OnClickListener {
    final ClearAllClickListener listener;

    ClearAllConfirmListener(final ClearAllClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing happens when the fragment is missing or hidden, so no event is logged in that
        // case either.
        if (listener.activity.fragment != null && !listener.activity.fragment.isHidden()) {
            EventLogger.onEvent(listener.activity, "video_cache", "delete_all");
            listener.activity.fragment.clearAll();
            listener.activity.updateClearButton(listener.activity.editMode);
            listener.activity.fragment.setEditMode(listener.activity.editMode);
        }
    }
}
