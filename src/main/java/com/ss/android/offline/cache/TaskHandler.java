/*
 * Receives worker messages for one DownloadTask. Progress goes straight to the listener, while
 * reset, completion and suspension first settle the DownloadManager slot and then change the task
 * status, which persists it.
 */
package com.ss.android.offline.cache;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;

class TaskHandler implements WeakHandler.CollectionListener {
  final DownloadTask task;

  TaskHandler(DownloadTask pTask) {
    this.task = pTask;
  }

  // handles messages from the download worker
  @Override
  public void onMessage(Message msg) {
    switch (msg.what) {
      case 0:// progress update
        if (task.progressListener != null) {
          // Progress and speed come from the message bundle; a missing key reads as 0.
          int progress = msg.getData().getInt("progress");
          int speed = msg.getData().getInt("speed");
          task.progressListener.onProgress(progress, speed);
        }
        break;
      case 1:// reset
        // Must come before setStatus(6): onTaskStopped frees the slot only while the status is
        // still 1.
        DownloadManager.getInstance().onTaskStopped(task.item.videoId);
        task.setStatus(6);
        break;
      case 2:// completed
        task.setStatus(5);
        break;
      case 4:// suspended, falls through to stopped
        DownloadManager.getInstance().onTaskReset(task.item.videoId);
        task.setStatus(7);
      case 3:// stopped
        if (task.progressListener != null) {
          task.progressListener.onStopped();
        }
        break;
      default:
        break;
    }
  }
}
