/*
 * Item decoration for the message list. It keeps the base spacing on every row, then gives the
 * first row after the header views a 12dp top gap.
 */
package com.ss.android.article.base.feature.message;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.ui.view.recyclerview.SpacingItemDecoration;

class HeaderSpacingDecoration extends SpacingItemDecoration {
    final MessageFragment2 fragment;

    HeaderSpacingDecoration(MessageFragment2 fragment, int start, int top, int end, int bottom) {
        super(start, top, end, bottom);
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildLayoutPosition(view);
        // getChildLayoutPosition counts header views, so with one header the first message sits at
        // position 1. Its top offset replaces whatever top the base class set; other rows keep the
        // base spacing.
        if (position == fragment.recyclerView.getHeaderViewsCount()) {
            int topMargin = (int) UIUtils.dip2Px(fragment.context, 12f);
            outRect.top = topMargin;
        }
    }
}
