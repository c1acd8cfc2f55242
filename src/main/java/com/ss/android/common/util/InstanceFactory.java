package com.ss.android.common.util;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Finds an implementation of an interface through java.util.ServiceLoader
 * (META-INF/services entries).
 */
public final class InstanceFactory {

    private InstanceFactory() {
    }

    /**
     * The first registered implementation, or null when there is none.
     */
    public static <T> T create(Class<T> type) {
        try {
            Iterator<T> it = ServiceLoader.load(type, type.getClassLoader()).iterator();
            return it.hasNext() ? it.next() : null;
        } catch (RuntimeException | Error e) {
            return null;
        }
    }
}
