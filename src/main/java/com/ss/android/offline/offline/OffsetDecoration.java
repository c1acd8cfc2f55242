/*
 * Keeps the base decoration's spacing and adds a configurable top gap, in dp, before the first row
 * after the header views. OfflineFragment builds a new one with 8 or 16 whenever the header
 * changes.
 */
package com.ss.android.offline.offline;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.ui.view.recyclerview.SpacingItemDecoration;

class OffsetDecoration extends SpacingItemDecoration {
    final int offset;
    final OfflineFragment fragment;

    OffsetDecoration(OfflineFragment fragment, int spacingLeft, int spacingRight, int spacingStart, int spacingTop, int i) {
        // The first four arguments go to the base class in order; the last is the dp offset.
        super(spacingLeft, spacingRight, spacingStart, spacingTop);
        this.fragment = fragment;
        this.offset = i;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildLayoutPosition(view) == this.fragment.listView.getHeaderViewsCount()) {
            Context context = this.fragment.getContext();
            if (context != null) {
                // With 16 dp at a density of 2 the gap is 32 px, and the cast truncates any
                // fraction.
                outRect.top = (int) UIUtils.dip2Px(context, (float) this.offset);
            }
        }
    }
}
