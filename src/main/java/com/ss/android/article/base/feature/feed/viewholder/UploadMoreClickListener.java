package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

import com.ss.android.common.event.EventLogger;

/**
 * The "more" button of a video still uploading: logs the tap and opens the action dialog, where
 * the upload can be deleted.
 */
class UploadMoreClickListener implements View.OnClickListener {

    final FeedItemViewHolder holder;

    UploadMoreClickListener(FeedItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.cellRef != null) {
            EventLogger.onEvent(holder.context, "my_video_upload", "click_more");
            holder.showActionDialog();
        }
    }
}
