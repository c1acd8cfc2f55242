package com.ss.android.common.ui.view;

/**
 * Told how an animation or refresh ended, and optionally about each step in between.
 */
public interface CompletionListener {
    void onComplete();

    void onCancel();

    /**
     * Each animation step; most listeners only care about the end.
     */
    default void onUpdate() {
    }
}
