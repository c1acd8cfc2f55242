/*
 * Loads the play info of one video off the main thread and reports the outcome to a Handler. start
 * spawns a daemon thread that runs run, and run calls the static fetchPlayInfo. fetchPlayInfo
 * builds the play-info query, downloads the body with httpGet and parses it into a PlayerConfig. A
 * parsed config reaches the handler wrapped in a VideoUrlHolder, and any exception becomes an
 * empty failure message. fetchPlayInfo can also be called by itself from any worker thread.
 */
package com.ss.android.article.base.feature.video;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.feature.app.constant.ApiUrls;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the play info of one video on a background thread and hands it to the handler:
 * message 10 with a {@link VideoUrlHolder} (and "video_id" in its data) on success, message 11
 * when the fetch failed. Either message lets the preload scheduler move on.
 */
public class PreloadTask implements Runnable {

    static final int MSG_PLAY_INFO = 10;
    static final int MSG_FAILED = 11;

    private final Handler handler;
    /**
     * Sent to the server as the sp query parameter.
     */
    private final int videoSp;
    private final String videoId;
    private final long itemId;
    private final String category;
    private final int source;
    private final long cellItemId;
    private final boolean live;

    public PreloadTask(Handler handler, int videoSp, String videoId, long itemId, String category,
                       int source, long cellItemId, boolean live) {
        this.handler = handler;
        this.videoSp = videoSp;
        this.videoId = videoId;
        this.itemId = itemId;
        this.category = category;
        this.source = source;
        this.cellItemId = cellItemId;
        this.live = live;
    }

    public void start() {
        // The thread name carries the video id. As a daemon thread, it does not keep the process
        // alive.
        Thread thread = new Thread(this, "preload-" + videoId);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        try {
            PlayerConfig config = fetchPlayInfo(videoId, videoSp, itemId, category);
            VideoUrlHolder holder = new VideoUrlHolder();
            holder.config = config;
            // The holder rides in obj, so the video id travels separately in the message's Bundle.
            Message msg = handler.obtainMessage(MSG_PLAY_INFO, holder);
            Bundle data = new Bundle();
            data.putString("video_id", videoId);
            msg.setData(data);
            handler.sendMessage(msg);
        } catch (Exception e) {
            Logger.w("PreloadTask", "play info of " + videoId + " failed: " + e);
            handler.sendEmptyMessage(MSG_FAILED);
        }
    }

    /**
     * Asks the server for the renditions of a video. Runs on the calling thread.
     */
    public static PlayerConfig fetchPlayInfo(String videoId, int videoSp, long itemId, String category)
            throws Exception {
        Uri.Builder builder = Uri.parse(ApiUrls.VIDEO_PLAY_INFO).buildUpon()
                .appendQueryParameter("video_id", videoId)
                .appendQueryParameter("sp", String.valueOf(videoSp));
        // An id of zero or less means no item, so the parameter is left out. For example, itemId 0
        // sends only video_id and sp, plus category if it is set.
        if (itemId > 0) {
            builder.appendQueryParameter("item_id", String.valueOf(itemId));
        }
        if (category != null) {
            builder.appendQueryParameter("category", category);
        }
        String body = httpGet(builder.build().toString());
        JSONObject json = new JSONObject(body);
        // The server signals success in the body's message field. Any other value, or a missing
        // field, is treated as a failure.
        if (!"success".equals(json.optString("message"))) {
            throw new IOException("play info error: " + json.optString("message"));
        }
        PlayerConfig config = new PlayerConfig();
        config.parse(json);
        // Falls back to the requested id when the response set none, so the config still names its
        // video.
        if (config.vid == null) {
            config.vid = videoId;
        }
        return config;
    }

    private static String httpGet(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting and reading may each wait up to 15 seconds before failing.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int code = conn.getResponseCode();
            // Any code other than 200 fails, including other 2xx codes.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies the body in 4 KB chunks until read returns -1 at end of stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            // The bytes are decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            // Runs on both the success and the failure path, so the connection is given up either
            // way.
            conn.disconnect();
        }
    }
}
