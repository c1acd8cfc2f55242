/*
 * Binds cells into AlbumCardViewHolder cards inflated from the kid feed layout. The holder is
 * built from the view and the presenter's video host provider only, and no bindViews step follows.
 * bindKid follows the article template: it stores the reuse flag on the cell, binds, and hands the
 * show logging to presenter.logItemShow. Unlike the article template, it always passes false for
 * click reporting.
 */
package com.ss.android.article.base.feature.feed.panel;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.feed.viewholder.AlbumCardViewHolder;
import com.ss.android.article.base.feature.feedlist.BaseFeedAdapter;
import com.ss.android.article.base.feature.feedlist.FeedItemUtils;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;

public class KidTemplate extends BaseFeedAdapter {

    @Override
    public Object getType() {
        return getViewType();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object cellObj, int pos) {
        CellRef cell = (CellRef) cellObj;
        AlbumCardViewHolder feedHolder = (AlbumCardViewHolder) holder;
        bindKid(feedHolder, cell, pos);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parentView, int viewType) {
        return this.createHolder(inflater, parentView, viewType);
    }

    public AlbumCardViewHolder createHolder(LayoutInflater inflater, ViewGroup container, int viewType) {
        View view = inflater.inflate(AppResources.LayoutRes.kid_feed_item, container, false);
        AlbumCardViewHolder cardViewHolder = new AlbumCardViewHolder(context, view, presenter.videoHostProvider);
        return cardViewHolder;
    }

    public void bindKid(AlbumCardViewHolder holder, CellRef cell, int pos) {
        // Reuse is read from the holder's item field, not cellRef, before bind runs.
        boolean hasDetail = (holder.item == cell && FeedItemUtils.isItemReused(holder.itemView));

        try {
            cell.hasDetail = hasDetail;
            holder.bind(cell, pos);
        } catch (Exception e) {
            Logger.throwException(e);
        }
        Article article = cell.article;
        boolean rateLimited = presenter.dataHolder.isNetworkLimited();
        if ((!rateLimited && hasDetail) && Logger.debug()) {
            Logger.d("KidTemplate", "skip show event for item view: " + pos);
        }

        // Click reporting is fixed at false for these cards.
        presenter.logItemShow(hasDetail, rateLimited, cell, article, holder, false);
    }

    public Integer getViewType() {
        return 2;
    }

}
