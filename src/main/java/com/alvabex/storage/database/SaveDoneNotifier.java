/*
 * Main-thread runnable that calls a save task's done callback when one was given.
 */
package com.alvabex.storage.database;

class SaveDoneNotifier implements Runnable {

    final SaveTask task;

    SaveDoneNotifier(SaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onDone();
        }
    }
}
