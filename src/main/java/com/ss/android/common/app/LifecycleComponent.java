package com.ss.android.common.app;

/**
 * A component shown over a page (a comment dialog) that tells whether it is active on screen.
 */
public interface LifecycleComponent extends ActiveStateProvider {
}
