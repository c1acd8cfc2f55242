/*
 * Binds feed cells that carry an app-download ad into an AppAdViewHolder inflated from the same ad
 * layout as the plain ad template. bindAppDownload binds the holder and, unless the show is a
 * repeat, builds a log extra, either adds promoter data or fires track URLs, and logs the show. It
 * ends by reporting an impression whose id comes from mTaobaoAdId or mId. The presenter supplies
 * the network state, the video controller and the holder's constructor arguments.
 */
package com.ss.android.article.base.feature.feed.panel;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.action.item.ActionHolders;
import com.ss.android.action.item.ActionState;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.feed.viewholder.AppAdViewHolder;
import com.ss.android.article.base.feature.feedlist.BaseFeedAdapter;
import com.ss.android.article.base.feature.feedlist.FeedItemUtils;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.event.EventLogger;
import com.ss.android.newmedia.browser.AdDownloadHelper;
import com.ss.android.newmedia.util.UrlOpener;

import org.json.JSONObject;

public class AppDownloadTemplate extends BaseFeedAdapter {
    @Override
    public Object getType() {
        return getViewType();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object cellObj, int position) {
        CellRef item = (CellRef) cellObj;
        AppAdViewHolder holder = (AppAdViewHolder) viewHolder;
        bindAppDownload(holder, item, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createHolder(inflater, parent, viewType);
    }

    public AppAdViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(AppResources.LayoutRes.feed_item_ad, parent,false);
        AppAdViewHolder holder = new AppAdViewHolder(context, presenter.dataHolder, presenter.videoHostProvider,
                presenter.index, presenter.adWidth, presenter.loading, view);
        holder.bindViews(view);
        return holder;
    }

    public void bindAppDownload(AppAdViewHolder holder, CellRef cell, int position) {
        // A null cell binds nothing and reports no impression.
        if (cell == null) {
            return;
        }

        boolean itemReused = (holder.cellRef == cell && FeedItemUtils.isItemReused(holder.itemView));
        // A holder moving to a different cell has its downloadInfo cleared before bind, so it does
        // not carry the previous cell's download state.
        if(!itemReused) {
            holder.downloadInfo = null;
        }

        try {
            holder.bind(cell, position);
        } catch (Exception e) {
            Logger.throwException(e);
        }

        // Same skip rule as the plain ad template: reused on an unlimited network, or no app ad.
        if (!presenter.dataHolder.isNetworkLimited() && itemReused || cell.appAd == null) {
            if (Logger.debug()) {
                Logger.d("AppDownloadTemplate", "skip show event for ad view: " + position);
            }
        } else {
            JSONObject adExtra = new JSONObject();
            try {
                String logExtra = cell.appAd.mLogExtra;
                if (TextUtils.isEmpty(logExtra)) {
                    logExtra = "";
                }
                adExtra.put("log_extra", logExtra);
                AdDownloadHelper.appendAdExtra(adExtra);
            } catch (Exception e) {
                // A failed extra becomes null. The show event below is then sent with a null
                // extra, or with one holding only "promoter".
                adExtra = null;
            }

            // With a non-empty mPromoter, the extra gains "promoter" set to mTaobaoAdId and no
            // track URLs fire. Otherwise the app ad's track URLs fire.
            if (!StringUtils.isEmpty(cell.appAd.mPromoter)) {
                try {
                    if (adExtra == null) {
                        adExtra = new JSONObject();
                    }
                    adExtra.put("promoter", cell.appAd.mTaobaoAdId);
                } catch (Exception e) {
                }
            } else if (cell != null && cell.appAd != null) {
                UrlOpener.trackUrls(cell.appAd.mTrackUrl, context);
            }
            // Same video rule as the plain ad template: logs unless a controller exists and is
            // muted or loading.
            if (presenter.videoPresenter == null || (presenter.videoPresenter.getVideoController() == null ||  !presenter.videoPresenter.getVideoController().isMuted() && !presenter.videoPresenter.getVideoController().isLoading())) {
                EventLogger.onEvent(context, "embeded_ad", "show", cell.appAd.mId, 0, adExtra);
            }
        }

        // Prefers a non-empty mTaobaoAdId, then a positive mId. Example: mTaobaoAdId empty and mId
        // 0 gives "", while mId 42 gives "42".
        String id = "";
        if (cell.appAd != null) {
            if (!StringUtils.isEmpty(cell.appAd.mTaobaoAdId)) {
                id = cell.appAd.mTaobaoAdId;
            } else if (cell.appAd.mId > 0) {
                id = String.valueOf(cell.appAd.mId);
            }
        }
        ActionState actionState = ActionHolders.getActionState(holder);
        if (actionState != null) {
            actionState.onImpression(2, String.valueOf(cell.adId), id, cell.impressionExtra);
        }
    }

    public Integer getViewType() {
        return 6;
    }

}
