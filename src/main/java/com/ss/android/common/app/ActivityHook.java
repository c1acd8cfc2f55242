package com.ss.android.common.app;

/**
 * The app-wide activity hook (see AppHooks.ActivityHook).
 */
public interface ActivityHook {
    /**
     * Marks the activity the hook reports to (the main screen).
     */
    interface Callback {
    }
}
