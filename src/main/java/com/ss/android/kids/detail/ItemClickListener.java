/*
 * Click handler for a row in cached-video mode that hands the row's OfflineVideo to the adapter's
 * DetailPanel through playCachedRelated.
 */
package com.ss.android.kids.detail;

import android.view.View;

import com.ss.android.article.base.offlinecache.OfflineVideo;

class ItemClickListener implements View.OnClickListener {
    final ArticleListAdapter adapter;
    final OfflineVideo item;

    ItemClickListener(ArticleListAdapter adapter, OfflineVideo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The adapter builds this handler even when a row has no cache entry, so a null item is
        // ignored here.
        if (adapter.listener != null && item != null) {
            adapter.listener.playCachedRelated(item);
        }
    }
}
