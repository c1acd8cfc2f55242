/*
 * Stores four dp amounts and, for each row asked about, converts them to pixels with that view's
 * display density. Every row gets the same insets.
 */
package com.ss.android.common.ui.view.recyclerview;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Gives every row the same spacing on each side, given in dp.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public SpacingItemDecoration(int leftDp, int topDp, int rightDp, int bottomDp) {
        this.left = leftDp;
        this.top = topDp;
        this.right = rightDp;
        this.bottom = bottomDp;
    }

    private static int px(View view, int dp) {
        Resources res = view.getResources();
        // At a density of 2.75, 8dp becomes 22px; fractions are rounded.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(px(view, left), px(view, top), px(view, right), px(view, bottom));
    }
}
