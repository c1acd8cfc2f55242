/*
 * Tracks listeners per download id and reports progress to them by polling on the main thread.
 * addListener starts the poll loop if it is stopped. Each pollOnce queries every tracked id
 * through DownloadManagerHelper, notifies that id's listeners and reschedules itself a second
 * later. The loop ends on the first poll that finds no listeners, and the shared polling flag
 * stops addListener from posting a second loop while one runs.
 */
package com.ss.android.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the listeners of each download id and, while any is registered, polls the download
 * manager once a second to tell them the progress; logs the ad event of each registration.
 */
public class DownloadEventReporter {
    private static final String TAG = "DownloadEventReporter";
    private static DownloadEventReporter instance;

    private final Context context;
    private final Map<Long, List<DownloadEventListener>> listeners = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            pollOnce();
        }
    };
    private boolean polling;

    private DownloadEventReporter(Context context) {
        // The application context is kept when there is one, so the singleton does not hold the
        // caller's context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DownloadEventReporter getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadEventReporter(context);
        }
        return instance;
    }

    /**
     * Registers a listener of download id; adId, clickPosition and logExtra describe the ad
     * that started it, for the event log.
     */
    public synchronized void addListener(long id, DownloadEventListener listener, String adId,
                                         int clickPosition, String logExtra) {
        // Null listeners and negative ids are ignored; -1 is DownloadInfo's default id.
        if (listener == null || id < 0) {
            return;
        }
        List<DownloadEventListener> list = listeners.get(id);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(id, list);
        }
        // A listener already registered for this id is not added twice, but setDownloadId, the log
        // line and the polling check still run.
        if (!list.contains(listener)) {
            list.add(listener);
        }
        listener.setDownloadId(id);
        Log.i(TAG, "listen download " + id + " ad=" + adId + " position=" + clickPosition + " extra=" + logExtra);
        // polling stays true until a poll finds the map empty, so only the first registration
        // after a stop posts the runnable.
        if (!polling) {
            polling = true;
            handler.post(poll);
        }
    }

    public synchronized void removeListener(long id, DownloadEventListener listener) {
        List<DownloadEventListener> list = listeners.get(id);
        if (list != null) {
            list.remove(listener);
            // Emptied lists are removed, so hasListeners and the next poll find no entry; a
            // running loop ends on its next tick, not at once.
            if (list.isEmpty()) {
                listeners.remove(id);
            }
        }
    }

    public synchronized boolean hasListeners(long id) {
        List<DownloadEventListener> list = listeners.get(id);
        return list != null && !list.isEmpty();
    }

    private void pollOnce() {
        Map<Long, List<DownloadEventListener>> copy;
        synchronized (this) {
            if (listeners.isEmpty()) {
                polling = false;
                return;
            }
            // The lists are copied under the lock and the listeners are called outside it, so a
            // callback may add or remove listeners without changing the maps being iterated.
            copy = new HashMap<>();
            for (Map.Entry<Long, List<DownloadEventListener>> e : listeners.entrySet()) {
                copy.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
        }
        DownloadManagerHelper helper = DownloadManagerHelper.getInstance(context);
        for (Map.Entry<Long, List<DownloadEventListener>> e : copy.entrySet()) {
            DownloadInfo info = helper.queryById(e.getKey());
            // When the helper finds no download for an id, that id's listeners are not called this
            // round.
            if (info == null) {
                continue;
            }
            for (DownloadEventListener listener : e.getValue()) {
                listener.onDownloadStatusChanged(info, info.status, info.currentBytes, info.totalBytes, info.id);
            }
            if (info.status == android.app.DownloadManager.STATUS_SUCCESSFUL) {
                helper.notifyCompleted(info);
            }
        }
        handler.postDelayed(poll, 1000);
    }
}
