/*
 * Schedules offline video downloads around one running slot: tasks live in a map keyed by video
 * id, the downloading flag marks the slot as taken, and while it is set enqueue puts tasks in a
 * FIFO queue until startNext hands the slot on. Task state changes go through
 * DownloadTask.setStatus, which persists them and drives the worker, while worker outcomes come
 * back through onTaskFinished, onTaskStopped and onTaskReset. loadTasks restores stored tasks once
 * per process according to the current network, cacheVideo starts new ones after network and
 * mobile-data checks, and finished videos are read from OfflineRepository and grouped by album.
 */
package com.ss.android.offline.cache;

import android.app.Activity;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LongSparseArray;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.JsonHelper;
import com.ss.android.account.helper.StorageUtils;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.offlinecache.OfflineCacheManager;
import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.common.app.AppConfig;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.common.util.FileUtils;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.offline.R;
import com.ss.android.ripple.compat.DialogFactory;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class DownloadManager {

  /**
   * Set by ContinueClickListener when the user accepts mobile data; static, so it outlives the
   * dialog and is shared process-wide.
   */
  public static boolean mobileAllowed = false;

  /**
   * True while a task holds the running slot; enqueue queues instead of starting while it is set,
   * and pause, remove, suspendAll and the worker callbacks clear it when the running task ends.
   */
  private volatile boolean downloading = false;

  /**
   * Both stay null when no external cache dir exists; enqueue, loadTasks and delete check videoDir
   * for that case. Paths end in a slash so a video id can be appended directly.
   */
  public String videoDir;
  public String coverDir;
  /**
   * Guards loadTasks so it runs once per process; it is set before any work, so a failed first
   * load is not retried.
   */
  private boolean loaded = false;

  /**
   * Holds unfinished tasks: onTaskFinished removes finished ones and loadTasks skips them, so
   * completed videos are looked up in OfflineRepository instead.
   */
  private HashMap<String, DownloadTask> tasks = new HashMap<>();
  /**
   * Tasks with status 3, served oldest first by startNext.
   */
  private Queue<DownloadTask> waitingQueue = new LinkedList<>();
  /**
   * Bound to the main looper so FinishTaskThread can hand its result to the UI thread.
   */
  Handler handler;
  AppConfig appConfig;

  private NetworkObserver observer;//state change listener

  /**
   * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, through
   * thread-safe class initialization.
   */
  private static class InstanceHolder {
    private static final DownloadManager INSTANCE = new DownloadManager();
  }

  public static DownloadManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private DownloadManager() {
    // Directories are resolved once, here; if external storage is unavailable at that moment they
    // stay null for the rest of the process.
    File dir = StorageUtils.getExternalCacheDir(BaseApplication.getInstance());
    handler = new Handler(Looper.getMainLooper());
    if (dir != null) {
      videoDir = dir.getAbsolutePath() + "/video_kids_offline/";
      coverDir = dir.getAbsolutePath() + "/video_kids_offline_covers/";
    }

    observer = new NetworkObserver();
    NetworkUtils2.addObserver(observer);
    appConfig = ServiceManager.getService(AppConfig.class);
  }

  public boolean isDownloaded(String groupId) {
    // True for any tracked task whatever its status, queued or paused included, or for any video
    // stored in the repository.
    return tasks.containsKey(groupId) || OfflineRepository.getInstance().contains(groupId);
  }

  public HashMap<String, DownloadTask> getTasks() {
    return tasks;
  }

  /**
   * Puts a video in the running slot or in the queue. Example: with A running, enqueue(B) adds B
   * to waitingQueue with status 3; when A finishes, startNext polls B and starts it. A task
   * already started (status 1) is left untouched, and enqueueing a queued task again does not add
   * it twice.
   */
  public void enqueue(OfflineVideo item) {
    if (getInstance().videoDir == null) {
      ToastUtils.showToast(BaseApplication.getInstance(), R.string.offline_sd_disable);
      return;
    }
    DownloadTask task;
    // Reusing the tracked task keeps its listener and status, so re-enqueueing a paused task
    // resumes that same object.
    if (tasks.containsKey(item.videoId)) {// already tracked
      task = tasks.get(item.videoId);
    } else {
      task = new DownloadTask(item);
      tasks.put(item.videoId, task);
    }
    if (task.getStatus() != 1) {
      if (downloading) {// another task is running, then queue
        if (!waitingQueue.contains(task)) {
          waitingQueue.add(task);
        }
        task.setStatus(3);
      } else {
        // A queued task that takes the free slot leaves the queue first, so startNext cannot start
        // it a second time.
        if (task.getStatus() == 3
            && waitingQueue.contains(task)) {
          waitingQueue.remove(task);
        }
        // setStatus(1) persists the state and starts the worker before the flag is set.
        task.setStatus(1);
        downloading = true;
      }
    }
  }

  public void setProgressListener(String groupId, ProgressListener listener) {
    DownloadTask task = tasks.get(groupId);
    if (task != null) {
      task.setProgressListener(listener);
    }
  }

  /**
   * A running task frees the slot and the next queued task starts before this one is marked
   * paused; a queued task just leaves the queue. Tasks in other states only change to status 2.
   */
  public void pause(String groupId) {
    DownloadTask task = tasks.get(groupId);
    if (task != null) {
      if (task.getStatus() == 3 && waitingQueue.contains(task)) {
        waitingQueue.remove(task);
      } else if (task.getStatus() == 1) {
        downloading = false;
        startNext();
      }
      task.setStatus(2);
    }
  }

  /**
   * Used when no usable connection exists: each tracked task not already suspended (7), paused (2)
   * or reset (6) is set to 7, which aborts and stops its worker. Clearing the queue and the flag
   * leaves nothing for startNext until tasks are enqueued again.
   */
  public void suspendAll() {
    for (String key : tasks.keySet()) {
      DownloadTask task = tasks.get(key);
      if (task == null) {
        continue;
      }
      if (task.item.state != 7 && task.item.state != 2
          && task.item.state != 6) {
        task.setStatus(7);
      }
    }
    waitingQueue.clear();
    downloading = false;
  }

  /**
   * Turns suspended tasks into paused ones so they wait for a manual restart; the running flag is
   * left as it is.
   */
  public void unsuspendAll() {
    for (String key : tasks.keySet()) {
      DownloadTask task = tasks.get(key);
      if (task == null) {
        continue;
      }
      if (task.item.state == 7) {
        task.setStatus(2);
      }
    }
    waitingQueue.clear();
  }

  /**
   * Re-enqueues each suspended task: the first one reached takes the slot if it is free and the
   * others queue behind it, in HashMap iteration order rather than the order tasks were added.
   */
  public void resumeSuspended() {
    if (!tasks.isEmpty()) {
      for (String key : tasks.keySet()) {
        DownloadTask task = tasks.get(key);
        if (task == null) {
          continue;
        }
        if (task.item.state == 7) {
          enqueue(task.item);
        }
      }
    }
  }

  /**
   * Restores stored unfinished tasks and restarts them according to the network at load time: with
   * no connection all are suspended; on mobile data they resume only when the mobile toggle is on,
   * otherwise a warning dialog offers to resume; on wifi stored running and queued tasks restart.
   */
  public void loadTasks() {
    if (loaded) {
      return;
    }
    loaded = true;
    if (getInstance().videoDir != null) {
      List<OfflineVideo> list = OfflineRepository.getInstance().queryAll();
      if (list != null) {
        for (OfflineVideo item : list) {
          // Finished downloads are no tasks; suspending them would hide them from the list.
          if (item.state == 5) {
            continue;
          }
          DownloadTask task = new DownloadTask(item);
          tasks.put(item.videoId, task);
          // A stored running task claims the slot here, before any worker starts.
          if (item.state == 1) {
            downloading = true;
          }
        }
      } else {
        // A null repository result ends the load, yet loaded stays true.
        return;
      }

      BaseApplication.getInstance();
      if (!NetworkUtils2.isConnected()) {
        suspendAll();
      } else if (NetworkUtils2.isConnected() && !NetworkUtils2.isWifi()) {// mobile connectivity
        if (AppSettings.getInstance().mobileDownloadToggle.asBoolean()) {
          // Stored running and queued tasks are suspended first, so all of them start again.
          suspendAll();
          getInstance().resumeSuspended();
        } else {
          suspendAll();
          // find out if there is anything to warn about suspension in case of mobile traffic
          boolean showNotice = false;
          // List items are the same objects the tasks hold and setStatus writes item.state, so
          // tasks just suspended by suspendAll read 7 here. Example: items with states 1, 2 and 5
          // give true because the state-1 item became 7; states 2 and 5 alone give false.
          for (OfflineVideo item : list) {
            showNotice = showNotice || item.state == 7;
          }
          if (showNotice) {
            // Without a top activity no dialog appears and the tasks simply stay suspended.
            Activity activity = ActivityStack.getTopActivity();
            if (activity != null) {
              AdDialog.AlertDialogBuilder builder =
                  DialogFactory.createBuilder(activity);
              builder.setTitle(appConfig.isVideoOfflineToDownload() ? R.string.download_mobile_tip_title
                  : R.string.offline_mobile_tip_title);
              builder.setPositiveButton(appConfig.isVideoOfflineToDownload()
                      ? R.string.download_mobile_tip_continue : R.string.offline_mobile_tip_continue,
                  new ResumeClickListener(this));

              builder.setNegativeButton(appConfig.isVideoOfflineToDownload()
                      ? R.string.download_mobile_tip_stop : R.string.offline_mobile_tip_stop,
                  new CancelClickListener(this));
              builder.setCancelable(false);
              builder.show();
            }
          }
        }
      } else {// wifi: try and start or resume as possible
        boolean allSuspended = true;
        for (OfflineVideo item : list) {
          DownloadTask task = tasks.get(item.videoId);
          if (task != null) {
            // Queued tasks are restored in list order with the status field set directly, so
            // nothing is saved or notified here.
            if (item.state == 3) {
              waitingQueue.add(task);
              task.status = 3;
              allSuspended = false;
            } else if (item.state == 1) {
              // A stored running task restarts its worker; downloading was already set for it in
              // the first loop.
              task.setStatus(1);
              allSuspended = false;
            }
          }
        }
        // No running or queued task was stored, so suspended ones are re-enqueued instead.
        if (allSuspended) {
          getInstance().resumeSuspended();
        } else if (!downloading) {
          // only queued tasks were stored: the first of them starts
          startNext();
        }
      }
    }
  }

  /**
   * Drops a task from memory and cancels it; the repository entry stays, since delete removes
   * that. If the task was running, the next queued one starts after the cancel.
   */
  public void remove(String groupId) {
    DownloadTask task = tasks.get(groupId);
    if (task != null) {
      boolean doNext = false;
      switch (task.getStatus()) {
        case 1:
          downloading = false;
          doNext = true;
          break;
        case 3:
          if (waitingQueue.contains(task)) {
            waitingQueue.remove(task);
          }
          break;
        default:
          break;
      }
      // The task leaves the map before its cancel status is saved and its worker stopped.
      tasks.remove(groupId);
      task.setStatus(4);
      if (doNext) {
        startNext();
      }
    }
  }

  /**
   * Removes a video completely: in-memory task, repository row, then the video and cover files
   * named by its id. Returns true only when the row was removed and videoDir exists; a full
   * database (SQLiteFullException) yields false and the files stay.
   */
  public boolean delete(String downloadGroupId) {
    remove(downloadGroupId);
    try {
      boolean isDelete = OfflineRepository.getInstance().remove(downloadGroupId);
      if (isDelete) {
        if (getInstance().videoDir == null) {
          ToastUtils.showToast(BaseApplication.getInstance(), R.string.offline_sd_disable);
        } else {
          FileUtils.deleteFile(getInstance().videoDir + downloadGroupId);
          FileUtils.deleteFile(getInstance().coverDir + downloadGroupId);
          return true;
        }
      }
    } catch (SQLiteFullException e) {

    }
    return false;
  }

  /**
   * Called from DownloadTask.finish when a download completes: frees the slot, forgets the task so
   * later lookups go to the repository, and starts the next queued one.
   */
  protected void onTaskFinished(String groupId) {
    downloading = false;
    tasks.remove(groupId);
    startNext();
  }

  /**
   * An empty queue leaves the flag as the caller set it; otherwise the oldest queued task gets
   * status 1 and the slot.
   */
  private void startNext() {
    if (!waitingQueue.isEmpty()) {
      DownloadTask another = waitingQueue.poll();
      another.setStatus(1);
      downloading = true;
    }
  }

  /**
   * Only a task still at status 1 frees the slot; TaskHandler calls this before setting status 6
   * so the check still sees the running state.
   */
  protected void onTaskStopped(String groupId) {
    DownloadTask task = tasks.get(groupId);
    if (task != null && task.getStatus() == 1) {
      downloading = false;
      startNext();
    }
  }

  /**
   * Clears the slot without starting a queued task; TaskHandler calls it just before suspending
   * the task.
   */
  protected void onTaskReset(String groupId) {
    downloading = false;
  }

  public List<OfflineVideo> getFinishedTasks() {
    // Synchronous repository query on the calling thread.
    return OfflineRepository.getInstance().queryFinished();
  }

  /**
   * Returns after starting FinishTaskThread, which queries, fetches missing covers and groups
   * albums, then posts the result through the main-looper handler.
   */
  public void loadFinishedTasks(Callback<List<OfflineVideo>> callback) {
    FinishTaskThread thread =
        new FinishTaskThread(this, "DownloadManagerGetFinishTaskThread", callback);
    thread.start();
  }

  /**
   * Groups kid-album videos by hashtag id, keeping first-appearance order. Example: A (album 5), B
   * (no album), C (album 5) gives [A, B], with A.children = [A, C] and B.children = [B]. Children
   * are appended to the existing lists of the input objects.
   */
  List<OfflineVideo> dedupeKidAlbums(List<OfflineVideo> input) {
    List<OfflineVideo> offlineVideos = new ArrayList<>();
    LongSparseArray<OfflineVideo> tmp = new LongSparseArray<>();
    for (OfflineVideo video : input) {
      if (!video.article.isKidAlbum()) {
        video.children.add(video);
        offlineVideos.add(video);
        continue;
      }

      long hashTagId = video.article.hashTag.id;
      OfflineVideo existing = tmp.get(hashTagId);
      if (existing == null) {
        video.children.add(video);
        offlineVideos.add(video);
        tmp.put(hashTagId, video);
      } else {
        existing.children.add(video);
      }
    }
    tmp.clear();
    return offlineVideos;
  }

  /**
   * Starts caching one video from a user action. No connection shows a toast; wifi starts at once;
   * mobile data starts at once when the setting allows it, otherwise a dialog lets the user
   * continue through ContinueClickListener or cancel. A null activity or video does nothing, and
   * any exception is only printed.
   */
  public void cacheVideo(Activity activity, OfflineVideo offlineVideo,
      OfflineCacheManager.OfflineTaskCallback callback) {
    if (activity == null || offlineVideo == null) {
      return;
    }
    try {
      if (!NetworkUtils2.isConnected()) {
        ToastUtils.showToast(BaseApplication.getInstance(), R.string.offline_no_network);
      } else {
        //cover url for the cover download
        JSONObject info = JsonUtils.parse(offlineVideo.other);
        // A missing cover_url gives an empty string, which is still passed on to the cover
        // download.
        String coverUrl = JsonHelper.optString(info, "cover_url", "");

        if (NetworkUtils2.isWifi()) {// show download start toast directly
          ToastUtils.showToast(BaseApplication.getInstance(),
              appConfig.isVideoOfflineToDownload() ? R.string.download_start_cache_video
                  : R.string.offline_start_cache_video);
          markOfflineEnabled();
          if (callback != null) {
            callback.onTaskFinished();
          }
          // The cover has its own request object started by downloadCover, so enqueue follows
          // without waiting for the cover to finish.
          downloadCover(coverUrl, offlineVideo.videoId);
          DownloadManager.getInstance().enqueue(offlineVideo);
        } else if (NetworkUtils2.isConnected() && !NetworkUtils2.isWifi()) {
          if (AppSettings.getInstance().mobileDownloadToggle.asBoolean()) {
            //mobile and allowed
            ToastUtils.showToast(BaseApplication.getInstance(),
                appConfig.isVideoOfflineToDownload() ? R.string.download_start_cache_video
                    : R.string.offline_start_cache_video);
            if (callback != null) {
              callback.onTaskFinished();
            }
            downloadCover(coverUrl, offlineVideo.videoId);
            DownloadManager.getInstance().enqueue(offlineVideo);
          } else {
            //mobile and not allowed, show warning
            AdDialog.AlertDialogBuilder builder = DialogFactory.createBuilder(activity);
            builder.setTitle(appConfig.isVideoOfflineToDownload() ? R.string.download_mobile_tip_title
                : R.string.offline_mobile_tip_title);
            builder.setPositiveButton(appConfig.isVideoOfflineToDownload()
                    ? R.string.download_mobile_tip_continue : R.string.offline_mobile_tip_continue,
                new ContinueClickListener(this, callback, coverUrl, offlineVideo));

            builder.setNegativeButton(appConfig.isVideoOfflineToDownload()
                    ? R.string.download_mobile_tip_stop : R.string.offline_mobile_tip_stop,
                new CancelClickListener(this));
            builder.setCancelable(false);
            builder.show();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Starts a separate CoverDownloadThread per call; the file name is the video id, matching what
   * delete and FinishTaskThread expect.
   */
  public void downloadCover(final String coverUrl, final String coverName) {
    CoverDownloadThread cdt =
        new CoverDownloadThread(this, "DownloadManagercoverdownloadThread", coverUrl, coverName);
    cdt.start();
  }

  /**
   * Sets the offline mode to 1 if it is still 0.
   */
  void markOfflineEnabled() {
    final AppData appData = AppData.getInstance();
    if (appData.getOfflineMode() == 0) {
      appData.setOfflineMode(1);
    }
  }

  /**
   * Single-result callback used by loadFinishedTasks.
   */
  public interface Callback<T> {
    void onResult(T result);
  }
}
