package com.ss.android.article.base.feature.update.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out an update's thumbnails as a grid of square cells, three to a row with a small gap. A
 * single picture is shown alone at its own aspect ratio (see setSingleImageSize), at most two
 * thirds of the width wide.
 */
public class ThumbGridLayout extends ViewGroup {
    private static final int COLUMNS = 3;
    private final int spacing;
    private int singleWidth;
    private int singleHeight;

    public ThumbGridLayout(Context context) {
        this(context, null);
    }

    public ThumbGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    /** Size of the picture when the grid holds only one; 0 gives a square cell. */
    public void setSingleImageSize(int width, int height) {
        singleWidth = width;
        singleHeight = height;
        requestLayout();
    }

    @Override
    public void removeAllViews() {
        singleWidth = 0;
        singleHeight = 0;
        super.removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int inner = width - getPaddingLeft() - getPaddingRight();
        int height;
        if (count == 1) {
            int w = inner * 2 / 3;
            int h = singleWidth > 0 && singleHeight > 0 ? w * singleHeight / singleWidth : w;
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            height = h;
        } else {
            int cell = (inner - spacing * (COLUMNS - 1)) / COLUMNS;
            int spec = MeasureSpec.makeMeasureSpec(Math.max(cell, 0), MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(spec, spec);
            }
            int rows = (count + COLUMNS - 1) / COLUMNS;
            height = rows > 0 ? rows * cell + (rows - 1) * spacing : 0;
        }
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int left = getPaddingLeft() + (i % COLUMNS) * (w + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (h + spacing);
            child.layout(left, top, left + w, top + h);
        }
    }
}
