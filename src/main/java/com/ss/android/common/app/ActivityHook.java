package com.ss.android.common.app;

/**
 * The app-wide activity hook (see AppHooks.ActivityHook).
 */
public interface ActivityHook {
    /**
     * Marks the activity the hook reports to (the main screen).
     */
    interface Callback {
        /** The main screen's guide overlay was dismissed. */
        void onGuideDismiss();

        /** Which tab the main screen was entered on. */
        int getTabSource();
    }
}
