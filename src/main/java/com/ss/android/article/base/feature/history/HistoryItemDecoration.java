/*
 * Sets item spacing for the history list. The base decoration's offsets are kept (the fragment
 * passes all zeros), and the first real item gets a 16 dp top gap. That item is the one whose
 * layout position equals the header count. For example, with one header the child at position 1
 * gets the gap and the header at 0 keeps its base offset.
 */
package com.ss.android.article.base.feature.history;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.ui.view.recyclerview.SpacingItemDecoration;

class HistoryItemDecoration extends SpacingItemDecoration {

    final VideoHistoryFragment fragment;

    HistoryItemDecoration(VideoHistoryFragment fragment, int spacingTop, int spacingLeftRight, int spacingRight, int spacingBottom) {
        super(spacingTop, spacingLeftRight, spacingRight, spacingBottom);
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildLayoutPosition(view) == fragment.recyclerView.getHeaderViewsCount()) {
            outRect.top = (int) UIUtils.dip2Px(fragment.context, 16.0f);
        }
    }

}
