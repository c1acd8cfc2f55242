/*
 * Saves, reads and removes per-video playback positions, keeping the table to about the 200 most
 * recently watched videos. Each save runs asynchronously and, when done, starts a trim that lists
 * the newest 200 rows and deletes those watched before the oldest of them. Reads are synchronous
 * and return -1 when there is nothing to resume.
 */
package com.ss.android.kids.history;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.alvabex.storage.database.DbManager;

public class PlayPositionHelper {

    public static long getPosition(Context context, String videoId) {
        if (context == null) {
            return -1;
        }
        if (TextUtils.isEmpty(videoId)) {
            return -1;
        }
        Logger.d("PlayPositionHelper", "getPosition videoId=" + videoId);

        PlayPositionTable table = PlayPositionTable.forVideoId(videoId);
        PlayPosition position = DbManager.getInstance().load(context, table);
        // Returns -1 for a null context, an empty id or a video with no row.
        return position == null ? -1 : position.position;
    }

    public static void recordPosition(Context context, String videoId, long playPosition) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        // Zero or negative positions are never stored, so recording 0 leaves any earlier saved
        // value in place.
        if (playPosition <= 0) {
            return;
        }
        Logger.d("PlayPositionHelper", "recordPosition videoId=" + videoId);

        PlayPositionTable table = PlayPositionTable.forSave(videoId);
        // The current time becomes the row's watch time, which the trim orders by.
        PlayPosition position = new PlayPosition(videoId, playPosition, System.currentTimeMillis());
        DbManager.getInstance().saveAsync(context, table, position, new PlayPositionRecordCallback(context));
    }

    static void trimToMaxCount(Context context) {
        DbManager.getInstance().loadListAsync(context,
                PlayPositionTable.forRecent(200),
                new PlayPositionTrimListener(context));
    }

    static void deleteOlderThan(Context context, long minWatchTime) {
        Logger.d("PlayPositionHelper", "deleteOldRecords minWatchTime=" + minWatchTime);
        DbManager.getInstance().deleteAsync(context, PlayPositionTable.forOldRecords(minWatchTime), null);
    }

    public static void removePosition(Context context, String videoId) {
        if (context == null || TextUtils.isEmpty(videoId)) {
            return;
        }

        Logger.d("PlayPositionHelper", "removePosition videoId=" + videoId);
        PlayPositionTable table = PlayPositionTable.forRemoval(videoId);
        DbManager.getInstance().deleteAsync(context, table, null);
    }
}
