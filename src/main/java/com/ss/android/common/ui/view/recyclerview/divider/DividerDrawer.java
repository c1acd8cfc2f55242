/*
 * Each draw method sets the drawable's bounds just outside the row's margin box and draws it.
 * drawFull calls the top, bottom and side methods in turn. Vertical positions add the row's
 * translationY, rounded, so dividers follow rows that are being animated. The canvas, drawable,
 * row and layout params all come from the caller.
 */
package com.ss.android.common.ui.view.recyclerview.divider;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider drawable along the edges of a list row (outside its margins). The line
 * thickness is the drawable's intrinsic height (intrinsic width for the sides), at least 1px.
 */
public final class DividerDrawer {

    private DividerDrawer() {
    }

    private static int thickness(Drawable d, boolean vertical) {
        int size = vertical ? d.getIntrinsicWidth() : d.getIntrinsicHeight();
        // Drawables that report no intrinsic size, such as a ColorDrawable reporting -1, fall back
        // to the other dimension, and then to 1px.
        if (size <= 0) {
            size = vertical ? d.getIntrinsicHeight() : d.getIntrinsicWidth();
        }
        return Math.max(1, size);
    }

    public static void drawTop(Canvas c, Drawable divider, View child, RecyclerView.LayoutParams lp) {
        int left = child.getLeft() - lp.leftMargin;
        int right = child.getRight() + lp.rightMargin;
        // The divider sits directly above the top margin edge, spanning from bottom minus
        // thickness to bottom.
        int bottom = child.getTop() - lp.topMargin + Math.round(child.getTranslationY());
        divider.setBounds(left, bottom - thickness(divider, false), right, bottom);
        divider.draw(c);
    }

    public static void drawBottom(Canvas c, Drawable divider, View child, RecyclerView.LayoutParams lp) {
        int left = child.getLeft() - lp.leftMargin;
        int right = child.getRight() + lp.rightMargin;
        // The divider starts directly below the bottom margin edge.
        int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
        divider.setBounds(left, top, right, top + thickness(divider, false));
        divider.draw(c);
    }

    /**
     * Left and right edges.
     */
    public static void drawSide(Canvas c, Drawable divider, View child, RecyclerView.LayoutParams lp) {
        int top = child.getTop() - lp.topMargin + Math.round(child.getTranslationY());
        int bottom = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
        int w = thickness(divider, true);
        // The left divider ends at the left margin edge, and the right one starts at the right
        // margin edge. Both are the same width.
        int right = child.getLeft() - lp.leftMargin;
        divider.setBounds(right - w, top, right, bottom);
        divider.draw(c);
        int left = child.getRight() + lp.rightMargin;
        divider.setBounds(left, top, left + w, bottom);
        divider.draw(c);
    }

    /**
     * All four edges.
     */
    public static void drawFull(Canvas c, Drawable divider, View child, RecyclerView.LayoutParams lp) {
        drawTop(c, divider, child, lp);
        drawBottom(c, divider, child, lp);
        drawSide(c, divider, child, lp);
    }
}
