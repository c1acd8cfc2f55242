package com.ss.android.common.app;

/**
 * Marks the app's own activities (BaseActivity), which can host the action panels.
 */
public interface AppActivity extends ActivityHost {
}
