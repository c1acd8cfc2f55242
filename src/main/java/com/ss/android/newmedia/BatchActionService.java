package com.ss.android.newmedia;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.ArticleDbHelper;
import com.ss.android.model.NetRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Sends queued user actions (NetRequests) in the background: first the new ones the app handed to
 * AppData, then those left in the database by earlier runs. A request that fails is kept in the
 * database with its retry count raised, and dropped after MAX_RETRY tries. Stops itself when the
 * queue is done.
 */
public class BatchActionService extends Service {
    private static final String TAG = "BatchActionService";
    static final int MAX_RETRY = 5;

    private volatile boolean running;
    private boolean again;
    private int lastStartId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        synchronized (this) {
            lastStartId = startId;
            if (!running) {
                running = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean done = false;
                        try {
                            while (!done) {
                                sendAll();
                                done = finishRun();
                            }
                        } finally {
                            if (!done) {
                                running = false;
                                stopSelf();
                            }
                        }
                    }
                }, TAG).start();
            } else {
                again = true;
            }
        }
        return START_NOT_STICKY;
    }

    private synchronized boolean finishRun() {
        if (again) {
            again = false;
            return false;
        }
        running = false;
        stopSelf(lastStartId);
        return true;
    }

    void sendAll() {
        ArticleDbHelper db = ArticleDbHelper.getInstance(this);
        List<NetRequest> fresh = AppData.getInstance().takePendingRequests();
        List<NetRequest> retried = new ArrayList<>();
        for (NetRequest request : fresh) {
            if (!send(request)) {
                request.retryCount++;
                retried.add(request);
            }
        }
        // Queued requests are read oldest first; each one read is either sent and deleted, or
        // saved back with a higher retry count, so every row is visited once.
        long after = 0;
        NetRequest queued;
        while ((queued = db.queryNextNetRequest(after)) != null) {
            after = queued.time;
            if (send(queued) || queued.retryCount + 1 >= MAX_RETRY) {
                db.deleteNetRequest(queued);
            } else {
                queued.retryCount++;
                retried.add(queued);
            }
        }
        for (NetRequest request : retried) {
            db.saveNetRequest(request);
        }
    }

    /** POSTs (or GETs) the request with the parameters of its extra JSON; true on HTTP success. */
    static boolean send(NetRequest request) {
        if (request == null || TextUtils.isEmpty(request.url)) {
            return false;
        }
        try {
            Map<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(request.extra)) {
                JSONObject json = new JSONObject(request.extra);
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String name = it.next();
                    params.put(name, json.optString(name));
                }
            }
            String response;
            if (request.requestMethod == NetRequest.METHOD_GET) {
                StringBuilder url = new StringBuilder(request.url);
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    url.append(url.indexOf("?") >= 0 ? '&' : '?')
                            .append(java.net.URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(java.net.URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
                response = NetworkUtils2.executeGet(-1, url.toString());
            } else {
                response = NetworkUtils2.executePost(-1, request.url, params);
            }
            return response != null;
        } catch (Exception e) {
            Logger.w(TAG, "cannot send " + request + ": " + e);
            return false;
        }
    }
}
