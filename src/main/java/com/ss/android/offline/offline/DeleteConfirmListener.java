/*
 * Confirms a long-press delete. It logs a delete event tagged with the long-press source and the
 * video's group id. It then passes the video, and the row position captured when the dialog
 * opened, to the fragment's removeCacheItem.
 */
package com.ss.android.offline.offline;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.bytedance.common.utility.JsonHelper;
import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteConfirmListener implements OnClickListener {
    final CacheListFragment fragment;
    final int position;
    final OfflineVideo item;

    DeleteConfirmListener(final CacheListFragment fragment, final OfflineVideo item, final int position) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not read, because the dialog built in showDeleteDialog has a single option.
        final OfflineVideo v = item;
        if (v != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("delete_type", "long_click_toast");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // group_id comes from the JSON text in the video's other field, with 0 as the fallback
            // value.
            long groupId = JsonHelper.optLong(JsonUtils.parse(v.other), "group_id", 0L);
            if (fragment.getContext() != null) {
                EventLogger.onEvent(fragment.getContext(), "video_cache", "delete", groupId, 0, jsonObject);
            }
            // The deletion itself goes through the manager by video id; position is used only to
            // find the on-screen row to animate.
            fragment.removeCacheItem(position, v, true);
        }
    }
}
