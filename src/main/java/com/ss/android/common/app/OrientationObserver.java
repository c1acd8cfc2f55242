package com.ss.android.common.app;

/**
 * Told when the device is turned to another screen orientation (an ActivityInfo orientation).
 */
public interface OrientationObserver {
    void onScreenOrientationChanged(int orientation);
}
