/*
 * Handles confirmation of clearing all history. It empties the visible list at once, then asks
 * HistoryDeleter to delete everything and passes it a DeleteAllCallback for the result.
 */
package com.ss.android.article.base.feature.history;

import android.content.DialogInterface;

import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.CallbackWrapper;

class ClearAllConfirmListener implements DialogInterface.OnClickListener {
    final ClearAllClickListener parent;

    ClearAllConfirmListener(ClearAllClickListener clearAllClickListener) {
        this.parent = clearAllClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When the fragment was never created or is hidden, nothing is logged, cleared or deleted.
        if (parent.activity.historyFragment == null || parent.activity.historyFragment.isHidden()) {
            return;
        }
        EventLogger.onEvent(parent.activity, "video_history", "delete_all");
        // The list is cleared before the delete request is sent, so the screen is empty even if
        // the request later fails.
        parent.activity.historyFragment.clearList();
        parent.activity.historyFragment.updateLastRefresh(parent.activity.editMode);
        // Storing the callback on the activity keeps a reference to it for as long as the activity
        // holds that field.
        parent.activity.deleteCallback = new DeleteAllCallback(this);
        HistoryDeleter.deleteHistory(0L, true, CallbackWrapper.wrap(parent.activity.deleteCallback));
    }
}
