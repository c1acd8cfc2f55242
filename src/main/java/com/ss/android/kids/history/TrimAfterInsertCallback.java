/*
 * Starts the history trim once an article save completes, so the history table stays near 200
 * rows.
 */
package com.ss.android.kids.history;

import android.content.Context;

import com.alvabex.storage.database.DbManager;

final class TrimAfterInsertCallback implements DbManager.DoneCallback {
    final Context context;

    TrimAfterInsertCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onDone() {
        ArticleHistoryManager.trimToMaxCount(context);
    }
}
