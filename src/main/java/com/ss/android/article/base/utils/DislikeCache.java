package com.ss.android.article.base.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers, per list row, whether an item is shown (false once the user disliked it away),
 * keyed by the row position and the item.
 */
public class DislikeCache<T> {

    private final Map<String, Boolean> visibility = new HashMap<String, Boolean>();

    private static String key(int position, Object item) {
        return position + ":" + System.identityHashCode(item);
    }

    /** The stored visibility of the item at the position; false when none is stored. */
    public synchronized boolean get(int position, T item) {
        Boolean value = visibility.get(key(position, item));
        return value != null && value;
    }

    public synchronized void put(int position, T item, boolean visible) {
        visibility.put(key(position, item), visible);
    }

    public synchronized void clear() {
        visibility.clear();
    }
}
