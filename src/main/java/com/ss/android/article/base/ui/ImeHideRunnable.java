/*
 * When run, calls hideIme on the given ImeFrameLayout's imeListener.
 */
package com.ss.android.article.base.ui;

class ImeHideRunnable implements Runnable {
    final ImeFrameLayout layout;

    ImeHideRunnable(ImeFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.imeListener.hideIme();
    }
}
