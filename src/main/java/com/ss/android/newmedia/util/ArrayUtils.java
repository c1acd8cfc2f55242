/*
 * Treats a null array as empty: isEmpty is true for null or zero length (Object, byte and int
 * arrays), and length returns 0 for null (Object and int arrays).
 */
package com.ss.android.newmedia.util;

/**
 * Null-safe array checks.
 */
public class ArrayUtils {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static int length(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static int length(int[] array) {
        return array == null ? 0 : array.length;
    }
}
