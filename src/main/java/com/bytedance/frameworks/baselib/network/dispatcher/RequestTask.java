package com.bytedance.frameworks.baselib.network.dispatcher;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A background request: {@link #start()} queues it on a shared pool of worker threads, where
 * higher priorities run first and equal priorities in start order. A cacheable request is first
 * answered from local data; {@link #run()} does the network work when that was not enough.
 */
public abstract class RequestTask implements IRequest, Comparable<RequestTask> {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    /** Requests started that have not yet reached the network (queued, or working before it). */
    private static final AtomicInteger PENDING = new AtomicInteger();

    /** The request each worker thread runs. */
    private static final ThreadLocal<RequestTask> CURRENT = new ThreadLocal<>();

    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(), r -> {
                Thread thread = new Thread(r, "RequestTask");
                thread.setDaemon(true);
                return thread;
            });

    static {
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    private final String name;

    private final Priority priority;

    private long sequence;

    private volatile boolean canceled;

    private volatile boolean done;

    /** Counted in PENDING until its first network exchange begins or it ends. */
    private boolean pending;

    public RequestTask() {
        this(null, Priority.NORMAL);
    }

    public RequestTask(String name, Priority priority) {
        this.name = name;
        this.priority = priority != null ? priority : Priority.NORMAL;
    }

    public String getName() {
        return name;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    /** Queues this request on the worker pool. */
    public void start() {
        sequence = SEQUENCE.incrementAndGet();
        pending = true;
        PENDING.incrementAndGet();
        EXECUTOR.execute(new Runner(this));
    }

    /**
     * True while a started request has not yet reached the network. With the exchanges the HTTP
     * client counts, this keeps a load "busy" from its start until its answer is in.
     */
    public static boolean isAnyPending() {
        return PENDING.get() > 0;
    }

    /** The HTTP client tells this when an exchange begins; the thread's request is no longer pending. */
    public static void onExchangeStart() {
        RequestTask task = CURRENT.get();
        if (task != null) {
            task.endPending();
        }
    }

    private void endPending() {
        if (pending) {
            pending = false;
            PENDING.decrementAndGet();
        }
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** True once the request ran to its end on the worker thread. */
    public boolean isDone() {
        return done;
    }

    /** The request's work, on a worker thread; subclasses do theirs after calling this. */
    @Override
    public void run() {
    }

    /** Whether {@link #queryAndNotify()} may answer from local data before any network work. */
    public boolean isCacheable() {
        return false;
    }

    /**
     * Answers from local data on the worker thread; true when that answer was enough, so
     * {@link #run()} is skipped.
     */
    public boolean queryAndNotify() {
        return false;
    }

    @Override
    public int compareTo(RequestTask other) {
        int byPriority = other.priority.ordinal() - priority.ordinal();
        return byPriority != 0 ? byPriority : Long.compare(sequence, other.sequence);
    }

    /** Runs the task under its name unless it was canceled while queued. */
    private static final class Runner implements Runnable, Comparable<Runner> {
        final RequestTask task;

        Runner(RequestTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            if (task.canceled) {
                task.endPending();
                return;
            }
            Thread current = Thread.currentThread();
            String oldName = current.getName();
            if (task.name != null) {
                current.setName(task.name);
            }
            CURRENT.set(task);
            try {
                if (!(task.isCacheable() && task.queryAndNotify())) {
                    task.run();
                }
            } finally {
                CURRENT.remove();
                task.endPending();
                task.done = true;
                current.setName(oldName);
            }
        }

        @Override
        public int compareTo(Runner other) {
            return task.compareTo(other.task);
        }
    }
}
