/*
 * Handles a delete tap on a row while edit mode is on. It looks up the video at that row and logs
 * a delete event tagged as an edit-mode delete, carrying the video's group id. It then asks the
 * fragment to delete the cache and animate the row away.
 */
package com.ss.android.offline.offline;

import com.bytedance.common.utility.JsonHelper;
import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CacheDeleteListener implements ItemDeleteListener {
    final CacheListFragment fragment;

    CacheDeleteListener(final CacheListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onDelete(int position) {
        // Positions at or past the end of the list are ignored, so a tap on a row that is already
        // gone does nothing.
        if (position < fragment.items.size()) {
            final OfflineVideo item = fragment.items.get(position);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("delete_type", "video_cache_edit");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reads group_id from the JSON text in the video's other field, using 0 as the
            // fallback value.
            long groupId = JsonHelper.optLong(JsonUtils.parse(item.other), "group_id", 0L);
            if (fragment.getContext() != null) {
                EventLogger.onEvent(fragment.getContext(), "video_cache", "delete", groupId, 0, jsonObject);
            }
            fragment.removeCacheItem(position, item, true);
        }
    }
}
