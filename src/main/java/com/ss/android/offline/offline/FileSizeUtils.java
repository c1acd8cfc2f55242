/*
 * Converts byte counts to binary units as floats; for example, 1572864 bytes is 1.5 megabytes.
 */
package com.ss.android.offline.offline;

public class FileSizeUtils {

    public static float toMegabytes(long size){
        return size / (1024f * 1024f);
    }

    public static float toGigabytes(long size){
        return size / (1024f * 1024f * 1024f);
    }

    public static float toKilobytes(long size) {
        return size / 1024f;
    }

}
