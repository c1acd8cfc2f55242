package com.ss.android.common.app;

/**
 * Tells whether the host screen is in the foreground (resumed).
 */
public interface ActiveStateProvider {
    boolean isActive();
}
