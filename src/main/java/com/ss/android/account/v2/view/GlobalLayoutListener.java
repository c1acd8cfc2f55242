/*
 * Runs once after the third-party icon bar has been laid out again following WeixinClickListener's
 * expand. It unregisters itself, measures where the weixin icon now sits on screen, and starts a
 * show animation sized by how far the icon moved. The click handler measured the icon before the
 * layout change and passed in that Rect and left edge.
 */
package com.ss.android.account.v2.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.ss.android.account.helper.ThirdPartyLoginViews;

/**
 * Animates the icons once the expanded layout has been measured.
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final WeixinClickListener owner;
    private final Rect rect;
    private final int left;


    GlobalLayoutListener(WeixinClickListener owner, Rect rect, int left) {
        this.owner = owner;
        this.rect = rect;
        this.left = left;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Removing the listener first stops later layout passes from starting the animation again.
        // Below API 16 only the older, deprecated method exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            owner.owner.weixinIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            owner.owner.weixinIcon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        owner.owner.weixinIcon.getGlobalVisibleRect(rect);
        // The click handler saved the old left edge, and the Rect now holds the new one. For
        // example, a left edge of 300 before and 120 after gives moveOffset -180.
        int moveOffset = rect.left - left;
        // The set is stored on the fragment so that onDestroyView can cancel it if it is still
        // running.
        owner.owner.animatorSet = ThirdPartyLoginViews.createShowAnimation(moveOffset, owner.owner.thirdPartyIcons, owner.owner.hiddenThirdPartyIcons);
        owner.owner.animatorSet.start();
    }
}
