/*
 * Adapts the recent-feed fragment to the article list listener. It exposes the fragment's
 * RecyclerView and treats the feed as playing only while the fragment is user-visible and the feed
 * is shown. While playing, it mirrors page scroll offsets onto the list. On a long click it finds
 * the on-screen video card showing the pressed article and puts an overlay on it. All other
 * callbacks keep the no-op behaviour of the base listener.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.article.base.feature.feed.presenter.FeedItemHolder;
import com.ss.android.article.base.feature.feed.viewholder.FeedVideoCard;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feedlist.ArticleListListener;

class FeedRecyclerDelegate extends ArticleListListener.NoOpArticleListListener {

    final ArticleRecentFragment activity;

    FeedRecyclerDelegate(ArticleRecentFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int x, int y) {
        if (isPlaying()) {
            // When both offsets are zero the scroll would move nothing, so no scroll request is
            // made.
            if (x != 0 || y != 0) {
                activity.recyclerView.smoothScrollBy(x, y);
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return activity.getUserVisibleHint() && activity.isFeedShown();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return activity.recyclerView;
    }

    @Override
    public boolean onArticleLongClick(View targetRootView, Article article) {
        final RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null || targetRootView == null || article == null) {
            return false;
        }
        // Only children that are currently attached are scanned, so an article scrolled off screen
        // yields false. Articles are matched by identity, not equals, and the first matching video
        // card decides the result. A matching holder that is not a FeedVideoCard is passed over.
        final int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            if (holder instanceof FeedItemHolder) {
                final CellRef cellRef = ((FeedItemHolder)holder).getItem();
                if (cellRef != null && cellRef.article == article && holder instanceof FeedVideoCard) {
                    return ((FeedVideoCard) holder).addOverlayView(targetRootView);
                }
            }
        }
        return false;
    }

}
