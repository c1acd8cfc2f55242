/*
 * Routes clicks from a video feed item's action views by view id. Digg and bury views go to the
 * holder's handleDiggOrBury with the matching pair of bury and digg views. Comment views mark the
 * item read and bind it through the feed callback. Share and more views open the video action
 * dialog. Ids not listed here, and author_video_action with a videoInfoStyle other than 4 or 5, do
 * nothing.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.article.base.feature.feedlist.FeedAdapterCallback.PlayState;

class VideoActionClickListener implements View.OnClickListener
{

    final FeedItemViewHolder holder;

    VideoActionClickListener(FeedItemViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View view)
    {
        if (view == null)
            return;
        int vId = view.getId();
        // The switch variant handles both ids in one branch and takes the digg flag from which id
        // was clicked. Every handleDiggOrBury call passes the bury view before the digg view.
        if (vId == AppResources.IdRes.switch_video_digg || vId == AppResources.IdRes.switch_video_bury) {
            boolean isDigg = vId == AppResources.IdRes.switch_video_digg;
            holder.handleDiggOrBury(isDigg, holder.switchBury, holder.switchDigg);
        } else if (vId == AppResources.IdRes.bury_layout) {
            // The plain, multi-video and author layouts each have their own digg and bury views,
            // so each id is paired with the views of its own layout.
            holder.handleDiggOrBury(false, holder.buryLayout, holder.diggLayout);
        } else if (vId == AppResources.IdRes.multi_video_bury_layout) {
            holder.handleDiggOrBury(false, holder.multiDiggHolder.buryLayout, holder.multiDiggHolder.diggLayout);
        } else if (vId == AppResources.IdRes.digg_layout) {
            holder.handleDiggOrBury(true, holder.buryLayout, holder.diggLayout);
        } else if (vId == AppResources.IdRes.multi_video_digg_layout) {
            holder.handleDiggOrBury(true, holder.multiDiggHolder.buryLayout, holder.multiDiggHolder.diggLayout);
        } else if (vId == AppResources.IdRes.author_video_digg_layout) {
            holder.handleDiggOrBury(true, holder.authorBury, holder.authorDigg);
        } else if (vId == AppResources.IdRes.author_video_bury_layout) {
            holder.handleDiggOrBury(false, holder.authorBury, holder.authorDigg);
        } else if (vId == AppResources.IdRes.cover_action_comment_count || vId == AppResources.IdRes.video_comment_in_no_digg || vId == AppResources.IdRes.comment_wrapper || vId == AppResources.IdRes.comments_wrapper || vId == AppResources.IdRes.author_video_comment_count || vId == AppResources.IdRes.switch_video_comment_count) {
            FeedItemViewHolder.markRead(holder.context, holder.cellRef);
            holder.appData.recordClickedItem(holder.cellRef.cellKey);
            // The PlayState's second flag is true only when the article exists and has zero
            // comments. A null article gets false.
            if (holder.article != null && holder.article.mCommentCount == 0) {
                holder.feedCallback.onItemBind(holder.bindPosition, view, new PlayState(true, true, holder.getLeftPicInfo()));
            } else {
                holder.feedCallback.onItemBind(holder.bindPosition, view, new PlayState(true, false, holder.getLeftPicInfo()));
            }
            holder.logEvent("video_list_enter_comment");
        } else if (vId == AppResources.IdRes.video_repost_in_no_digg) {
            // This and the share branches below open the same dialog in COMPATIBLE mode, built
            // from the article and the cell's behot time. They do so only when a helper exists and
            // the cell has video.
            if (holder.videoActionHelper != null && holder.cellRef != null && holder.cellRef.hasVideo()) {
                long time = holder.cellRef != null ? holder.cellRef.behotTime : 0;
                VideoActionDialog.DisplayMode mode = VideoActionDialog.DisplayMode.COMPATIBLE;
                holder.videoActionHelper.show(new ArticleActionInfo(holder.article, time), mode);
            }
        } else if ((vId == AppResources.IdRes.author_video_action && holder.videoInfoStyle == 4) || vId == AppResources.IdRes.switch_video_action) {
            if (holder.videoActionHelper != null && holder.cellRef != null && holder.cellRef.hasVideo()) {
                long time = holder.cellRef != null ? holder.cellRef.behotTime : 0;
                VideoActionDialog.DisplayMode mode = VideoActionDialog.DisplayMode.COMPATIBLE;
                holder.videoActionHelper.show(new ArticleActionInfo(holder.article, time), mode);
            }
        } else if (vId == AppResources.IdRes.more || vId == AppResources.IdRes.cover_action_repost) {
            if (holder.videoActionHelper != null && holder.cellRef != null && holder.cellRef.hasVideo()) {
                long time = holder.cellRef != null ? holder.cellRef.behotTime : 0;
                VideoActionDialog.DisplayMode mode = VideoActionDialog.DisplayMode.COMPATIBLE;
                holder.videoActionHelper.show(new ArticleActionInfo(holder.article, time), mode);
            }
        } else if (vId == AppResources.IdRes.author_video_action && holder.videoInfoStyle == 5) {
            if (holder.videoActionHelper != null && holder.cellRef != null && holder.cellRef.hasVideo()) {
                long time = holder.cellRef != null ? holder.cellRef.behotTime : 0;
                VideoActionDialog.DisplayMode mode = VideoActionDialog.DisplayMode.COMPATIBLE;
                holder.videoActionHelper.show(new ArticleActionInfo(holder.article, time), mode);
            }
        }
    }
}
