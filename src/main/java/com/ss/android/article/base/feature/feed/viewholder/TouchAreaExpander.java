/*
 * Runs once before the next draw of a feed item's content wrapper to enlarge the touch target
 * there. It checks the info, image-info and extra-info layouts in that order and uses the first
 * whose layout and touch target are both visible. It then installs a TouchDelegate on
 * contentsWrapper around that target.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bytedance.common.utility.UIUtils;

/**
 * Widens the touch area of the first visible info-layout target.
 */
class TouchAreaExpander implements ViewTreeObserver.OnPreDrawListener {
    final FeedItemViewHolder holder;

    TouchAreaExpander(FeedItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onPreDraw() {
        // Removes itself first, so each registration runs once and later draws do not replace the
        // delegate.
        holder.contentsWrapper.getViewTreeObserver().removeOnPreDrawListener(this);
        View view = null;
        if (holder.infoLayout != null && holder.infoLayout.getVisibility() == View.VISIBLE &&
                holder.infoLayout.touchTarget != null && holder.infoLayout.touchTarget.getVisibility() == View.VISIBLE) {
            view = holder.infoLayout.touchTarget;
        } else if (holder.imageInfoLayout != null && holder.imageInfoLayout.getVisibility() == View.VISIBLE &&
                holder.imageInfoLayout.touchTarget != null && holder.imageInfoLayout.touchTarget.getVisibility() == View.VISIBLE) {
            view = holder.imageInfoLayout.touchTarget;
        } else if (holder.extraInfoLayout != null && holder.extraInfoLayout.getVisibility() == View.VISIBLE &&
                holder.extraInfoLayout.touchTarget != null && holder.extraInfoLayout.touchTarget.getVisibility() == View.VISIBLE) {
            view = holder.extraInfoLayout.touchTarget;
        }
        if (view != null) {
            // Target position relative to contentsWrapper; a null result leaves the delegate
            // unchanged.
            int[] t = UIUtils.getLocationInAncestor(view, holder.contentsWrapper);
            if (t != null) {
                Rect r = new Rect();
                int touchHeight = (int)UIUtils.dip2Px(holder.context, 10f);
                int touchRight = (int)UIUtils.dip2Px(holder.context, 5f);
                // Expands the area by 10dp on the left, top and bottom and by 5dp on the right.
                // Example at 2x density: a 30x20 target at (100,40) gives the rect (80,20) to
                // (140,80).
                r.left = t[0] - touchHeight;
                r.top = t[1] - touchHeight;
                r.right = touchRight + (t[0] + view.getWidth());
                r.bottom = touchHeight + (t[1] + view.getHeight());
                TouchDelegate delegate = new TouchDelegate(r, view);
                holder.contentsWrapper.setTouchDelegate(delegate);
            }
        }
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
