package com.ss.android.article.base.feature.video;

import android.view.View;

/**
 * Forwards the player root's window attach and detach to the layout.
 */
class AttachListener implements View.OnAttachStateChangeListener {

    final MediaViewLayout layout;

    AttachListener(MediaViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        layout.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        layout.onDetached();
    }
}
