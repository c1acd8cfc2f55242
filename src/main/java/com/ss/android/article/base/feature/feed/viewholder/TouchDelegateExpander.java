/*
 * A one-shot pre-draw hook on an ad holder's root layout that would enlarge a view's tap area with
 * a TouchDelegate.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bytedance.common.utility.UIUtils;

class TouchDelegateExpander implements ViewTreeObserver.OnPreDrawListener {
    final BaseAdViewHolder holder;

    TouchDelegateExpander(BaseAdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself before anything else, so it runs for a single frame only.
        holder.rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        // No target view is set, so the touch area is never expanded.
        View baseView = null;

        if (baseView != null) {
            int[] pos = UIUtils.getLocationInAncestor(baseView, holder.rootLayout);
            if (pos != null) {
                Rect paddingAreaRect = new Rect();
                // The target's rectangle, relative to the root layout, grows by 10 dp on the left,
                // top and bottom and by 5 dp on the right.
                int paddTop = (int) UIUtils.dip2Px(holder.context, 10);
                int paddRight = (int) UIUtils.dip2Px(holder.context, 5);
                paddingAreaRect.left = pos[0] - paddTop;
                paddingAreaRect.top = pos[1] - paddTop;
                paddingAreaRect.right = pos[0] + baseView.getWidth() + paddRight;
                paddingAreaRect.bottom = pos[1] + baseView.getHeight() + paddTop;
                TouchDelegate expandLikeBtnH = new TouchDelegate(paddingAreaRect, baseView);
                holder.rootLayout.setTouchDelegate(expandLikeBtnH);
            }
        }

        // Returning true lets the current frame draw.
        return true;
    }
}
