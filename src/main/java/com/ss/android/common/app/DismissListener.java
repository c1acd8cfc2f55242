package com.ss.android.common.app;

/**
 * Told by its activity that a dialog tied to it must close (the activity is going away).
 */
public interface DismissListener {
    void onDismissed(int reason);
}
