package com.alvabex.storage.prefs.setting;

import android.content.SharedPreferences;

import com.alvabex.storage.prefs.PrefsStore;

import org.json.JSONObject;

/**
 * Type-safe wrapper around a single SharedPreferences key.
 * <p>
 * Implementations read/write the value to {@link android.content.SharedPreferences},
 * merge values from a {@link org.json.JSONObject}, and report changes to a
 * {@link PrefsStore.ChangeListener}.
 */
public interface Setting<T> {

    String getKey();

    void setListener(PrefsStore.ChangeListener listener);

    void readFrom(SharedPreferences prefs);

    void writeTo(SharedPreferences.Editor editor);

    /**
     * Decides which stored keys survive pruning.
     */
    boolean matchesKey(String otherKey);

    /**
     * Returns true only when a new value was written to the editor; the caller applies it.
     */
    boolean mergeJson(JSONObject json, SharedPreferences.Editor editor);
}
