/*
 * Expands the third-party icon row when the arrow is tapped. It records the first icon's screen
 * position, widens the icon container, hides the arrow and shows the extra icons.
 * ThirdPartyLayoutListener then animates once the new layout is known.
 */
package com.ss.android.account.v2.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ss.android.account.R;

import java.util.Iterator;

class ThirdPartyExpandListener implements View.OnClickListener {
    final AccountMobileLoginFragment fragment;

    ThirdPartyExpandListener(AccountMobileLoginFragment accountMobileLoginFragment) {
        fragment = accountMobileLoginFragment;
    }

    @Override
    public void onClick(View v) {
        // Remember where the first icon sits so the next layout pass can animate from there.
        Rect rect = new Rect();
        fragment.weixinIcon.getGlobalVisibleRect(rect);
        int i = rect.left;
        // The left edge is copied into its own value because the listener later overwrites rect
        // with the new position.
        fragment.weixinIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ThirdPartyLayoutListener(this, rect, i));
        ViewGroup.LayoutParams layoutparams = fragment.thirdPartyLayout.findViewById(R.id.icon_container).getLayoutParams();
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT.
        layoutparams.width = -1;
        fragment.arrowIcon.setVisibility(View.GONE);
        // The loop body is empty; its update clause makes each expanded icon visible.
        for (Iterator<?> iterator = fragment.expandedIcons.iterator(); iterator.hasNext(); ((ImageView) iterator.next()).setVisibility(View.VISIBLE)) {
        }
    }
}
