/*
 * Measures how far the first icon moved after the row expanded, then starts the show animation
 * over that distance. The animator is stored in the fragment so onDestroyView can cancel it.
 */
package com.ss.android.account.v2.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.ss.android.account.helper.ThirdPartyLoginViews;

class ThirdPartyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ThirdPartyExpandListener parentListener;
    final Rect visibleRect;
    /**
     * Kept apart from visibleRect, whose position is overwritten with the new one.
     */
    final int initialLeft;

    ThirdPartyLayoutListener(ThirdPartyExpandListener expandListener, Rect rect, int left) {
        visibleRect = rect;
        initialLeft = left;
        parentListener = expandListener;
    }

    // Runs once after the expanded layout and animates the icons by the distance the first one moved.
    @Override
    public void onGlobalLayout() {
        // The listener removes itself first so later layout passes do not restart the animation.
        // removeOnGlobalLayoutListener exists only from API 16, so older versions use the older
        // name.
        if (Build.VERSION.SDK_INT >= 16) {
            parentListener.fragment.weixinIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            parentListener.fragment.weixinIcon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        parentListener.fragment.weixinIcon.getGlobalVisibleRect(visibleRect);
        // For example, a left edge of 300 before and 100 after gives -200.
        int distance = visibleRect.left - initialLeft;
        parentListener.fragment.layoutAnimator = ThirdPartyLoginViews.createShowAnimation(distance, parentListener.fragment.collapsedIcons, parentListener.fragment.expandedIcons);
        parentListener.fragment.layoutAnimator.start();
    }
}
