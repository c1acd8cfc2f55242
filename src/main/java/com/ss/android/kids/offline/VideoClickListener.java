/*
 * Opens the detail page for the bound video through the context's showVideoDetail, using the
 * adapter's buildPlayIntent with this holder's thumbnail; if the context does not implement
 * ArticleClickListener, a tap does nothing.
 */
package com.ss.android.kids.offline;

import android.view.View;

import com.ss.android.article.base.app.presenter.ArticleClickListener;
import com.ss.android.article.base.offlinecache.OfflineVideo;

class VideoClickListener implements View.OnClickListener {

    final OfflineVideoAdapter adapter;
    final OfflineVideo video;
    final OfflineVideoAdapter.OfflineViewHolder holder;

    VideoClickListener(OfflineVideoAdapter adapter, OfflineVideo video,
                       OfflineVideoAdapter.OfflineViewHolder holder) {
        this.adapter = adapter;
        this.video = video;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.context instanceof ArticleClickListener) {
            ((ArticleClickListener) adapter.context).showVideoDetail(adapter.buildPlayIntent(video, holder));
        }
    }
}
