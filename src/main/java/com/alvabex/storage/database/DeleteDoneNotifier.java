/*
 * Main-thread runnable that calls a delete task's done callback when one was given.
 */
package com.alvabex.storage.database;

class DeleteDoneNotifier implements Runnable {

    final DeleteTask task;

    DeleteDoneNotifier(DeleteTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onDone();
        }
    }
}
