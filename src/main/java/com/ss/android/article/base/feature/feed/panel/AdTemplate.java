/*
 * Binds feed cells that carry an action ad into an AdViewHolder built from the ad item layout.
 * createViewHolder and bindViewHolder cast their arguments and pass them to createHolder and
 * bindAd. bindAd binds the view first. It then decides whether to log the show event and fire the
 * ad's track URLs. Last, it reports an impression through the holder's ActionState. All shared
 * state comes from the inherited presenter and context fields.
 */
package com.ss.android.article.base.feature.feed.panel;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.ss.android.action.item.ActionHolders;
import com.ss.android.action.item.ActionState;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.feed.viewholder.AdViewHolder;
import com.ss.android.article.base.feature.feedlist.BaseFeedAdapter;
import com.ss.android.article.base.feature.feedlist.FeedItemUtils;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.event.EventLogger;
import com.ss.android.newmedia.browser.AdDownloadHelper;
import com.ss.android.newmedia.util.UrlOpener;

import org.json.JSONObject;

public class AdTemplate extends BaseFeedAdapter {
    @Override
    public Object getType() {
        return getViewType();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object cellObj, int position) {
        CellRef item = (CellRef) cellObj;
        AdViewHolder holder = (AdViewHolder) viewHolder;
        bindAd(holder, item, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createHolder(inflater, parent, viewType);
    }

    public AdViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(AppResources.LayoutRes.feed_item_ad, parent, false);
        AdViewHolder holder = new AdViewHolder(context, presenter.dataHolder, presenter.videoHostProvider,
                presenter.index, presenter.adWidth, presenter.loading, view);
        holder.bindViews(view);
        return holder;
    }

    public void bindAd(AdViewHolder holder, CellRef cellRef, int position) {
        // True only when this holder already holds this same cell and FeedItemUtils reports its
        // view as reused. It is computed before bind, so it compares against the holder's cellRef
        // as it stood before this call.
        boolean itemReused = (holder.cellRef == cellRef && FeedItemUtils.isItemReused(holder.itemView));

        try {
            holder.bind(cellRef, position);
        } catch (Exception e) {
            Logger.throwException(e);
        }

        // Skips logging when the item is reused and the network is not limited, or when the cell
        // has no action ad. Example: a reused holder on an unlimited network logs nothing, while
        // the same holder with isNetworkLimited() true logs the show again.
        if (!presenter.dataHolder.isNetworkLimited() && itemReused || cellRef.actionAd == null) {
            if (Logger.debug()) {
                Logger.d("ActionAdTemplate", "skip show event for ad view: " + position);
            }
        } else {
            try {
                JSONObject adExtra = new JSONObject();
                String logExtra = cellRef.actionAd.mLogExtra;
                if (TextUtils.isEmpty(logExtra)) {
                    logExtra = "";
                }
                adExtra.put("log_extra", logExtra);
                AdDownloadHelper.appendAdExtra(adExtra);
                // Sends the show event when there is no video presenter or controller, or when the
                // controller is neither muted nor loading. If building the extra throws, the event
                // is skipped but the track URLs below still fire.
                if (presenter.videoPresenter == null || presenter.videoPresenter.getVideoController() == null || !presenter.videoPresenter.getVideoController().isMuted() && !presenter.videoPresenter.getVideoController().isLoading()) {
                    EventLogger.onEvent(context, "embeded_ad", "show", cellRef.actionAd.mId, 0, adExtra);
                }
            } catch (Exception e) {
            }

            UrlOpener.trackUrls(cellRef.actionAd.mTrackUrl, context);
        }

        // The ad id stays empty when there is no action ad, and the impression is still reported.
        String id = "";
        if (cellRef.actionAd != null) {
            id = String.valueOf(cellRef.actionAd.mId);
        }
        ActionState actionState = ActionHolders.getActionState(holder);
        if (actionState != null) {
            actionState.onImpression(2, String.valueOf(cellRef.adId), id, cellRef.impressionExtra);
        }
    }

    /**
     * View type id returned by getType; the templates here use 0, 1, 2, 4, 5 and 6.
     */
    public Integer getViewType() {
        return 5;
    }

}
