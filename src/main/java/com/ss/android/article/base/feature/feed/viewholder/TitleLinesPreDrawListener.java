/*
 * Decides, once layout has measured it, whether the right-side title fits beside the image info
 * row. A title over two lines hides and resets the image info layout, then shows the full-width
 * info layout filled from the holder's setters. A shorter title may be padded to two lines. The
 * listener removes itself on its first call, so it acts once per registration.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;

class TitleLinesPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final FeedItemViewHolder holder;
    TitleLinesPreDrawListener(FeedItemViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public boolean onPreDraw()
    {
        boolean ret = true;
        int lines = 0;

        // Removed first so that the layout changes below cannot call it again.
        holder.rightTitle.getViewTreeObserver().removeOnPreDrawListener(this);
        lines = holder.rightTitle.getLineCount();
        // For example, a three-line title switches layouts, while a two-line title keeps the image
        // info layout.
        if (lines > 2) {
            holder.imageInfoLayout.setVisibility(View.GONE);
            holder.imageInfoLayout.reset();
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.infoLayout.setDislikeOnClickListener(holder.dislikeClickListener);
            holder.infoLayout.setMoreActionClickListener(holder.moreActionClickListener);
            InfoLayout.Params params = InfoLayout.Params.obtain();
            // Non-video articles, or any layoutStyle other than 0, get the full info set. Videos
            // with layoutStyle 0 get a date only in category 8.
            if (holder.layoutStyle != 0 || (holder.article != null && !holder.article.hasVideo())) {
                holder.setLabel(params);
                holder.setTime(params);
                holder.setDislike(params);
                holder.setDiggCount(params);
            } else {
                if (holder.article != null && holder.article.hasVideo() && holder.categoryType == 8) {
                    holder.setTime(params);
                }
            }
            // Comment count and recommend reason are always set. Source is left out only for
            // category type 4.
            holder.setCommentCount(params);
            if (holder.categoryType != 4) {
                holder.setSource(params);
            }
            holder.setRecommendReason(params);
            holder.infoLayout.bindParams(params);
            // The margin under the title drops to 0, and the info layout gets the
            // feed_info_layout_image_gap dimension as its top margin.
            holder.adjustEntityMargin();

            // adjust spacing between the title and the info layout
            ((ViewGroup.MarginLayoutParams) holder.rightTitleLayout.getLayoutParams()).bottomMargin = 0;
            ((ViewGroup.MarginLayoutParams) holder.infoLayout.getLayoutParams()).topMargin = holder.context.getResources().
                    getDimensionPixelSize(AppResources.DimenRes.feed_info_layout_image_gap);
            // Returning false cancels this frame, so the card is drawn only after being laid out
            // again with the new info layout.
            ret = false;
        } else {
            // Only a one-line title next to a visible top source row gets a two-line minimum.
            if (lines <= 1 && UIUtils.isViewVisible(holder.topSourceLayout)) {
                holder.rightTitle.setMinLines(2);
            }
        }

        return ret;
    }
}
