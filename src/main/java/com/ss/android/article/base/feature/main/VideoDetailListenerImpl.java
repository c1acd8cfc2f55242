package com.ss.android.article.base.feature.main;

import android.view.View;

import com.ss.android.article.base.app.detail.DetailEvents;
import com.ss.android.article.base.app.detail.DetailItem;
import com.ss.android.article.base.app.detail.DetailPresenterImpl;

/**
 * Keeps the main screen in step with its in-window video detail page: the page gets the screen's
 * lifecycle while open, and the floating refresh layer pauses and the tab bar hides meanwhile
 * (VideoPlayerListener).
 */
class VideoDetailListenerImpl extends DetailEvents.Listener {

    final ArticleMainActivity activity;

    VideoDetailListenerImpl(ArticleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDetailOpened(DetailItem item) {
        if (activity.pageSource instanceof DetailPresenterImpl) {
            ((DetailPresenterImpl) activity.pageSource).handleDetailOpened(item);
        }
        if (activity.floatingRefreshLayer != null) {
            activity.floatingRefreshLayer.onPause();
        }
    }

    @Override
    public void onDetailClosed(DetailItem item) {
        if (activity.pageSource instanceof DetailPresenterImpl) {
            ((DetailPresenterImpl) activity.pageSource).handleDetailClosed(item);
        }
        if (activity.floatingRefreshLayer != null) {
            activity.floatingRefreshLayer.onResume();
        }
        if (activity.tabWidget != null) {
            activity.tabWidget.setVisibility(View.VISIBLE);
        }
    }
}
