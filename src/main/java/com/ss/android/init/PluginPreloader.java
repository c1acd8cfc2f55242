package com.ss.android.init;

import com.bytedance.common.utility.Logger;

/**
 * Loads the classes of the bundled modules on the start worker thread, so the first screen that
 * uses them does not pay for class loading. Never throws: it runs unguarded on a worker thread.
 */
public class PluginPreloader {
    static final String[] MODULE_CLASSES = {
            "com.ss.android.offline.OfflineCacheModuleContext",
            "com.ss.android.mediamaker.UgcModuleContext",
            "com.ss.android.danmaku.DanmakuModuleContext"
    };

    private static volatile boolean preloaded;

    public static void preload() {
        if (preloaded) {
            return;
        }
        preloaded = true;
        ClassLoader loader = PluginPreloader.class.getClassLoader();
        for (String name : MODULE_CLASSES) {
            try {
                Class.forName(name, false, loader);
            } catch (Throwable t) {
                Logger.w("PluginPreloader", "cannot preload " + name + ": " + t);
            }
        }
    }

    public static boolean isPreloaded() {
        return preloaded;
    }
}
