/*
 * Callbacks that HotCommentObservable sends to stop or restart each registered card's ticker.
 */
package com.ss.android.article.base.feature.feed.hotcomment;

public interface HotCommentObserver {
    public void onStop();
    public void onResume();
}
