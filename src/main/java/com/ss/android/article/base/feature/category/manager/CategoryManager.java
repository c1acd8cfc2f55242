/*
 * Keeps the category list as a LinkedHashMap keyed by category name. The map is filled from the
 * JSON array stored in SharedPreferences at construction and replaced by refresh, which runs on
 * its own thread and then posts onTabsRefreshed to the listeners on the main thread. Subscriptions
 * go to a separate string set in the same preferences and to pendingCategories. The map and
 * pendingCategories are guarded by the instance lock and the listener list by its own lock, so
 * readers on the UI thread get consistent copies while the refresh thread writes.
 */
package com.ss.android.article.base.feature.category.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.common.app.BaseApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's feed categories: kept in SharedPreferences, refreshed from the server, with the
 * listeners (the tab screens) told when the list changes.
 */
public class CategoryManager {

    private static final String TAG = "CategoryManager";
    private static final String SP_NAME = "category";
    private static final String KEY_LIST = "category_list";
    private static final String KEY_SUBSCRIBED = "subscribed";

    /** Told when one category or the whole tab list changes. */
    public interface CategoryChangeListener {
        void onCategoryChanged(CategoryItem category);

        void onTabsRefreshed();
    }

    private static CategoryManager sInstance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Insertion order follows the server array, so tab order is kept; outside code reads it only
     * through copies or single lookups.
     */
    private final LinkedHashMap<String, CategoryItem> categories = new LinkedHashMap<String, CategoryItem>();
    /** Categories the user asked to subscribe to whose request has not finished. */
    public final Map<String, CategoryItem> pendingCategories = new LinkedHashMap<String, CategoryItem>();
    private final List<CategoryChangeListener> listeners = new ArrayList<CategoryChangeListener>();
    private boolean resumed;
    /**
     * Guarded by the instance lock; keeps at most one refresh thread running.
     */
    private boolean refreshing;

    private CategoryManager(Context context) {
        // Only the application context is kept, so the singleton does not keep the caller's
        // activity alive.
        this.context = context.getApplicationContext();
        load();
    }

    /**
     * Synchronized so that two threads racing on first use build a single instance; later calls
     * ignore the context passed.
     */
    public static synchronized CategoryManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CategoryManager(context);
        }
        return sInstance;
    }

    public static CategoryManager getInstance() {
        return getInstance(BaseApplication.getInstance());
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A stored value that is not a JSON array is logged and leaves the map empty; with nothing
     * stored, the map stays empty until a refresh fills it.
     */
    private void load() {
        String stored = prefs().getString(KEY_LIST, null);
        if (stored != null) {
            try {
                parseInto(new JSONArray(stored));
            } catch (Exception e) {
                Logger.w(TAG, "bad stored list: " + e);
            }
        }
    }

    private synchronized void parseInto(JSONArray array) {
        // Clears the map first, so it ends up holding exactly the new array. Entries that fromJson
        // rejects are skipped. A repeated name keeps its first position but takes the later entry:
        // for items named a, b, a, the map holds a then b, and a maps to the third item.
        categories.clear();
        for (int i = 0; i < array.length(); i++) {
            CategoryItem item = CategoryItem.fromJson(array.optJSONObject(i));
            if (item != null) {
                categories.put(item.category, item);
            }
        }
    }

    public synchronized Map<String, CategoryItem> getCategories() {
        // Returns a copy so callers can iterate while the refresh thread replaces the map.
        return new LinkedHashMap<String, CategoryItem>(categories);
    }

    public synchronized CategoryItem getCategory(String category) {
        return category == null ? null : categories.get(category);
    }

    public boolean isSubscribed(String category) {
        return category != null && prefs().getStringSet(KEY_SUBSCRIBED, java.util.Collections.<String>emptySet()).contains(category);
    }

    /** Adds the category to the user's channels; it stays pending until the list is refreshed. */
    public void subscribe(CategoryItem item) {
        if (item == null || item.category == null) {
            return;
        }
        // The set from getStringSet is copied before it is changed, because Android's preferences
        // must not have their returned set instance edited.
        java.util.Set<String> set = new java.util.HashSet<String>(
                prefs().getStringSet(KEY_SUBSCRIBED, java.util.Collections.<String>emptySet()));
        set.add(item.category);
        // apply writes to disk in the background, but the in-memory preferences update at once, so
        // isSubscribed sees the category straight away.
        prefs().edit().putStringSet(KEY_SUBSCRIBED, set).apply();
        synchronized (this) {
            pendingCategories.put(item.category, item);
        }
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    public void registerListener(CategoryChangeListener listener) {
        synchronized (listeners) {
            // Registering the same listener twice is ignored, so each listener is told once per
            // change.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unregisterListener(CategoryChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void notifyTabsRefreshed() {
        // Posting makes the listeners run on the main thread, since refresh calls this from its
        // worker thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<CategoryChangeListener> copy;
                synchronized (listeners) {
                    // The copy lets a listener unregister itself from inside its callback without
                    // disturbing the loop.
                    copy = new ArrayList<CategoryChangeListener>(listeners);
                }
                for (CategoryChangeListener listener : copy) {
                    listener.onTabsRefreshed();
                }
            }
        });
    }

    /**
     * Fetches the category list from the server and keeps it when it changed; the listeners are
     * told either way, as a tab screen made since waits for the notice.
     */
    public void refresh() {
        synchronized (this) {
            // A call made while a fetch is running returns at once; the finally block below clears
            // the flag.
            if (refreshing) {
                return;
            }
            refreshing = true;
        }
        new Thread("category-refresh") {
            @Override
            public void run() {
                try {
                    String body = NetworkUtils2.executeGet(-1, ApiUrls.CATEGORY_LIST_URL);
                    JSONObject json = new JSONObject(body);
                    JSONObject data = json.optJSONObject("data");
                    // Accepts both {"data":{"data":[...]}} and {"data":[...]}.
                    JSONArray array = data != null ? data.optJSONArray("data") : json.optJSONArray("data");
                    if (array == null) {
                        // With no array the listeners are not told; the finally block still clears
                        // refreshing.
                        return;
                    }
                    String text = array.toString();
                    // Compares the new array's text with the stored text, so an unchanged list
                    // costs no write or reparse; a reordered array counts as a change.
                    if (!text.equals(prefs().getString(KEY_LIST, null))) {
                        prefs().edit().putString(KEY_LIST, text).apply();
                        parseInto(array);
                    }
                    notifyTabsRefreshed();
                } catch (Exception e) {
                    // Network or JSON errors end the fetch without any notice to listeners.
                    Logger.w(TAG, "refresh failed: " + e);
                } finally {
                    synchronized (CategoryManager.this) {
                        refreshing = false;
                    }
                }
            }
        }.start();
    }
}
