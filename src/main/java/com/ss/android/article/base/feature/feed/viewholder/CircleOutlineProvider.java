/*
 * Gives a feed video card's view an oval outline of a fixed diameter, which the platform can use
 * for shadows and outline clipping.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

class CircleOutlineProvider extends ViewOutlineProvider {
    final FeedVideoCard holder;
    /**
     * Pixel diameter fixed at construction; the outline does not follow later changes to the
     * view's size.
     */
    final int diameter;

    CircleOutlineProvider(FeedVideoCard holder, int diameter) {
        this.holder = holder;
        this.diameter = diameter;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Anchored at the view's top-left corner, so the circle only fills the view when the view
        // is diameter by diameter pixels.
        outline.setOval(0, 0, diameter, diameter);
    }
}
