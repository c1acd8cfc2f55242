/*
 * Holds one shared in-memory list of the user's subscribed sources and keeps it in step with the
 * database and the server. init stores the application context and fills the list from the
 * database on a worker thread. refresh does nothing until init has run; it then replaces the list
 * from the server and writes it back. updateSubscribe sends one entry's change. Each network call
 * runs on its own thread, the list is guarded by its own lock, and results reach registered
 * callbacks through a handler on the main looper.
 */
package com.ss.android.article.base.feature.subscribe.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.app.db.ArticleDbHelper;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.subscribe.model.SubscribeEvent;
import com.ss.android.article.base.feature.subscribe.model.SubscribeItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the user's subscribed sources: loads them from the database, refreshes them from the
 * server, and sends subscribe/unsubscribe requests, telling the callbacks the result on the main
 * thread.
 */
public class SubscribeManager {

    private static final String TAG = "SubscribeManager";
    /** How often the main screen refreshes the list. */
    private static final long REFRESH_DELAY_MS = 10 * 60 * 1000L;

    /** Told the result of a subscribe request. */
    public interface SubscribeCallback {
        void onSubscribeResult(SubscribeEvent event);
    }

    /**
     * Created lazily by getInstance under the class lock, so every caller shares this one list and
     * callback set.
     */
    private static SubscribeManager sInstance;

    /**
     * Bound to the main looper so callbacks run on the UI thread, whichever worker thread produced
     * the result.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<SubscribeCallback> callbacks = new ArrayList<SubscribeCallback>();
    /**
     * Guarded by synchronizing on the list itself, both by the database loader thread and by the
     * refresh thread.
     */
    private final List<SubscribeItem> subscribed = new ArrayList<SubscribeItem>();
    private Context context;
    /**
     * Guarded by this object's lock. It is true while a refresh thread runs, so a second refresh
     * call returns at once.
     */
    private boolean refreshing;

    public static synchronized SubscribeManager getInstance() {
        if (sInstance == null) {
            sInstance = new SubscribeManager();
        }
        return sInstance;
    }

    /** Loads the stored list; called once by the main screen. */
    public static void init(Context context) {
        final SubscribeManager manager = getInstance();
        // The application context is kept so the singleton holds no activity. It is set before the
        // thread starts, and refresh checks it.
        manager.context = context.getApplicationContext();
        new Thread("subscribe-load") {
            @Override
            public void run() {
                List<SubscribeItem> list = new ArrayList<SubscribeItem>();
                // The list is replaced only when the query reports success; otherwise whatever the
                // list already holds is kept.
                if (ArticleDbHelper.getInstance(manager.context).querySubscribeList(list, new String[1])) {
                    synchronized (manager.subscribed) {
                        manager.subscribed.clear();
                        manager.subscribed.addAll(list);
                    }
                }
            }
        }.start();
    }

    /**
     * Returns the fixed interval: 10 * 60 * 1000 = 600,000 ms, that is ten minutes.
     */
    public long getDelayMs() {
        return REFRESH_DELAY_MS;
    }

    public void addCallback(SubscribeCallback callback) {
        synchronized (callbacks) {
            // A duplicate is ignored, so a callback added twice is still told only once per
            // result.
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    public void removeCallback(SubscribeCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    private void notifyResult(final SubscribeEvent event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<SubscribeCallback> copy;
                synchronized (callbacks) {
                    // The copy is taken under the lock, and the lock is released before any
                    // callback runs. A callback can therefore add or remove callbacks while it is
                    // being told without touching the list being iterated.
                    copy = new ArrayList<SubscribeCallback>(callbacks);
                }
                for (SubscribeCallback callback : copy) {
                    callback.onSubscribeResult(event);
                }
            }
        });
    }

    /** Fetches the subscribed list from the server and stores it (one refresh at a time). */
    public void refresh() {
        // Before init has stored a context there is nothing to write to, so refresh is a no-op.
        if (context == null) {
            return;
        }
        // Check-and-set under this lock keeps two callers from both starting a thread. The flag is
        // cleared in the finally block below.
        synchronized (this) {
            if (refreshing) {
                return;
            }
            refreshing = true;
        }
        new Thread("subscribe-refresh") {
            @Override
            public void run() {
                try {
                    String body = NetworkUtils2.executeGet(-1, ApiUrls.SUBSCRIBED_PGC_LIST_URL);
                    JSONObject json = new JSONObject(body);
                    JSONArray array = json.optJSONArray("data");
                    // With no data array nothing is stored and the current list stays. The finally
                    // block still clears the flag.
                    if (array == null) {
                        return;
                    }
                    List<SubscribeItem> list = new ArrayList<SubscribeItem>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        // Entries that are not objects, or whose id is absent or not positive (for
                        // example 0), are skipped.
                        if (obj == null || obj.optLong("id") <= 0) {
                            continue;
                        }
                        // obtain returns the shared instance for this id, so the fields set here
                        // also change every screen already holding that entry.
                        EntryItem entry = EntryItem.obtain(obj.optLong("id"));
                        entry.mName = obj.optString("name");
                        entry.mDescription = obj.optString("description");
                        entry.mIconUrl = obj.optString("icon");
                        entry.mType = obj.optInt("type");
                        entry.mSubscribeCount = obj.optInt("subscribe_count");
                        entry.mWapUrl = obj.optString("wap_url");
                        entry.setSubscribed(true);
                        SubscribeItem item = new SubscribeItem(entry);
                        item.intValue = obj.optInt("new_count");
                        item.strValue = obj.optString("tip");
                        item.timeValue = obj.optLong("update_time");
                        list.add(item);
                    }
                    // The database is written before the in-memory list is swapped.
                    ArticleDbHelper.getInstance(context).insertSubscribeList(list, true, array.toString());
                    synchronized (subscribed) {
                        subscribed.clear();
                        subscribed.addAll(list);
                    }
                } catch (Exception e) {
                    // Any network or JSON failure leaves both the database and the in-memory list
                    // as they were.
                    Logger.w(TAG, "refresh failed: " + e);
                } finally {
                    synchronized (SubscribeManager.this) {
                        refreshing = false;
                    }
                }
            }
        }.start();
    }

    /** Subscribes to (or unsubscribes from) the entry on the server, then stores and reports it. */
    public void updateSubscribe(final EntryItem entry, final boolean subscribe) {
        // mIsLoading stays set while a request for this entry runs, so a second tap while waiting
        // returns without sending.
        if (entry == null || entry.mIsLoading) {
            return;
        }
        entry.mIsLoading = true;
        new Thread("subscribe-update") {
            @Override
            public void run() {
                int error = 0;
                try {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", String.valueOf(entry.mId));
                    params.put("action", subscribe ? "subscribe" : "unsubscribe");
                    String body = NetworkUtils2.executePost(-1, ApiUrls.SUBSCRIBE_URL, params);
                    JSONObject json = new JSONObject(body);
                    // An answer whose message is not "success" takes the server's error_code, or 1
                    // when that is absent. An exception also gives 1.
                    if (!"success".equals(json.optString("message"))) {
                        error = json.optInt("error_code", 1);
                    }
                } catch (Exception e) {
                    Logger.w(TAG, "subscribe failed: " + e);
                    error = 1;
                }
                // Only on success do the shared entry and the database change; on failure the
                // entry keeps its old subscribe state.
                if (error == 0) {
                    entry.setSubscribed(subscribe);
                    if (context != null) {
                        ArticleDbHelper.getInstance(context).updateEntrySubscribe(entry, subscribe);
                    }
                }
                // Cleared before notifying, so callbacks see the entry idle and can send again.
                entry.mIsLoading = false;
                notifyResult(new SubscribeEvent(entry, error));
            }
        }.start();
    }
}
