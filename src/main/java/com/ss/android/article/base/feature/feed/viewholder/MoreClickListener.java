/*
 * Handles the more button of an app ad cell. It logs a point_panel event named after the cell's
 * category with the ad id, then opens the feed-ad more panel. That panel's callback can report a
 * dislike back to the feed.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.action.info.AdActionInfo;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.common.util.json.JsonUtils;

import org.json.JSONObject;

class MoreClickListener implements View.OnClickListener {

    final AppAdViewHolder holder;

    MoreClickListener(AppAdViewHolder holder){
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Nothing is logged or shown until a cell and an ad are bound.
        if (holder.cellRef == null || holder.ad == null)
            return;
        // The extra JSON marks the click with position set to list.
        JSONObject extJson = JsonUtils.build("position", "list");
        EventLogger.onEvent(holder.context, "point_panel", "click_" + holder.cellRef.category, holder.ad.mId, 0L,
                extJson);
        new VideoActionHelper(ActivityUtils2.getActivity(holder.context)).showWithCallback(
                new AdActionInfo(holder.ad),
                VideoActionDialog.DisplayMode.FEED_AD_MORE, holder.cellRef.category, new MoreActionCallback(this));

    }
}
