/*
 * Lays out up to nine picture cells in three columns, reusing SimpleDraweeView children across
 * binds. bindImages() fixes the list and which children are visible, onMeasure() and onLayout()
 * size and place the visible ones from a shared cell size, and loadImages() then hands each
 * picture to ImageUtils in order, so it must follow bindImages(). In gallery mode the first child
 * takes two slots.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.image.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine pictures of a cell in a grid of three columns. bindImages() keeps the pictures and
 * lays the cells out; loadImages() starts loading them.
 */
public class GridImageLayout extends ViewGroup {

    private static final int COLUMNS = 3;
    private static final int MAX_IMAGES = 9;

    private final List<ImageInfo> images = new ArrayList<ImageInfo>();
    private int imageWidth;
    private int imageHeight;
    private int spacing;
    private boolean galleryMode;

    public GridImageLayout(Context context) {
        this(context, null);
    }

    public GridImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (3 * getResources().getDisplayMetrics().density);
    }

    /** Whether images are cropped to squares and whether the spacing is doubled. */
    public void setOptions(boolean square, boolean wideSpacing) {
        spacing = (int) ((wideSpacing ? 6 : 3) * getResources().getDisplayMetrics().density);
        // Square only works when setImageSize() has already given a width; a later setImageSize()
        // call overwrites the height again.
        if (square && imageWidth > 0) {
            imageHeight = imageWidth;
        }
        requestLayout();
    }

    public void setImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
        requestLayout();
    }

    /** Gallery cells show the first picture larger: it spans two columns. */
    public void setGalleryMode() {
        this.galleryMode = true;
        requestLayout();
    }

    public void bindImages(List<ImageInfo> infos, int count, int galleryFlag, int style) {
        images.clear();
        if (infos != null) {
            // Keeps at most min(count, 9) pictures and never more than infos holds; a null list
            // leaves the grid empty.
            for (int i = 0; i < infos.size() && i < Math.min(count, MAX_IMAGES); i++) {
                images.add(infos.get(i));
            }
        }
        // Children are only ever added, never removed; extras left from a longer earlier bind are
        // hidden as GONE and reused later.
        while (getChildCount() < images.size()) {
            addView(new SimpleDraweeView(getContext()));
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i < images.size() ? VISIBLE : GONE);
        }
        requestLayout();
    }

    public void loadImages() {
        for (int i = 0; i < images.size() && i < getChildCount(); i++) {
            ImageUtils.bindImage(getChildAt(i), images.get(i));
        }
    }

    public void reset() {
        images.clear();
        for (int i = 0; i < getChildCount(); i++) {
            ImageUtils.bindImage(getChildAt(i), null);
            getChildAt(i).setVisibility(GONE);
        }
    }

    private int cellWidth(int totalWidth) {
        // Without a fixed width, three cells and two gaps fill the row: width 300 with spacing 3
        // gives (300 - 6) / 3 = 98.
        return imageWidth > 0 ? imageWidth : (totalWidth - spacing * (COLUMNS - 1)) / COLUMNS;
    }

    private int cellHeight(int cellWidth) {
        return imageHeight > 0 ? imageHeight : cellWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cw = cellWidth(width);
        int ch = cellHeight(cw);
        // The wide first cell uses one extra slot: four pictures in gallery mode take five slots,
        // so (5 + 2) / 3 = 2 rows.
        int count = images.size() + (galleryMode && !images.isEmpty() ? 1 : 0);
        int rows = (count + COLUMNS - 1) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                boolean wide = galleryMode && i == 0;
                // Two cells plus the gap between them, so the wide cell ends where the second
                // column ends.
                int w = wide ? cw * 2 + spacing : cw;
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));
            }
        }
        // Height is the rows of cells plus the gaps between them, and zero when nothing is bound.
        setMeasuredDimension(width, rows > 0 ? rows * ch + (rows - 1) * spacing : 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cw = cellWidth(r - l);
        int ch = cellHeight(cw);
        int slot = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int col = slot % COLUMNS;
            int row = slot / COLUMNS;
            int left = col * (cw + spacing);
            int top = row * (ch + spacing);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // Slots run left to right, then down; after the wide first cell the next picture
            // starts at slot 2, the third column.
            slot += (galleryMode && i == 0) ? 2 : 1;
        }
    }
}
