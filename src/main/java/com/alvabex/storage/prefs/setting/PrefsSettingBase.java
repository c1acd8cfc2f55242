/*
 * Holds one preference value in memory and keeps it in step with storage. readFrom loads it
 * through the subclass's readPref. set changes it and notifies the observer first, then the
 * store's listener, which writes it back. mergeJson takes a value from JSON and writes it into an
 * editor the caller supplies; it calls the observer but not the listener, so the caller decides
 * when to apply.
 */
package com.alvabex.storage.prefs.setting;

import android.content.SharedPreferences;

import com.bytedance.common.utility.Logger;
import com.alvabex.storage.prefs.PrefsStore;
import com.alvabex.storage.prefs.observer.ObservedSetting;

import org.json.JSONObject;

/**
 * Common implementation for {@link Setting} types backed by a single SharedPreferences key.
 * <p>
 * Subclasses provide typed reads/writes/JSON parsing; this class handles the generic
 * concerns: key identity, cached value, change-listener propagation and optional
 * JSON-sync merging gated on {@code syncToJson}.
 */
public abstract class PrefsSettingBase<T> extends ObservedSetting<T> {

    protected final String key;
    /**
     * Always the same as key here, so JSON imports and stored preferences use one name.
     */
    protected final String jsonKey;
    /**
     * Starts as the default and is also the fallback that the subclass readers pass in; a key
     * absent from storage keeps whatever value was cached before.
     */
    protected T value;
    private PrefsStore.ChangeListener listener;
    /**
     * Gates mergeJson only; when false, JSON imports never change this setting.
     */
    private boolean syncToJson;
    private int mode;

    PrefsSettingBase(String key, T defaultValue, boolean syncToJson, int mode) {
        this.key = key;
        this.jsonKey = key;
        this.value = defaultValue;
        this.syncToJson = syncToJson;
        this.mode = mode;
    }

    @Override
    public void setListener(PrefsStore.ChangeListener listener) {
        this.listener = listener;
    }

    protected abstract T readPref(SharedPreferences prefs);

    protected abstract void writePref(SharedPreferences.Editor editor);

    protected abstract T parseJson(JSONObject json);

    public T get() {
        return value;
    }

    @Override
    public String getKey() {
        return key;
    }

    /**
     * A null prefs leaves the value untouched. A ClassCastException, raised when the stored type
     * differs from the reader's type, keeps the old value in release builds and is rethrown in
     * debug builds.
     */
    @Override
    public void readFrom(SharedPreferences prefs) {
        if (prefs == null)
            return;

        try {
            value = readPref(prefs);
        } catch (ClassCastException e) {
            e.printStackTrace();
            if (Logger.debug()) {
                throw e;
            }
        }
    }

    /**
     * Update the in-memory value.
     *
     * @return {@code true} when the new value differed from the previous value
     *         (and observers were notified), {@code false} otherwise.
     */
    public boolean set(T newValue) {
        // Null and equal values are rejected without notifying anyone; for example, set(5) while
        // the value is 5 returns false.
        if (newValue == null || newValue.equals(value)) {
            return false;
        }

        T oldValue = value;
        value = newValue;


        // The observer sees the change before the listener persists it.
        if (observer != null) {
            observer.onChanged(oldValue, newValue);
        }

        if (listener != null) {
            listener.onSettingChanged(this);
        }

        return true;
    }

    @Override
    public void writeTo(SharedPreferences.Editor editor) {
        if (editor == null)
            return;

        writePref(editor);
    }

    /**
     * Example: the value is "a" and the JSON holds "b" under the key. The observer gets ("a",
     * "b"), the value becomes "b", the editor receives "b", and the method returns true. A
     * reference-equal or equals-equal result is skipped.
     */
    @Override
    public boolean mergeJson(JSONObject json, SharedPreferences.Editor editor) {
        boolean success = false;
        if (syncToJson && json != null && editor != null) {
            try {
                T nextValue = parseJson(json);
                if (value != nextValue && (value == null || !value.equals(nextValue))) {
                    if (observer != null) {
                        observer.onChanged(value, nextValue);
                    }
                    value = nextValue;
                    writePref(editor);
                    success = true;
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
                if (Logger.debug()) {
                    throw e;
                }
            }
        }
        return success;
    }

    @Override
    public boolean matchesKey(String key) {
        // Exact, case-sensitive comparison; a null argument gives false.
        return this.key.equals(key);
    }

    @Override
    public int hashCode() {
        // The hash depends on the key alone, so two settings with the same key hash alike.
        return key.hashCode();
    }
}
