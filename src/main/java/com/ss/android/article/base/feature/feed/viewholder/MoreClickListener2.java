/*
 * Click handler for a feed item's "more" control. It logs a point_panel event and, inside a
 * BaseActivity, opens the video action dialog in FEED_AD_MORE mode with the holder's
 * actionDialogCallback. Nothing happens while the holder has no cellRef.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.app.BaseActivity;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.common.util.json.JsonUtils;

import org.json.JSONObject;

class MoreClickListener2 implements View.OnClickListener {
    final FeedItemViewHolder holder;

    MoreClickListener2(FeedItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.cellRef != null) {
            // The group id defaults to 0 when the cell has no article, so the event is still
            // logged.
            Long groupId = 0L; if (holder.cellRef.article != null) groupId = holder.cellRef.article.mGroupId;
            JSONObject json = JsonUtils.build("position", "list");
            // The label is "click_" plus the cell's category, and the extra is
            // {"position":"list"}.
            EventLogger.onEvent(holder.context, "point_panel", (new StringBuilder()).append("click_").append(holder.cellRef.category).toString(), groupId, 0L, json);
            // Outside a BaseActivity the event is still logged, but no dialog is shown.
            if (holder.context instanceof BaseActivity) {
                VideoActionHelper actionHelper = new VideoActionHelper(ActivityUtils2.getActivity(holder.context));
                actionHelper.showWithCallback(new ArticleActionInfo(holder.cellRef.article, holder.cellRef.adId), VideoActionDialog.DisplayMode.FEED_AD_MORE, holder.cellRef.category, holder.actionDialogCallback);
            }
        }
    }
}
