/*
 * Runs background jobs on one low-priority HandlerThread, which start() creates on its first call.
 * Jobs posted before then wait in a list and are handed to the thread's Handler in the order they
 * were posted. Every method locks the instance, so a post cannot run between setting the handler
 * and flushing the list.
 */
package com.ss.android.article.base.utils.tasks;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * One low-priority worker thread for the app's background jobs. start() starts it; post() runs a
 * job on it (jobs posted before start() wait until it runs).
 */
public class BackgroundTaskManager {

    private static BackgroundTaskManager sInstance;

    private HandlerThread thread;
    private Handler handler;
    private final java.util.List<Runnable> waiting = new java.util.ArrayList<Runnable>();

    public static synchronized BackgroundTaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new BackgroundTaskManager();
        }
        return sInstance;
    }

    /**
     * Repeated calls return here, so only one thread is ever created.
     */
    public synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = new HandlerThread("background-tasks", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new Handler(thread.getLooper());
        for (Runnable task : waiting) {
            handler.post(task);
        }
        waiting.clear();
    }

    public synchronized void post(Runnable task) {
        if (handler != null) {
            handler.post(task);
        } else {
            waiting.add(task);
        }
    }

    /**
     * Unlike post(), a delayed job starts the thread itself instead of waiting in the list.
     */
    public synchronized void postDelayed(Runnable task, long delayMillis) {
        if (handler == null) {
            start();
        }
        handler.postDelayed(task, delayMillis);
    }
}
