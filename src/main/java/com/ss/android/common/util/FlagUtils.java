/*
 * Tests whether every bit of a mask is set in an int.
 */
package com.ss.android.common.util;

/**
 * Bit flag tests.
 */
public final class FlagUtils {

    private FlagUtils() {
    }

    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }
}
