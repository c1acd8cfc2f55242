package com.ss.android.common.app;

/**
 * A host (activity or fragment) whose lifecycle events other objects can follow.
 */
public interface LifecycleHost {
    void addLifecycleListener(LifecycleCallback listener);

    void removeLifecycleListener(LifecycleCallback listener);
}
