/*
 * Runs the size trim on the play-position table once a position save completes.
 */
package com.ss.android.kids.history;

import android.content.Context;

import com.alvabex.storage.database.DbManager;

final class PlayPositionRecordCallback implements DbManager.DoneCallback {
    final Context context;

    PlayPositionRecordCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onDone() {
        PlayPositionHelper.trimToMaxCount(context);
    }
}
