/*
 * Worker-thread runnable behind loadListAsync: it calls loadList, then posts a ListDoneNotifier
 * with the result to the main handler. The list is null when the table was null or the query
 * threw.
 */
package com.alvabex.storage.database;

import android.content.Context;

import java.util.List;

class ListLoadTask implements Runnable {

    final DbManager manager;
    final Context context;
    final DbTable table;
    final DbManager.ListCallback callback;

    ListLoadTask(DbManager manager, Context context, DbTable table, DbManager.ListCallback callback) {
        this.manager = manager;
        this.context = context;
        this.table = table;
        this.callback = callback;
    }

    @Override
    public void run() {
        List dataList = manager.loadList(context, table);
        manager.mainHandler.post(new ListDoneNotifier(this, dataList));
    }
}
