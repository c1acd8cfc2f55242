package com.ss.android.common.app;

/**
 * The app activity as the account dialogs see it: its state and its lifecycle.
 */
public interface AbstractActivity extends ActivityHost, LifecycleHost {
}
