/*
 * Judges keyboard state from two heights captured when the runnable was built. A gap over 100
 * between root and visible height reports onImeShown. With a nonzero root, a visible height within
 * 150 of the window height reports onImeHidden. The checks are independent, so both can fire in
 * one run.
 */
package com.ss.android.article.base.ui;

class KeyboardStateRunnable implements Runnable {
    final ImeFrameLayout layout;
    final int rootHeight;
    final int lastVisibleHeight;

    KeyboardStateRunnable(ImeFrameLayout layout, int rootHeight, int lastVisibleHeight) {
        this.layout = layout;
        this.rootHeight = rootHeight;
        this.lastVisibleHeight = lastVisibleHeight;
    }

    @Override
    public void run() {
        if (rootHeight - lastVisibleHeight > 100) {
            layout.imeListener.onImeShown();
        }
        if (rootHeight != 0) {
            if (layout.getWindowHeight() - lastVisibleHeight < 150) {
                layout.imeListener.onImeHidden();
            }
        }
    }
}
