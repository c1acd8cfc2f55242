package com.ss.android.common.ui;

/**
 * Told when a resource that was being preloaded (an ad image or video) has finished loading.
 */
public interface LoadCallback {
    void onLoadFinished(String resource, boolean success);
}
