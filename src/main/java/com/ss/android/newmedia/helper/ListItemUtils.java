package com.ss.android.newmedia.helper;

import java.util.List;

/**
 * Null- and bounds-safe list access for adapters.
 */
public class ListItemUtils {

    /** The item at position, or null when the list is null or position is out of range. */
    public static <T> T getItem(List<T> items, int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }
}
