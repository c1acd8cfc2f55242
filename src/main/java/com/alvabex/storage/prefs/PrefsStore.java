package com.alvabex.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.common.utility.Logger;
import com.alvabex.storage.prefs.setting.Setting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * SharedPreferences-backed key/value store built from a {@link Setting} registry.
 * Subclasses register concrete settings; the base class handles loading values,
 * persisting changes via {@link EditorCommitter}, and pruning keys that are not in
 * the registry (unless {@code allowKeyRemoval} is false).
 * <p>
 * When running in debug mode, registering the same setting key twice throws.
 */
public abstract class PrefsStore {

    /**
     * Written from the main thread through each setting's listener and read concurrently by
     * PruneThread.
     */
    final SharedPreferences prefs;
    private final List<Setting<?>> settings = new ArrayList<>();
    private final ChangeListener listener = new EditorCommitter(this);

    /**
     * The order is fixed: register every setting, load stored values, then prune. Pruning before
     * loading would race with reads of keys that are about to be registered.
     */
    public PrefsStore(Context ctx, String prefName, boolean allowKeyRemoval) {
        prefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        defineSettings();
        createSettings();
        loadAll();
        // With removal disabled, stored keys that have no registered setting stay in the file.
        if (allowKeyRemoval) {
            pruneStaleKeys();
        }
    }

    /**
     * Called from the constructor before {@link #createSettings()}.
     */
    protected abstract void defineSettings();

    /**
     * Called from the constructor after {@link #defineSettings()}, before the stored values are loaded.
     */
    protected abstract void createSettings();

    /**
     * Register a setting with the store. The setting is wired to the store's change
     * listener (so writes are persisted) and added to the registry used for loading
     * and pruning.
     *
     * @return the same setting, to allow inline declaration.
     * @throws IllegalStateException in debug builds when a duplicate key is detected.
     */
    protected <T extends Setting> T register(T setting) {
        // A null setting is ignored and returned as null. Duplicate keys are rejected only in
        // debug; release builds keep both, and both read the same stored value.
        if (setting != null) {
            if (Logger.debug() && hasKey(setting.getKey())) {
                throw new IllegalStateException("Duplicate setting key: " + setting.getKey());
            }
            setting.setListener(listener);
            settings.add(setting);
        }
        return setting;
    }

    private void pruneStaleKeys() {
        // Runs on its own thread, so the constructor returns before stale keys are gone.
        new PruneThread(this).start();
    }

    private void loadAll() {
        for (Setting<?> setting : settings) {
            setting.readFrom(prefs);
        }
    }

    /**
     * Matching is exact and case-sensitive, through each setting's matchesKey.
     */
    boolean hasKey(String key) {
        for (Setting<?> setting : settings) {
            if (setting.matchesKey(key))
                return true;
        }
        return false;
    }

    /**
     * Null or empty JSON is a no-op. Merged values bypass the change listener and go through one
     * shared editor instead.
     */
    public void importJson(JSONObject json) {
        if (json == null || json.length() <= 0) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        boolean hasChanges = false;

        for (Setting<?> setting : settings) {
            // The |= operator merges every setting even after one has already changed; a
            // short-circuit || would skip the rest.
            hasChanges |= setting.mergeJson(json, editor);
        }

        // Applied once, and only if at least one setting wrote to the editor.
        if (hasChanges)
            editor.apply();
    }

    /**
     * Callback invoked by a {@link Setting} after its in-memory value changes, so
     * the store can persist the new value.
     */
    public interface ChangeListener {
        void onSettingChanged(Setting setting);
    }
}
