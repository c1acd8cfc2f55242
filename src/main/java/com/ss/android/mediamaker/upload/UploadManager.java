package com.ss.android.mediamaker.upload;

import android.os.Looper;

import com.ss.android.mediamaker.bus.MediaUploadEventBridge;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the uploads one after another in the background. Their progress goes to the event bridge
 * (EventBus), and a toast tells the outcome of each.
 */
public class UploadManager {
    private static UploadManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<Long, MediaUploadTask> tasks = new LinkedHashMap<>();
    private final MediaUploadListener listener = new MediaUploadEventBridge();
    final UploadResultHandler resultHandler = new UploadResultHandler(this, Looper.getMainLooper());

    private UploadManager() {
    }

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    /**
     * Queues the upload; a task already queued or running is not added twice.
     */
    public void addTask(final MediaUploadTask task) {
        if (task == null) {
            return;
        }
        synchronized (tasks) {
            if (tasks.containsKey(task.getTaskId())) {
                return;
            }
            tasks.put(task.getTaskId(), task);
        }
        task.setListener(listener);
        listener.onAdd(task.getTaskId(), task.getMediaEntity());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean cancelled;
                synchronized (tasks) {
                    cancelled = !tasks.containsKey(task.getTaskId());
                }
                if (!cancelled) {
                    task.run();
                }
                synchronized (tasks) {
                    tasks.remove(task.getTaskId());
                }
            }
        });
    }

    /**
     * Drops a queued upload or stops a running one.
     */
    public void cancelTask(long taskId) {
        MediaUploadTask task;
        synchronized (tasks) {
            task = tasks.remove(taskId);
        }
        if (task instanceof VideoUploadTask) {
            ((VideoUploadTask) task).cancel();
        }
        listener.onCancel(taskId);
    }

    void notifyResult(boolean success) {
        resultHandler.sendEmptyMessage(success ? 2 : 1);
    }
}
