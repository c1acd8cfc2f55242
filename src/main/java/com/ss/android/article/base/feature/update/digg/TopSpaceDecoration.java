/*
 * Adds a 10dp gap above the first list row after the header views of a DiggLayout2 list. This is
 * on top of SpacingItemDecoration's spacing, which DiggLayout2 sets to zero on every side.
 */
package com.ss.android.article.base.feature.update.digg;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.ui.view.recyclerview.SpacingItemDecoration;

class TopSpaceDecoration extends SpacingItemDecoration
{
    final DiggLayout2 layout;
    
    TopSpaceDecoration(DiggLayout2 owner, int left, int top, int right, int bottom)
    {
        super(left, top, right, bottom);
        this.layout = owner;
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view,
            RecyclerView parent, RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);
        
        int itemPosition = parent.getChildLayoutPosition(view);
        // Headers take positions 0 to count-1, so a position equal to the header count is the
        // first data row. With one header that is position 1, and at density 3 the gap is 30px.
        if (itemPosition == layout.recyclerView.getHeaderViewsCount()) {
            outRect.top = (int) UIUtils.dip2Px(layout.context, 10.0f);
        }
    }
    
}
