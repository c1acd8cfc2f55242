/*
 * Runs preload tasks one at a time. enqueue pushes a task and tries to start it, and the single
 * running flag stays set until onTaskDone clears it, so a task whose completion is never reported
 * blocks the queue.
 */
package com.ss.android.article.base.feature.video.preload;

import com.ss.android.article.base.feature.video.PreloadTask;

import java.util.LinkedList;

public class PreloadScheduler {

    private boolean running;

    private TaskQueue queue = new TaskQueue();

    public void enqueue(PreloadTask task) {
        queue.push(task);
        tryStartNext();
    }

    public void tryStartNext() {
        if (!running && queue.size() > 0) {
            running = true;
            PreloadTask session = queue.pop();
            session.start();
        }
    }

    public void onTaskDone() {
        running = false;
        tryStartNext();
    }

    class TaskQueue {
        private LinkedList<PreloadTask> items = new LinkedList<>();

        public void push(PreloadTask session) {
            // Newest first: push and pop both use the head. When more than 5 tasks are waiting the
            // oldest is dropped, so at most 6 wait.
            if (items.size() > 5) {
                items.removeLast();
            }
            items.addFirst(session);
        }

        public PreloadTask pop() {
            return items.removeFirst();
        }

        public int size() {
            return items.size();
        }
    }
}
