/*
 * Posted by FollowAppBarOffsetListener for each new app bar offset; when run, it calls the
 * fragment's scrollToVideoSection on the UI thread.
 */
package com.ss.android.article.base.feature.main;

class FollowOffsetRunnable implements Runnable {
    final FollowAppBarOffsetListener listener;

    FollowOffsetRunnable(final FollowAppBarOffsetListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.scrollToVideoSection();
    }
}
