package com.ss.android.common.app;

import android.content.Context;

/**
 * Hooks through which the shared libraries call back into the app: the application's lazy
 * initialisation, and the app-data object's activity, action and settings roles.
 */
public final class AppHooks {
    private static InitHook initHook;
    private static ActivityHook activityHook;
    private static ActionHook actionHook;
    private static SettingsHook settingsHook;

    private AppHooks() {
    }

    /**
     * Finishes the app's initialisation on first use (network, AppLog).
     */
    public interface InitHook {
        void tryInit(Context context);
    }

    /**
     * Marks the object that follows the app's activities.
     */
    public interface ActivityHook {
    }

    /**
     * Marks the object that handles user actions (digg, favourite, share).
     */
    public interface ActionHook {
    }

    /**
     * Marks the object that holds the app settings.
     */
    public interface SettingsHook {
    }

    /**
     * Told when the update check finds a new version (requireUpdate > 0 when it is required).
     */
    public interface UpdateHook {
        void onUpdate(int requireUpdate);
    }

    public static InitHook getInitHook() {
        return initHook;
    }

    public static void setInitHook(InitHook hook) {
        initHook = hook;
    }

    public static void setActivityHook(ActivityHook hook) {
        activityHook = hook;
    }

    public static void setActionHook(ActionHook hook) {
        actionHook = hook;
    }

    public static void setSettingsHook(SettingsHook hook) {
        settingsHook = hook;
    }
}
