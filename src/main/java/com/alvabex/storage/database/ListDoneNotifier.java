/*
 * Main-thread runnable that passes a loaded list, which may be empty or null, to the list task's
 * callback when one is set.
 */
package com.alvabex.storage.database;

import java.util.List;

class ListDoneNotifier implements Runnable {

    final ListLoadTask task;
    final List list;

    ListDoneNotifier(ListLoadTask task, List list) {
        this.task = task;
        this.list = list;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onResult(list);
        }
    }
}
