/*
 * Static, mutable defaults for the video directory and the host URL, assigned at class load.
 */
package com.ss.android.common;

public class CommonConfig {
    public static String videoDir;
    public static String hostUrl;

    static {
        videoDir = "/tt_video";
        hostUrl = "http://nativeapp.example";
    }
}
