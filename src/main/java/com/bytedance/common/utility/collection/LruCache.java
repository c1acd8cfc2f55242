/*
 * Bounded cache over an access-ordered LinkedHashMap; every public method synchronizes on the
 * cache, so the map is only touched under that lock, and a put that pushes the size above maxSize
 * drops the least recently read or written entry.
 */
package com.bytedance.common.utility.collection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most {@code maxSize} entries, dropping the least recently used one.
 */
public class LruCache<K, V> {

    private final LinkedHashMap<K, V> map;

    public LruCache() {
        this(64);
    }

    public LruCache(final int maxSize) {
        // The third argument true selects access order, so a get moves its key to the tail and the
        // head is the eldest.
        map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // Checked after each insertion: with maxSize 2, a third key makes size 3 > 2 and
                // the head is removed; maxSize 0 or less keeps nothing.
                return size() > maxSize;
            }
        };
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    public synchronized V remove(K key) {
        return map.remove(key);
    }

    public synchronized int size() {
        return map.size();
    }

    /** Drops every entry. */
    public synchronized void evictAll() {
        map.clear();
    }

    public synchronized void clear() {
        map.clear();
    }
}
