/*
 * Lays children out in rows, left to right, and starts a new row when the next child would pass
 * the inner width. onMeasure and onLayout run the same row walk: measuring adds up row widths and
 * heights to size the group, laying out places each child at a running x and y. Both skip GONE
 * children and count margins as part of a child's size. Children must carry MarginLayoutParams,
 * which the layout-params overrides ensure by turning any params into TagLayoutParams.
 */
package com.ss.android.article.base.feature.detail2.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewGroup that lays its children out left to right and wraps to a new row when a child no
 * longer fits the width, with a gap between the children of a row and between rows.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Gap in pixels between neighbours in a row; it is not added before a row's first child.
     */
    private int horizontalSpacing;
    /**
     * Gap in pixels between rows; it is not added above the first row or below the last.
     */
    private int verticalSpacing;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Changing a gap asks for a new measure and layout, since row breaks can move; setting the
     * same value does nothing.
     */
    public void setHorizontalSpacing(int spacing) {
        if (horizontalSpacing != spacing) {
            horizontalSpacing = spacing;
            requestLayout();
        }
    }

    public void setVerticalSpacing(int spacing) {
        if (verticalSpacing != spacing) {
            verticalSpacing = spacing;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width no limit applies, so every child fits in a single row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row wraps only once it holds a child, so a child wider than maxWidth still gets a
            // row of its own. With maxWidth 100, gap 10 and widths 40, 40, 30: 40, then
            // 40+10+40=90 fits, then 90+10+30=130 > 100 starts a row.
            if (rowWidth > 0 && rowWidth + horizontalSpacing + childWidth > maxWidth) {
                usedWidth = Math.max(usedWidth, rowWidth);
                usedHeight += rowHeight + verticalSpacing;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (rowWidth > 0 ? horizontalSpacing : 0) + childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
        usedWidth = Math.max(usedWidth, rowWidth);
        // The last row is counted here, with no vertical gap after it.
        usedHeight += rowHeight;
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        int height = usedHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the result inside an AT_MOST or EXACTLY limit from the parent.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // x already includes the gap after the previous child, so this test matches the one in
            // onMeasure.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // The gap is added after every child, even the last one in a row, which the wrap test
            // above takes into account.
            x += childWidth + horizontalSpacing;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only TagLayoutParams pass; other params go through generateLayoutParams(p), which is
        // what makes the MarginLayoutParams casts in measure and layout hold.
        return p instanceof TagLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new TagLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new TagLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are copied when the source already has them; otherwise they start at zero.
        return p instanceof MarginLayoutParams ? new TagLayoutParams((MarginLayoutParams) p) : new TagLayoutParams(p);
    }

    /**
     * Layout params of a child of a FlowLayout: a size and margins.
     */
    public static class TagLayoutParams extends MarginLayoutParams {

        public TagLayoutParams(int width, int height) {
            super(width, height);
        }

        public TagLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public TagLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public TagLayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
}
