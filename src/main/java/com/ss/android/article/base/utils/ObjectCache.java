package com.ss.android.article.base.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands an object that cannot travel in an Intent (a large or unparcelable one) from one screen
 * to the next, by key (the media maker's screens all read "video_attachment"). get() returns
 * it and keeps it, so each later screen finds it too; remove() forgets it.
 */
public class ObjectCache {

    private static final Map<String, Object> objects = new HashMap<String, Object>();

    public static synchronized void put(String key, Object value) {
        objects.put(key, value);
    }

    public static synchronized Object get(String key) {
        return objects.get(key);
    }

    public static synchronized Object remove(String key) {
        return objects.remove(key);
    }
}
