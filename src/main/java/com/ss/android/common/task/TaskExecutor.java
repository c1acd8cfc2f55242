package com.ss.android.common.task;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.utility.Logger;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs keyed loading tasks on a few background threads and hands each result to the callback on
 * the main thread. A task whose key is already waiting replaces the waiting one; when more than
 * maxTasks wait, the oldest is dropped. The executor can be paused (waiting tasks stay queued),
 * cancelled (waiting tasks dropped, running ones not delivered) and stopped for good.
 *
 * @param <K> the task key (an url or an id)
 * @param <P> the main parameter
 * @param <E> an extra parameter passed to doInBackground
 * @param <X> a second extra parameter passed back to onPostExecute
 * @param <R> the result
 */
public class TaskExecutor<K, P, E, X, R> {
    private static final String TAG = "TaskExecutor";
    private static final AtomicInteger POOL_COUNT = new AtomicInteger();

    /**
     * The work: doInBackground runs on a worker thread, onPostExecute on the main thread.
     */
    public interface TaskCallback<K, P, E, X, R> {
        R doInBackground(K key, P param, E extra);

        void onPostExecute(K key, P param, E extra, X extra2, R result);
    }

    private final class Task {
        final K key;
        final P param;
        final E extra;
        final X extra2;
        final int cancelCountAtCreate = cancelCount;
        volatile boolean cancelled;

        Task(K key, P param, E extra, X extra2) {
            this.key = key;
            this.param = param;
            this.extra = extra;
            this.extra2 = extra2;
        }
    }

    private final TaskCallback<K, P, E, X, R> callback;
    private final int maxTasks;
    private final int threads;
    private final boolean newestFirst;
    private final Deque<Task> pending = new ArrayDeque<Task>();
    private final Set<Task> running = new HashSet<Task>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService pool;
    private boolean paused;
    private boolean stopped;
    private int cancelCount;

    public TaskExecutor(TaskCallback<K, P, E, X, R> callback) {
        this(16, 1, callback);
    }

    public TaskExecutor(int maxTasks, int threads, TaskCallback<K, P, E, X, R> callback) {
        this(maxTasks, threads, callback, false);
    }

    /**
     * newestFirst runs the latest waiting task first (for images the user is looking at now).
     */
    public TaskExecutor(int maxTasks, int threads, TaskCallback<K, P, E, X, R> callback, boolean newestFirst) {
        this.maxTasks = Math.max(1, maxTasks);
        this.threads = Math.max(1, threads);
        this.callback = callback;
        this.newestFirst = newestFirst;
    }

    public void execute(K key, P param, E extra, X extra2) {
        synchronized (this) {
            if (stopped || callback == null) {
                return;
            }
            Iterator<Task> it = pending.iterator();
            while (it.hasNext()) {
                Task task = it.next();
                if (key == null ? task.key == null : key.equals(task.key)) {
                    it.remove();
                }
            }
            pending.addLast(new Task(key, param, extra, extra2));
            while (pending.size() > maxTasks) {
                pending.removeFirst();
            }
        }
        schedule();
    }

    /**
     * Waiting tasks stay queued until resume.
     */
    public synchronized void pause() {
        paused = true;
    }

    public void resume() {
        synchronized (this) {
            paused = false;
        }
        schedule();
    }

    /**
     * Drops the waiting tasks; running ones finish but their results are not delivered.
     */
    public synchronized void cancel() {
        cancelCount++;
        pending.clear();
        for (Task task : running) {
            task.cancelled = true;
        }
    }

    /**
     * Cancels everything and ends the threads; later execute calls are ignored.
     */
    public void stop() {
        ExecutorService toShutdown;
        synchronized (this) {
            cancel();
            stopped = true;
            toShutdown = pool;
            pool = null;
        }
        if (toShutdown != null) {
            toShutdown.shutdown();
        }
    }

    private void schedule() {
        synchronized (this) {
            while (!paused && !stopped && running.size() < threads && !pending.isEmpty()) {
                final Task task = newestFirst ? pending.pollLast() : pending.pollFirst();
                running.add(task);
                pool().execute(new Runnable() {
                    @Override
                    public void run() {
                        runTask(task);
                    }
                });
            }
        }
    }

    private ExecutorService pool() {
        if (pool == null) {
            final String name = "TaskExecutor-" + POOL_COUNT.incrementAndGet();
            pool = Executors.newFixedThreadPool(threads, new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return pool;
    }

    private void runTask(final Task task) {
        R result = null;
        try {
            if (!task.cancelled) {
                result = callback.doInBackground(task.key, task.param, task.extra);
            }
        } catch (Throwable t) {
            Logger.w(TAG, "task " + task.key + " failed: " + t);
        }
        synchronized (this) {
            running.remove(task);
        }
        final R delivered = result;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean deliver;
                synchronized (TaskExecutor.this) {
                    deliver = !stopped && !task.cancelled && task.cancelCountAtCreate == cancelCount;
                }
                if (deliver) {
                    callback.onPostExecute(task.key, task.param, task.extra, task.extra2, delivered);
                }
            }
        });
        schedule();
    }
}
