/*
 * Keeps the base decoration's spacing and pushes the first row after the header views down by 8
 * dp.
 */
package com.ss.android.offline.offline;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.ui.view.recyclerview.SpacingItemDecoration;

class HeaderSpacingDecoration extends SpacingItemDecoration {
    final OfflineFragment fragment;

    HeaderSpacingDecoration(OfflineFragment fragment, int spacing, int start, int spacingTop, int spacingBottom) {
        super(spacing, start, spacingTop, spacingBottom);
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A child layout position equal to the header count marks the first adapter item; with one
        // header, that is position 1.
        if (parent.getChildLayoutPosition(view) == this.fragment.listView.getHeaderViewsCount()) {
            Context context = this.fragment.getContext();
            // Without a context the dp value cannot be converted, so the base offset stays.
            if (context != null) {
                outRect.top = (int) UIUtils.dip2Px(context, 8.0f);
            }
        }
    }
}
