package com.ss.android.common.app;

/**
 * A view container whose child views report their clicks to a callback.
 */
public interface ViewClickHost {
    /**
     * Marks the screen that receives the child view clicks (the detail activity).
     */
    interface ChildViewClickCallback {
    }
}
