package com.bytedance.common.utility.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A piece of background work: subclasses put it in {@link #run()}, and {@link #start()} runs it
 * on a shared pool of worker threads, under the task's name when it has one. A throw is logged
 * and does not kill the worker.
 */
public abstract class BackgroundTask implements Runnable {

    private static final AtomicInteger COUNT = new AtomicInteger();

    private static final ExecutorService EXECUTOR = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), r -> {
                Thread thread = new Thread(r, "BackgroundTask-" + COUNT.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            });

    static {
        ((ThreadPoolExecutor) EXECUTOR).allowCoreThreadTimeOut(true);
    }

    private final String name;

    public BackgroundTask() {
        this(null);
    }

    public BackgroundTask(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Queues {@link #run()} on the worker pool. */
    public void start() {
        EXECUTOR.execute(() -> {
            Thread current = Thread.currentThread();
            String oldName = current.getName();
            if (name != null) {
                current.setName(name);
            }
            try {
                run();
            } catch (Throwable t) {
                android.util.Log.w("BackgroundTask", "task " + name + " failed", t);
            } finally {
                current.setName(oldName);
            }
        });
    }
}
