/*
 * Runnable holding the arguments of a SnackbarHelper.show call made off the main thread. It
 * replays the call on the main thread with the same view, resource id, text and duration.
 */
package com.ss.android.common.ui;

import android.view.View;

final class ShowSnackbarTask implements Runnable {
    final int duration;
    final int resId;
    final CharSequence text;
    final View view;

    ShowSnackbarTask(View view, int resId, CharSequence text, int duration) {
        this.view = view;
        this.resId = resId;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        SnackbarHelper.show(this.view, this.resId, this.text, this.duration);
    }
}
