/*
 * Opens the "more" action panel for an ad cell after logging a panel click event. Panel results go
 * to the holder's action callback.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.common.app.BaseActivity;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.json.JsonUtils;

import org.json.JSONObject;

class MoreActionClickListener implements View.OnClickListener {
    final BaseAdViewHolder holder;

    MoreActionClickListener(BaseAdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Without a cell nothing is logged or shown.
        if (holder.cellRef != null) {

            // The group id falls back to 0 when the cell has no article, so the event is still
            // logged.
            Long group_Id = 0L;
            if (holder.cellRef.article != null) {
                group_Id = holder.cellRef.article.mGroupId;
            }
            JSONObject pos = JsonUtils.build("position", "list");
            EventLogger.onEvent(holder.context, "point_panel", "click_"+holder.cellRef.category, group_Id, 0L, pos);

            // The panel is only shown when the holder's context is a BaseActivity; otherwise the
            // click is just logged.
            if (holder.context instanceof BaseActivity) {
                // Article Action part.
                VideoActionHelper fad = new VideoActionHelper(ActivityUtils.findActivity(holder.context));
                // The article passed here may be null for a cell without one; the ad id is sent
                // alongside it.
                fad.showWithCallback(
                        new ArticleActionInfo(holder.cellRef.article, holder.cellRef.adId),
                        VideoActionDialog.DisplayMode.FEED_AD_MORE, holder.cellRef.category, holder.actionCallback);
            }
        }
    }
}
