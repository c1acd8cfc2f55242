/*
 * Opens the video action panel for a feed item in the display mode given at construction. It
 * describes the video as an OfflineVideo, shows the panel with a UgcFragmentCallback for follow
 * changes, and logs a point_panel event with the mode's position and the group id.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.json.JsonUtils;

class VideoSharePanelClickListener implements View.OnClickListener
{

    final FeedItemViewHolder holder;
    final VideoActionDialog.DisplayMode displayMode;

    VideoSharePanelClickListener(FeedItemViewHolder holder, VideoActionDialog.DisplayMode displayMode)
    {
        this.holder = holder;
        this.displayMode = displayMode;
    }

    @Override
    public void onClick(View v)
    {
        // Without an action helper and a bound cell the click is ignored, and no event is logged.
        if (holder.videoActionHelper != null && holder.cellRef != null) {
            OfflineVideo video = new OfflineVideo();
            video.videoId = holder.article.mVid;
            video.title = holder.article.mTitle;
            video.time = holder.article.mVideoDuration;
            // The size comes from the screen width and the left picture's current height, which is
            // 0 if that view has not been laid out yet.
            video.width = holder.screenWidth;
            video.height = holder.leftPic.getHeight();
            holder.videoActionHelper
                    .showWithCallback(
                            new ArticleActionInfo(holder.article, holder.cellRef.behotTime, video),
                            displayMode, null, new UgcFragmentCallback(this));
            // The group id is sent as a string next to the display mode's position.
            AppLog.onEvent("point_panel", JsonUtils.build("position", displayMode.position, "group_id", String.valueOf(holder.article.mGroupId)));
        }
    }
}
