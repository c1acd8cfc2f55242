package com.alvabex.storage.database;

/**
 * Delivers the loaded row, possibly null, on the main thread; a null callback is allowed.
 */
class LoadDoneNotifier implements Runnable {

    final LoadTask task;
    final Object data;

    LoadDoneNotifier(LoadTask task, Object data) {
        this.task = task;
        this.data = data;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onResult(data);
        }
    }
}
