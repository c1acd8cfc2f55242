package com.ss.android.common.ui;

import android.content.Context;

import com.ss.android.update.UpdateHelper;

/**
 * The network step of the settings screen's update check, run by ProgressDelayTask on its
 * background thread: the update module asks the server for the newest version of the app, so
 * that the result shown next is current.
 */
public class SyncTask {

    private final Context context;

    public SyncTask(Context context) {
        this.context = context;
    }

    /**
     * Blocks until the server answered (or the request failed).
     */
    public void execute() {
        UpdateHelper.getInstance(context).checkUpdate();
    }
}
