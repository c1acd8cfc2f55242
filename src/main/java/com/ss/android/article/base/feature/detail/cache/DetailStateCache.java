package com.ss.android.article.base.feature.detail.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-item state the detail page keeps between openings (scroll position and the like), keyed
 * by item key. A list replaces it as a whole, or clears it by passing null.
 */
public final class DetailStateCache {

    private static final Map<String, Object> STATES = new HashMap<>();

    private DetailStateCache() {
    }

    public static synchronized void update(Map<String, Object> states) {
        STATES.clear();
        if (states != null) {
            STATES.putAll(states);
        }
    }

    public static synchronized Object get(String key) {
        return STATES.get(key);
    }

    public static synchronized void put(String key, Object state) {
        STATES.put(key, state);
    }
}
