/*
 * Binds ordinary article cells into FeedItemViewHolder rows inflated from the feed item layout.
 * The holder gets many presenter values at creation: sizes, preload distance, the logger and the
 * feed UI. bindArticle marks whether the row is being reused, binds the data and sets the
 * left-delete control's visibility. It then passes the reuse flag, the network state and a
 * click-report flag to presenter.logItemShow, which decides what to log.
 */
package com.ss.android.article.base.feature.feed.panel;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.feed.viewholder.FeedItemViewHolder;
import com.ss.android.article.base.feature.feedlist.BaseFeedAdapter;
import com.ss.android.article.base.feature.feedlist.FeedItemUtils;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;

public class ArticleTemplate extends BaseFeedAdapter {

    @Override
    public Object getType() {
        return getViewType();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object cellObj, int pos) {
        CellRef cell = (CellRef) cellObj;
        FeedItemViewHolder feedHolder =(FeedItemViewHolder) holder;
        bindArticle(feedHolder, cell, pos);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parentView, int viewType) {
        return this.createHolder(inflater, parentView, viewType);
    }

    public FeedItemViewHolder createHolder(LayoutInflater inflater, ViewGroup container, int viewType) {
        View view = inflater.inflate(AppResources.LayoutRes.feed_item, container, false);
        FeedItemViewHolder holder = new FeedItemViewHolder(context, presenter.dataHolder, presenter.videoHostProvider,
                presenter.index, presenter.actionLogger, presenter.columnWidth, presenter.imageHeight,
                presenter.adWidth, presenter.preloadDistance, presenter.loading, presenter.feedUi, view);
        holder.initViews(view);
        return holder;
    }

    public void bindArticle(FeedItemViewHolder holder, CellRef cell, int pos) {
        // Reuse flag: the holder already holds this cell and its view is reused. It is stored on
        // the cell before bindData, so binding can read it.
        boolean hasDetail = (holder.cellRef == cell && FeedItemUtils.isItemReused(holder.itemView));

        try {
            cell.hasDetail = hasDetail;
            holder.bindData(cell, pos);
        } catch (Exception e) {
            Logger.throwException(e);
        }

        if (holder.leftDelete != null) {
            // GONE by default; VISIBLE only while the presenter reports the feed as visible.
            int visibility = 8;
            if (presenter != null && presenter.isVisible())
                visibility = 0;
            holder.leftDelete.setVisibility(visibility);
        }
        Article article = cell.article;
        boolean rateLimited = presenter.dataHolder.isNetworkLimited();
        // Only a debug log; the real show or skip decision is made inside logItemShow, which
        // receives the same flags.
        if ((!rateLimited && hasDetail) && Logger.debug()) {
            Logger.d("ArticleTemplate", "skip show event for item view: " + pos);
        }

        // Reports a click only for ads (adId above 0) whose ad button is idle and whose last click
        // was at least 1000 ms ago. Example: a click 600 ms ago gives false, and one 1500 ms ago
        // gives true.
        boolean reportClick = (cell.adId > 0 && holder.isAdButtonIdle() && (System.currentTimeMillis() - holder.lastClickTime) >= 1000);
        if (presenter != null)
            presenter.logItemShow(hasDetail, rateLimited, cell, article, holder, reportClick);
    }

    public Integer getViewType() {
        return 1;
    }

}
