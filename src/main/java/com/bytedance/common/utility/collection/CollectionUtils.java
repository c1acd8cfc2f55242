/*
 * Null-safe checks in which a null collection, map or array counts as empty and as size 0, so
 * callers need no separate null test.
 */
package com.bytedance.common.utility.collection;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe collection checks.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        // Arrays have no isEmpty, so length 0 is the test; null and a zero-length array both give
        // true.
        return array == null || array.length == 0;
    }

    /** The size, 0 for null. */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
