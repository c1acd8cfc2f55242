/*
 * Downloads on its own thread, one worker per video, and reports back through a handler bound to
 * the main looper. run checks the directory, resolves the media URL, then streams into the file
 * from its current length, sending throttled progress, and ends with a completed, reset or stopped
 * message. requestStop is the only input from other threads and is read between chunks. The worker
 * also writes size, width and height into the OfflineVideo item it was given.
 */
package com.ss.android.offline.cache;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseArray;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.feature.video.MediaItem;
import com.ss.android.article.base.feature.video.PlayerConfig;
import com.ss.android.article.base.feature.video.PreloadTask;
import com.ss.android.article.base.offlinecache.OfflineVideo;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one offline video into the video directory, as the file named by its video id. It
 * asks the server for the video's play info, takes the rendition of the clarity stored in the
 * video's "other" JSON (else the first), and downloads it, continuing a partial file with a Range
 * request. It reports to the task's handler on the main thread: 0 progress (percent and speed in
 * bytes/s in the data), 1 reset after an error, 2 completed, 3 stopped on request.
 */
public class DownloadWorker extends Thread {
    private static final String TAG = "DownloadWorker";

    private final OfflineVideo item;
    private final WeakHandler handler;
    /**
     * Volatile so a stop set from another thread is seen by the download loop.
     */
    private volatile boolean stopRequested;

    public DownloadWorker(OfflineVideo item, WeakHandler.IHandler receiver) {
        super("offline-" + item.videoId);
        this.item = item;
        this.handler = new WeakHandler(Looper.getMainLooper(), receiver);
    }

    public void requestStop() {
        stopRequested = true;
    }

    /**
     * Stores the video's row (state, size, times).
     */
    public static void saveItem(OfflineVideo video) {
        // Both static helpers write through the same repository save.
        OfflineRepository.getInstance().save(video);
    }

    /**
     * Stores a change of a finished video (such as being watched).
     */
    public static void updateVideo(OfflineVideo video) {
        OfflineRepository.getInstance().save(video);
    }

    @Override
    public void run() {
        String dir = DownloadManager.getInstance().videoDir;
        if (dir == null) {
            // Without a video directory the task is reported as reset at once.
            send(1, 0, 0);
            return;
        }
        // The first progress message has -1 for both values: started, nothing known yet.
        sendProgress(-1, -1);
        HttpURLConnection conn = null;
        try {
            String url = resolveUrl();
            File file = new File(dir, item.videoId);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // The resume point is the current file length; e.g. 3000 bytes on disk sends "Range:
            // bytes=3000-".
            long done = file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            // 416 with a known size already reached means the file is whole, so it is reported
            // completed without reading.
            if (code == 416 && item.size > 0 && done >= item.size) {
                send(2, 100, 0);
                return;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new java.io.IOException("HTTP " + code + " for " + url);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                // A plain 200 means the whole file is being sent, so writing restarts at offset 0.
                done = 0;
            }
            long length = conn.getContentLength();
            // Example: 3000 bytes resumed plus a 206 body of 7000 gives a total of 10000; an
            // unknown length (-1) falls back to the stored size.
            long total = length >= 0 ? done + length : item.size;
            if (total > 0) {
                item.size = total;
            }
            try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // Truncating to the resume point drops anything past it, and for a 200 response
                // empties the file.
                out.setLength(done);
                out.seek(done);
                byte[] buffer = new byte[16 * 1024];
                long windowStart = SystemClock.elapsedRealtime();
                long windowBytes = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (stopRequested) {
                        // The stop is checked after each read, so the chunk just read is not
                        // written; bytes already on disk stay for a later resume.
                        send(3, 0, 0);
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    windowBytes += read;
                    long now = SystemClock.elapsedRealtime();
                    // Example: 5000 of 10000 bytes gives 50; with no known total the percent stays
                    // 0.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Progress goes out at each new percent or once 500 ms have passed, so a large
                    // file does not flood the handler.
                    if (now - windowStart >= 500 || percent != lastPercent) {
                        long elapsed = Math.max(1, now - windowStart);
                        // Speed is the window's bytes over its length: 800000 bytes in 500 ms
                        // gives 1600000 bytes/s; elapsed is at least 1 to avoid dividing by zero.
                        sendProgress(percent, (int) (windowBytes * 1000 / elapsed));
                        // The window restarts only after 500 ms, so speeds sent on a percent
                        // change cover a shorter, still growing window.
                        if (now - windowStart >= 500) {
                            windowStart = now;
                            windowBytes = 0;
                        }
                        lastPercent = percent;
                    }
                }
            }
            if (total > 0 && done < total) {
                // the connection ended before the whole file came
                throw new java.io.IOException("download of " + item.videoId + " cut at " + done + " of " + total);
            }
            if (item.size <= 0) {
                // With no size known at all, the bytes received become the size.
                item.size = done;
            }
            send(2, 100, 0);
        } catch (Exception e) {
            Logger.w(TAG, "download of " + item.videoId + " failed: " + e);
            // An error after a stop request is reported as stopped, not reset.
            send(stopRequested ? 3 : 1, 0, 0);
        } finally {
            if (conn != null) {
                // Disconnect runs on every exit from the try, including the early returns.
                conn.disconnect();
            }
        }
    }

    private String resolveUrl() throws Exception {
        JSONObject other = null;
        try {
            other = item.other != null ? new JSONObject(item.other) : null;
        } catch (Exception ignored) {
        }
        // item_id and clarity come from the stored "other" JSON; unreadable JSON counts as none
        // and both default to 0.
        long itemId = other != null ? other.optLong("item_id") : 0;
        int clarity = other != null ? other.optInt("clarity", 0) : 0;
        // Runs on this worker thread; any exception here reaches run's catch and resets the task.
        PlayerConfig config = PreloadTask.fetchPlayInfo(item.videoId, 0, itemId, null);
        SparseArray<MediaItem> models = config.getModels();
        MediaItem media = models.get(clarity);
        if (media == null || media.url == null) {
            // A missing or URL-less rendition for the stored clarity falls back to the first one
            // in the list.
            media = models.valueAt(0);
        }
        if (media == null || media.url == null) {
            throw new java.io.IOException("no url for " + item.videoId);
        }
        if (item.width <= 0 && item.article != null && item.article.mVideoImageInfo != null) {
            // the video's size, as the cover of the article gives it
            item.width = item.article.mVideoImageInfo.mWidth;
            item.height = item.article.mVideoImageInfo.mHeight;
        }
        return media.url;
    }

    private void sendProgress(int percent, int speed) {
        send(0, percent, speed);
    }

    private void send(int what, int progress, int speed) {
        // Every message carries progress and speed in its data bundle under those keys, whatever
        // its code; reset, stop and completion messages carry 0 speed.
        Message msg = handler.obtainMessage(what);
        Bundle data = new Bundle();
        data.putInt("progress", progress);
        data.putInt("speed", speed);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
