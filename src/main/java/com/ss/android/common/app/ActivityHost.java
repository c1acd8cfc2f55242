package com.ss.android.common.app;

/**
 * The state of the activity that hosts a list or panel.
 */
public interface ActivityHost extends ActiveStateProvider {
    boolean isFinishing();

    /**
     * True between onStart and onStop.
     */
    boolean isVisible();
}
