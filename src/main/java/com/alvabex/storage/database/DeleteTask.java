/*
 * Worker-thread runnable behind deleteAsync: it runs the synchronous delete under the manager's
 * lock, then posts a DeleteDoneNotifier to the main handler. The callback therefore fires on the
 * main thread even if the delete failed.
 */
package com.alvabex.storage.database;

import android.content.Context;

class DeleteTask implements Runnable {

    final DbManager manager;
    final Context context;
    final DbTable table;
    final DbManager.DoneCallback callback;

    DeleteTask(DbManager manager, Context context, DbTable table, DbManager.DoneCallback callback) {
        this.manager = manager;
        this.context = context;
        this.table = table;
        this.callback = callback;
    }

    @Override
    public void run() {
        manager.delete(context, table);
        manager.mainHandler.post(new DeleteDoneNotifier(this));
    }
}
