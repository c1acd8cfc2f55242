/*
 * Handles the pick in the long-press delete dialog built by showDeleteDialog. For a non-null item
 * it logs a video_history delete event with the item id and delete_type long_click_toast. It then
 * asks the fragment to delete the item with the failure toast turned on.
 */
package com.ss.android.article.base.feature.history;

import android.content.DialogInterface;

import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.event.EventLogger;

import org.json.JSONObject;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final VideoHistoryFragment fragment;
    final CellRef item;

    DeleteConfirmListener(VideoHistoryFragment fragment, CellRef item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog has a single entry, so which is not checked; a null item makes the click do
        // nothing.
        if (item != null) {
            JSONObject extra = new JSONObject();
            try {
                extra.put("delete_type", "long_click_toast");
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventLogger.onEvent(fragment.context, "video_history", "delete",
                    item.getItemId(), 0L, extra);
            // true becomes DeleteResultCallback's showErrorToast, so a reply with error code 2
            // shows delete_fail.
            fragment.deleteHistoryItem(item, true);
        }
    }

}
