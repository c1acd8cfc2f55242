package com.alvabex.storage.prefs;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Background task that removes SharedPreferences entries not registered with the owning
 * {@link PrefsStore}. Started when the store is constructed with key removal enabled.
 */
class PruneThread extends Thread {
    final PrefsStore store;

    PruneThread(PrefsStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        try {
            // Removals are batched into a single editor and applied once.
            SharedPreferences.Editor editor = store.prefs.edit();
            boolean changed = false;
            Map<String, ?> values = store.prefs.getAll();
            // The key set is copied so the loop does not depend on the map getAll returned.
            Set<String> keys = new HashSet<>(values.keySet());
            for (String key : keys) {
                // Any key not claimed by a registered setting is removed, including keys written
                // by other code into the same file.
                if (!store.hasKey(key)) {
                    editor.remove(key);
                    changed = true;
                }
            }
            if (changed) {
                editor.apply();
            }
        } catch (Throwable e) {
        }
    }
}
