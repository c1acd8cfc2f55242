/*
 * Worker-thread runnable behind loadAsync: it calls load for the first matching row, then posts a
 * LoadDoneNotifier to the main handler. The notifier carries that row, or null when nothing
 * matched or reading failed.
 */
package com.alvabex.storage.database;

import android.content.Context;

class LoadTask implements Runnable {

    final DbManager manager;
    final Context context;
    final DbTable table;
    final DbManager.SingleCallback callback;

    LoadTask(DbManager manager, Context context, DbTable table, DbManager.SingleCallback callback) {
        this.manager = manager;
        this.context = context;
        this.table = table;
        this.callback = callback;
    }

    @Override
    public void run() {
        Object data = manager.load(context, table);
        manager.mainHandler.post(new LoadDoneNotifier(this, data));
    }
}
