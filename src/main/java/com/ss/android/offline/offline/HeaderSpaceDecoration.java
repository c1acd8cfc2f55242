/*
 * Applies the superclass's row spacing with the paddings it is given. It also gives the first item
 * after the list's header views an extra 16 dp top gap, converted to pixels with the fragment's
 * context.
 */
package com.ss.android.offline.offline;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.ui.view.recyclerview.SpacingItemDecoration;

class HeaderSpaceDecoration extends SpacingItemDecoration {
    final CacheListFragment fragment;

    HeaderSpaceDecoration(final CacheListFragment fragment, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        super(paddingLeft, paddingTop, paddingRight, paddingBottom);
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With one header view, the row at layout position 1 is the first data row and gets the
        // gap; no gap is added while the fragment has no context.
        if (parent.getChildLayoutPosition(view) == fragment.listView.getHeaderViewsCount()) {
            Context context = fragment.getContext();
            if (context != null) {
                outRect.top = (int) UIUtils.dip2Px(context, 16);
            }
        }
    }
}
