package com.ss.android.media;

import android.os.Environment;

import java.io.File;

/**
 * Where recorded videos are written: the "video_kids" folder of the shared movies directory.
 */
public class MediaPaths {
    public static final String VIDEO_DIR = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "video_kids").getAbsolutePath();

    private MediaPaths() {
    }
}
