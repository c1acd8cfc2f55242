/*
 * Worker-thread runnable behind saveAsync: it upserts the captured value through save, then posts
 * a SaveDoneNotifier to the main handler. Raw types let one class carry any table and value
 * pairing.
 */
package com.alvabex.storage.database;

import android.content.Context;

class SaveTask implements Runnable {

    final DbManager manager;
    final Context context;
    final DbTable table;
    final Object value;
    final DbManager.DoneCallback callback;

    SaveTask(DbManager manager, Context context, DbTable table, Object value, DbManager.DoneCallback callback) {
        this.manager = manager;
        this.context = context;
        this.table = table;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void run() {
        manager.save(context, table, value);
        manager.mainHandler.post(new SaveDoneNotifier(this));
    }
}
