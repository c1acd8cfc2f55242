package com.ss.android.newmedia.feature;

import android.content.Context;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.newmedia.AppConstants;

/**
 * Loads the start-time SharedPreferences files on a background thread, so the splash and the
 * main screen find them in memory.
 */
public class PreloadModule {
    static final String[] PREFS = {"app_setting", AppConstants.SP_NAME, "misc_config"};
    private static boolean started;

    public static synchronized void init() {
        if (started) {
            return;
        }
        final Context context = BaseApplication.getInstance();
        if (context == null) {
            return;
        }
        started = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (String name : PREFS) {
                    context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
                }
            }
        }, "PreloadModule");
        thread.setDaemon(true);
        thread.start();
    }
}
