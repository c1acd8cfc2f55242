package com.ss.android.newmedia;

import com.ss.android.common.app.AppHooks;

/**
 * Process-wide configuration set by NewMediaApplication: the update hook and the plugin
 * configuration read by PluginChecker.
 */
public class NewMediaConfig {
    private static AppHooks.UpdateHook sUpdateHook;
    /** Plugin switches, as JSON; null means the defaults. */
    private static String sPluginConfig;

    public static void setUpdateHook(AppHooks.UpdateHook hook) {
        sUpdateHook = hook;
    }

    public static AppHooks.UpdateHook getUpdateHook() {
        return sUpdateHook;
    }

    public static String getPluginConfig() {
        return sPluginConfig;
    }
}
