package com.ss.android.common.app;

/**
 * An activity that closes the dialogs registered with it when it goes away, and passes its
 * lifecycle on to listeners.
 */
public interface LifecycleActivity extends LifecycleHost {
    void addDismissListener(DismissListener listener);

    void removeDismissListener(DismissListener listener);
}
