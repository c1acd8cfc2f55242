/*
 * Runs 800ms after the hand animation ends. The first time, it clears firstShow and resets the
 * dialog to replay the guide; the second time, it dismisses the dialog.
 */
package com.ss.android.article.base.feature.main;

class GuideDismissRunnable implements Runnable {
    final HandAnimationEndListener listener;

    GuideDismissRunnable(final HandAnimationEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.owner.firstShow) {
            listener.owner.firstShow = false;
            listener.owner.showIdleState();
        } else {
            listener.owner.dismiss();
        }
    }
}
