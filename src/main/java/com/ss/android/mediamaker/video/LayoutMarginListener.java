/*
 * One-shot global layout callback that sets the control layout's top margin to the preview
 * surface's measured width, and stores that width in the fragment's selectedIndex field.
 */
package com.ss.android.mediamaker.video;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 布局变化监听器，用于调整控制按钮的上边距
 */
class LayoutMarginListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final VideoCaptureFragment captureFragment;

    LayoutMarginListener(VideoCaptureFragment captureFragment) {
        this.captureFragment = captureFragment;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first makes this run once; otherwise later layout passes, including the
        // one this margin change triggers, would call it again.
        captureFragment.previewSurface.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        captureFragment.selectedIndex = captureFragment.previewSurface.getWidth();
        final ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) captureFragment.controlLayout.getLayoutParams();
        // For example, a preview 1080 pixels wide gives a top margin of 1080 pixels.
        lp.topMargin = captureFragment.selectedIndex;
        captureFragment.controlLayout.setLayoutParams(lp);
    }
}
