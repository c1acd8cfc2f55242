/*
 * Finishes the play-position trim.
 */
package com.ss.android.kids.history;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.alvabex.storage.database.DbManager;

import java.util.List;

final class PlayPositionTrimListener implements DbManager.ListCallback<PlayPosition> {
    final Context context;

    PlayPositionTrimListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(List<PlayPosition> result) {
        // With 250 rows the query returns the newest 200; the last has the oldest kept time T, and
        // rows watched before T are deleted, leaving ties at T. Fewer than 200 results deletes
        // nothing.
        if (result != null && result.size() >= 200) {
            Logger.d("PlayPositionHelper", "tryTrimToMaxCount nowCount=" + result.size());
            PlayPosition boundary = result.get(result.size() - 1);
            PlayPositionHelper.deleteOlderThan(context, boundary.watchTime);
        }
    }
}
