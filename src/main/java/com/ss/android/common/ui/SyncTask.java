package com.ss.android.common.ui;

import android.content.Context;

import java.io.File;

/**
 * Blocking sync of the app's stored settings: every SharedPreferences file is committed to disk
 * before the caller goes on. Runs on the caller's (background) thread.
 */
public class SyncTask {

    private final Context context;

    public SyncTask(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Commits each preferences file; returns how many were written.
     */
    public int execute() {
        File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        String[] names = dir.list();
        int count = 0;
        if (names == null) {
            return 0;
        }
        for (String name : names) {
            if (!name.endsWith(".xml")) {
                continue;
            }
            String prefsName = name.substring(0, name.length() - 4);
            if (context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().commit()) {
                count++;
            }
        }
        return count;
    }
}
