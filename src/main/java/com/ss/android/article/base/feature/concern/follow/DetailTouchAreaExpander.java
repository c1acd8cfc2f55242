/*
 * Widens a follow button's tap area once layout gives it a size. On the first pass with a nonzero
 * size, it grows the hit rectangle by 16dp on the right, top and bottom and by 32dp on the left,
 * then installs the rectangle as the parent's touch delegate.
 */
package com.ss.android.article.base.feature.concern.follow;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ss.android.common.ui.view.ExpandTouchDelegate;
import com.ss.android.common.util.ViewUtils;

class DetailTouchAreaExpander implements ViewTreeObserver.OnGlobalLayoutListener{
    final View view;
    final DetailConcernAdapter adapter;


    DetailTouchAreaExpander(DetailConcernAdapter adapter, View subscribeView) {
        this.adapter = adapter;
        view = subscribeView;
    }

    @Override
    public void onGlobalLayout() {
        // A pass with a zero size keeps the listener registered for the next layout.
        if (view.getHeight() > 0 && view.getWidth() > 0) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            final Rect r = new Rect();
            // The hit rect is in parent coordinates, which the parent's delegate expects. With
            // 16dp equal to 48 px, (100,20,160,50) becomes (4,-28,208,98).
            view.getHitRect(r);
            r.right += ViewUtils.dpToPx(16);
            r.left -=  ViewUtils.dpToPx(32);
            r.top -= ViewUtils.dpToPx(16);
            r.bottom += ViewUtils.dpToPx(16);

            // Enlarge the touch area of the follow button through its parent
            final ExpandTouchDelegate expandedArea =
                    new ExpandTouchDelegate(r, view);
            View parent;
            if (view.getParent() instanceof View) {
                parent = (View) view.getParent();
                parent.setTouchDelegate(expandedArea);
            }
        }
    }
}
