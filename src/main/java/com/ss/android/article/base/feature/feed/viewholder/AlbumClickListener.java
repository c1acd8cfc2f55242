/*
 * Turns a tap on an album card into a play request sent to the feed callback, but only while the
 * list is idle.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.article.base.feature.feedlist.FeedAdapterCallback;

class AlbumClickListener implements View.OnClickListener {
    final AlbumCardViewHolder holder;

    AlbumClickListener(AlbumCardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        //prevent play video when RecyclerView is computing layout or is in scroll state.
        RecyclerView recyclerView = holder.callback.getRecyclerView();
        // A null RecyclerView lets the click through. Otherwise the request is dropped during a
        // layout pass, while the list is settling (scroll state 2 is
        // RecyclerView.SCROLL_STATE_SETTLING), or while the layout manager is smooth scrolling. A
        // manual drag state does not block it.
        if (recyclerView == null || (!recyclerView
                .isComputingLayout() && recyclerView.getScrollState() != 2
                && (recyclerView.getLayoutManager() == null || !recyclerView.getLayoutManager()
                .isSmoothScrolling()))) {
            // The cover info is built at click time, so it reflects the image's size at the moment
            // of the tap.
            holder.callback.onItemBind(holder.position, holder.image,
                    new FeedAdapterCallback.PlayState(false, false, holder.buildCoverInfo()));
        }
    }
}
