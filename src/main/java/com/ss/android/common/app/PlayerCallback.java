package com.ss.android.common.app;

/**
 * A page that keeps objects (tasks, callbacks) alive until it is destroyed.
 */
public interface PlayerCallback {
    <T> T addPending(T pending);
}
