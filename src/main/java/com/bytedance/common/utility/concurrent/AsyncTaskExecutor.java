package com.bytedance.common.utility.concurrent;

import android.os.AsyncTask;

/**
 * Runs AsyncTasks on the parallel pool instead of the serial default.
 */
public class AsyncTaskExecutor {

    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        if (task != null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
    }
}
