/*
 * Applies SpacingItemDecoration's offsets to every item, then overwrites only the top offset with
 * 16dp for the child whose layout position equals the DiggFragment list's header view count.
 */
package com.ss.android.article.base.feature.digg;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.ui.view.recyclerview.SpacingItemDecoration;

/**
 * Adds top spacing to the first item after the header views.
 */
class HeaderTopSpaceDecoration extends SpacingItemDecoration {
    final DiggFragment controller;

    HeaderTopSpaceDecoration(DiggFragment controller, int firstItemLeft, int firstItemTop, int lastItemRight, int lastItemBottom) {
        super(firstItemLeft, firstItemTop, lastItemRight, lastItemBottom);
        this.controller = controller;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base offsets are computed first, so only the top is replaced and the other sides
        // keep their base values.
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildLayoutPosition(view);
        // With a header count of 2, only the child at layout position 2 gets the 16dp top.
        if (position == controller.recyclerView.getHeaderViewsCount())
            outRect.top = (int) UIUtils.dip2Px(controller.context, 16f);
    }
}
