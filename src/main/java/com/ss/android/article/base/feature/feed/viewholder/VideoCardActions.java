/*
 * Video action-dialog listener for a FeedItemViewHolder. It handles deletes by collapsing the row
 * and marking the article deleted through VideoDeleteEndListener. It handles shares by opening the
 * holder's action helper and logging, and edits by retrying a local upload.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.animation.ValueAnimator;

import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.article.base.ui.AnimationHelpers;
import com.ss.android.article.base.ui.VideoActionDialog2;
import com.ss.android.article.common.module.upload.UploadManager;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.json.JsonUtils;

import org.json.JSONObject;

class VideoCardActions implements VideoActionDialog2.VideoActionListener {
    final FeedItemViewHolder holder;

    VideoCardActions(FeedItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDeleted() {
        // Animates rootLayout's height from its current value to 0 over 200 ms.
        // VideoDeleteEndListener runs when the animation finishes.
        ValueAnimator va = ValueAnimator.ofInt(new int[] {
            holder.rootLayout.getHeight(), 0
        }).setDuration(200L);
        va.addUpdateListener(new AnimationHelpers.HeightUpdateListener(holder.rootLayout));
        va.addListener(new AnimationHelpers.CallbackAnimatorListener(holder.rootLayout, new VideoDeleteEndListener(this)));
        va.start();
    }

    @Override
    public void onShared() {
        // adId stays 0 when the holder has no cell.
        long adId = 0L;
        if (holder.cellRef != null)
            adId = holder.cellRef.adId;
        if (holder.videoActionHelper != null) {
            VideoActionDialog.DisplayMode displayMode = VideoActionDialog.DisplayMode.COMPATIBLE;
            // categoryType 10 maps to HOMEPAGE_VIDEO, 11 to MY_VIDEO, and everything else to
            // COMPATIBLE. The mode's position also names the share event label and extra.
            if (holder.categoryType == 10)
                displayMode = VideoActionDialog.DisplayMode.HOMEPAGE_VIDEO;
            else
            if (holder.categoryType == 11)
                displayMode = VideoActionDialog.DisplayMode.MY_VIDEO;
            holder.videoActionHelper.show(new ArticleActionInfo(holder.article, adId), displayMode);
            JSONObject json = JsonUtils.build("position", displayMode.position);
            EventLogger.onEvent(holder.context, "share", (new StringBuilder()).append("click_").append(displayMode.position).toString(), holder.article.mGroupId, adId, json);
        }
    }

    @Override
    public void onEdited() {
        // Retries only for articles uploaded from local with an upload event present.
        if (holder.article != null && holder.article.mVideoUploadEvent != null && holder.article.mUgcFromLocal)
            UploadManager.getInstance().retryUpload(holder.context, holder.article.mVideoUploadEvent.model);
    }
}
