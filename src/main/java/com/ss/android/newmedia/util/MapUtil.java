/*
 * Gives false for a null map, otherwise the map's own containsKey answer.
 */
package com.ss.android.newmedia.util;

import java.util.Map;

/**
 * Null-safe map checks.
 */
public class MapUtil {

    public static boolean containsKey(Map<?, ?> map, Object key) {
        return map != null && map.containsKey(key);
    }
}
