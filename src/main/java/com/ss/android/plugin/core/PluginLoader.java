package com.ss.android.plugin.core;

import android.content.Context;

import java.io.File;

/**
 * Prepares the plugin directory of the app ("plugins" under the app files). Plugins ship inside
 * the app in this build, so installing only makes sure the directory exists. Runs once per
 * process.
 */
public class PluginLoader {
    private static boolean installed;
    private static File pluginDir;

    public static synchronized void install(Context context) {
        if (installed || context == null) {
            return;
        }
        installed = true;
        File dir = new File(context.getFilesDir(), "plugins");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        pluginDir = dir;
    }
}
