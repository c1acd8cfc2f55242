/*
 * Handles a tap on the arrow of the third-party login bar. It records the weixin icon's on-screen
 * position and registers a GlobalLayoutListener. It then widens the icon container, hides the
 * arrow and reveals the hidden icons, so the listener animates from the old position to the new
 * one.
 */
package com.ss.android.account.v2.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ss.android.account.R;

/**
 * Expands the third-party login bar to show the hidden platform icons.
 */
class WeixinClickListener implements View.OnClickListener {
    /**
     * Package-private so GlobalLayoutListener can reach the fragment's views and animation field
     * through it.
     */
    final PasswordLoginFragment owner;


    WeixinClickListener(PasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The position must be measured before any layout change below. The listener is added
        // first so that the coming layout pass runs it.
        final Rect rect = new Rect();
        owner.weixinIcon.getGlobalVisibleRect(rect);
        final int left = rect.left;
        owner.weixinIcon.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this, rect, left));
        // The visibility changes that follow request the layout pass the listener waits for.
        owner.thirdPartyLoginLayout.findViewById(R.id.icon_container).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        owner.arrowIcon.setVisibility(View.GONE);
        for (ImageView icon : owner.hiddenThirdPartyIcons) {
            icon.setVisibility(View.VISIBLE);
        }
    }
}
