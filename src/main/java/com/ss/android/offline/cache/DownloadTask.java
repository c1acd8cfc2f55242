/*
 * Wraps one OfflineVideo and its download worker. setStatus mirrors the status code into
 * item.state, persists the item through DownloadWorker.saveItem, and then runs the matching
 * action, such as starting the worker, stopping it, or finishing. Worker messages come back
 * through a TaskHandler created on each start, which calls setStatus again.
 */
package com.ss.android.offline.cache;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.offlinecache.OfflineVideo;

public class DownloadTask {

  DownloadWorker worker;
  ProgressListener progressListener;
  WeakHandler.CollectionListener handler;
  public OfflineVideo item;
  // 1 started, 2 paused, 3 queued, 4 cancelled, 5 completed, 6 reset, 7 suspended
  public int status = 0;

  public DownloadTask(OfflineVideo item) {
    this.item = item;
  }

  public void start() {// queued tasks also call this after downloading slot becomes available
    // Each start builds a fresh handler and worker, so a resumed task does not reuse the stopped
    // worker.
    handler = new TaskHandler(this);
    worker = new DownloadWorker(item, handler);
    worker.start();
  }

  public void pause() {
    if (worker != null) {
      worker.requestStop();
    } else if (progressListener != null) {
      // With no worker, nothing else would report the stop, so the listener is told directly.
      progressListener.onStopped();
    }
  }

  public void stop() {
    pause();
    if (progressListener != null) {
      progressListener.onCanceled();
    }
  }

  public void notifyPaused() {
    if (progressListener != null) {
      progressListener.onPaused();
    }
  }

  public void finish() {
    // The finish time is saved before the manager drops the task from its map, so the repository
    // holds it for the finished list.
    item.finishTime = System.currentTimeMillis();
    DownloadWorker.saveItem(item);
    DownloadManager.getInstance().onTaskFinished(item.videoId);
    if (progressListener != null) {
      progressListener.onFinished();
    }
  }

  public void resetProgress() {
    if (progressListener != null) {
      progressListener.onProgress(0);
    }
  }

  public void abort() {// used when suspending; stops the worker
    if (progressListener != null) {
      progressListener.onStopped();
    }
    if (worker != null) {
      worker.requestStop();
    }
  }

  public void setStatus(int newStatus) {
    status = newStatus;
    // Saved before the action runs, so the stored state already shows the new status when the
    // worker starts or stops.
    item.state = status;
    DownloadWorker.saveItem(item);
    switch (status) {
      case 1:// started
        start();
        break;
      case 7:// suspended
        abort();
        // falls through to pause
      case 2:// paused
        pause();
        break;
      case 3:// queued
        notifyPaused();
        break;
      case 4:// cancelled
        stop();
        break;
      case 5:// on finishing
        finish();
        break;
      case 6:// reset
        resetProgress();
        break;
      default:
        break;
    }
  }

  public void setProgressListener(ProgressListener progressListener) {
    this.progressListener = progressListener;
  }

  public int getStatus() {
    return status;
  }
}
