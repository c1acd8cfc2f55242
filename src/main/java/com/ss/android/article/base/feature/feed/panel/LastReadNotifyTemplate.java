/*
 * Binds the "last read" notice row into a LastReadViewHolder. createHolder picks a layout from the
 * video style and feed tests and attaches the presenter's click listener. bindLastRead resizes the
 * row, turns clicking on or off from the cell's isEnabled and isDirty flags and binds the item. It
 * logs a last_read_show event under a label that depends on the presenter's category.
 */
package com.ss.android.article.base.feature.feed.panel;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.feed.ab.refresh.FeedRefreshConfig;
import com.ss.android.article.base.feature.feed.ab.twofeed.TwoFeedABTest;
import com.ss.android.article.base.feature.feed.videostyle.VideoFeedStyle;
import com.ss.android.article.base.feature.feed.viewholder.LastReadViewHolder;
import com.ss.android.article.base.feature.feedlist.BaseFeedAdapter;
import com.ss.android.article.base.feature.feedlist.FeedItemUtils;
import com.ss.android.article.base.feature.main.MainTabsHost;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.event.EventLogger;

public class LastReadNotifyTemplate extends BaseFeedAdapter {

    @Override
    public Object getType() {
        return getViewType();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object cellObj, int pos) {
        CellRef cell = (CellRef) cellObj;
        LastReadViewHolder feedHolder = (LastReadViewHolder) holder;
        bindLastRead(feedHolder, cell, pos);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parentView, int viewType) {
        return this.createHolder(inflater, parentView, viewType);
    }

    public LastReadViewHolder createHolder(LayoutInflater inflater, ViewGroup container, int viewType) {
        // The abtest layout is used when the new video style, tab refresh or the two-feed test is
        // on. Only when all three are off is the default layout used.
        View view = inflater.inflate((VideoFeedStyle.shouldUseNewStyle() || FeedRefreshConfig.getInstance().isTabRefreshEnabled() ?
                AppResources.LayoutRes.material_last_read_notify_layout_abtest :
                TwoFeedABTest.getInstance().isTwoFeedEnabled() ?
                AppResources.LayoutRes.material_last_read_notify_layout_abtest :
                AppResources.LayoutRes.material_last_read_notify_layout), container, false);
        LastReadViewHolder lastReadViewHolder = new LastReadViewHolder(view);
        lastReadViewHolder.bindViews(context, view);
        view.setOnClickListener(presenter.clickListener);
        return lastReadViewHolder;
    }

    public void bindLastRead(LastReadViewHolder holder, CellRef cell, int pos) {
        View v = holder.itemView;
        // Resizes the row through UIUtils before the clickable state is set.
        UIUtils.updateLayout(v, -3, -2);
        // Enabled or dirty cells make the row clickable and, when hosted by a MainTabsHost, call
        // showTabs. Other cells clear the listener that createHolder set, so a recycled row cannot
        // keep a stale click handler.
        if (cell.isEnabled || cell.isDirty) {
            v.setOnClickListener(presenter.clickListener);
            v.setClickable(true);
            if (context instanceof MainTabsHost) {
                MainTabsHost host = (MainTabsHost) context;
                host.showTabs();
            }
        } else {
            v.setOnClickListener(null);
            v.setClickable(false);
        }
        // Reads holder.item before bindItem runs, so the comparison uses the holder's state from
        // before this bind.
        boolean hasDetail = (holder.item == cell && FeedItemUtils.isItemReused(v));

        try {
            holder.bindItem(cell);
        } catch (Exception e) {
            Logger.throwException(e);
        }
        boolean rateLimited = presenter.dataHolder.isNetworkLimited();
        // Logs unless the row is reused on an unlimited network. The "__all__" category uses the
        // new_tab label, and every other category uses the category label.
        if (!hasDetail || rateLimited) {
            if ("__all__".equals(presenter.category)) {
                EventLogger.onEvent(context, "new_tab", "last_read_show");
            } else {
                EventLogger.onEvent(context, "category", "last_read_show");
            }
        }
    }

    public Integer getViewType() {
        return 4;
    }

}
