/*
 * Serves hot search words to search pages. addListener and refresh start at most one background
 * GET. Its answer goes through the main-thread handler to onFetched, which parses it, stores the
 * raw body and tells the live listeners. The word list, listeners, fetch time and fetching flag
 * are guarded by this instance's lock.
 */
package com.ss.android.article.base.feature.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.feature.app.constant.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The hot search words: fetched from the hot-words API at most every ten minutes, kept in the
 * "search_hotwords" preferences for the next start, and handed to the registered search pages
 * (held weakly) on the main thread.
 */
public class HotwordProvider {

    /** A page showing the hot words. */
    public interface Listener {
        void refreshHotwords();
    }

    /**
     * Ten minutes, in milliseconds (600,000).
     */
    private static final long REFRESH_INTERVAL = 10 * 60 * 1000L;
    private static HotwordProvider instance;

    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<WeakReference<Listener>> listeners = new ArrayList<>();
    private List<String> hotwords = new ArrayList<>();
    private long lastFetchTime;
    private boolean fetching;

    private HotwordProvider(Context context) {
        // Only the first caller's context is used; later getInstance calls ignore theirs.
        prefs = context.getApplicationContext().getSharedPreferences("search_hotwords", Context.MODE_PRIVATE);
        // Re-parses the body saved by the last good fetch; nothing saved gives an empty list.
        hotwords = parse(prefs.getString("words", null));
    }

    public static synchronized HotwordProvider getInstance(Context context) {
        if (instance == null) {
            instance = new HotwordProvider(context);
        }
        return instance;
    }

    public synchronized List<String> getHotwords() {
        // Hands out a copy, so callers cannot change the held list.
        return new ArrayList<>(hotwords);
    }

    /** Registers a page and fetches fresh words when the held ones are old. */
    public void addListener(Listener listener) {
        synchronized (this) {
            listeners.add(new WeakReference<>(listener));
        }
        refresh();
    }

    public synchronized void removeListener(Listener listener) {
        Iterator<WeakReference<Listener>> it = listeners.iterator();
        while (it.hasNext()) {
            Listener l = it.next().get();
            // Also drops listeners that have been garbage collected.
            if (l == null || l == listener) {
                it.remove();
            }
        }
    }

    /** Fetches the words in the background unless a fetch is running or the words are fresh. */
    public void refresh() {
        synchronized (this) {
            // lastFetchTime starts at 0, so the first call always fetches. A fetch 5 minutes ago
            // returns here. A failed fetch never sets lastFetchTime, so the next call retries at
            // once.
            if (fetching || System.currentTimeMillis() - lastFetchTime < REFRESH_INTERVAL) {
                return;
            }
            // Set under the lock, so two callers at once start only one thread.
            fetching = true;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    body = NetworkUtils2.executeGet(-1, ApiUrls.HOTWORDS_LIST_URL);
                } catch (Exception e) {
                    Logger.w("HotwordProvider", "hot words fetch failed: " + e);
                }
                // A failed request posts a null body, which still reaches onFetched and clears the
                // fetching flag.
                final String data = body;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFetched(data);
                    }
                });
            }
        }, "hotwords");
        // A daemon thread, so a hanging request does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    private void onFetched(String body) {
        List<Listener> toNotify = new ArrayList<>();
        synchronized (this) {
            // Cleared before the empty check, so an empty or failed answer does not block later
            // fetches.
            fetching = false;
            List<String> words = parse(body);
            if (words.isEmpty()) {
                return;
            }
            lastFetchTime = System.currentTimeMillis();
            hotwords = words;
            // Stores the raw body, not the list; the constructor parses it again on the next
            // start.
            prefs.edit().putString("words", body).apply();
            for (WeakReference<Listener> ref : listeners) {
                Listener l = ref.get();
                if (l != null) {
                    toNotify.add(l);
                }
            }
        }
        // Listeners are called after the lock is released. A listener that calls removeListener
        // then does not change the list while it is being iterated.
        for (Listener l : toNotify) {
            l.refreshHotwords();
        }
    }

    /** Reads {"message":"success","data":[{"word":...}, ...]}; anything else gives no words. */
    private static List<String> parse(String body) {
        List<String> words = new ArrayList<>();
        if (body == null || body.isEmpty()) {
            return words;
        }
        try {
            JSONObject json = new JSONObject(body);
            if (!"success".equals(json.optString("message"))) {
                return words;
            }
            JSONArray data = json.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                // Entries may be objects with "word" or plain strings: [{"word":"a"},"b",{}]
                // yields ["a","b"].
                String word = item != null ? item.optString("word", "") : data.optString(i, "");
                if (!word.isEmpty()) {
                    words.add(word);
                }
            }
        } catch (Exception e) {
            // An unparseable body gives the words read so far, usually none, and it is not stored.
            Logger.w("HotwordProvider", "bad hot words: " + e);
        }
        return words;
    }
}
