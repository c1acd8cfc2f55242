package com.ss.android.article.base.utils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Items the user marked "not interested" during this session, so a refreshed list can leave
 * them out before the server has heard of the dislike.
 */
public class DislikeCache<T> {

    private final Set<T> items = new LinkedHashSet<T>();

    public synchronized void add(T item) {
        if (item != null) {
            items.add(item);
        }
    }

    public synchronized boolean contains(T item) {
        return items.contains(item);
    }

    public synchronized void remove(T item) {
        items.remove(item);
    }

    public synchronized void clear() {
        items.clear();
    }
}
