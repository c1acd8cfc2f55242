package com.ss.android.common.app;

import android.content.Intent;

/**
 * The presenter an activity creates for its pages: it follows the activity's lifecycle and sees
 * the activity results.
 */
public interface PageSource extends LifecycleCallback {
    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
