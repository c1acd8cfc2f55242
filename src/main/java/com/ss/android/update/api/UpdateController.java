/*
 * Contract for driving an update download and reading its state: start, pause, cancel, status,
 * progress, downloaded bytes, version code, the file and a prompt dialog.
 */
package com.ss.android.update.api;

import android.app.Activity;

import java.io.File;

public interface UpdateController {
    public void start();

    public void cancel();

    public boolean isDownloading();

    public boolean isPaused();

    public void pause();

    public boolean isDownloaded();

    public int getStatus();

    public void showDialog(Activity activity, boolean isAutoShow);

    public interface UpdateListener {
        public void onDismiss();
    }

    public int getVersionCode();

    public int getProgress();

    public long getDownloadedBytes();

    public File getFile();
}
