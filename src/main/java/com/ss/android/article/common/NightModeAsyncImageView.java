/*
 * An image view that keeps a night flag and applies it as a colour filter over the loaded picture.
 */
package com.ss.android.article.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.ss.android.image.AsyncImageView;

/**
 * An AsyncImageView that dims its picture in night mode.
 */
public class NightModeAsyncImageView extends AsyncImageView {

    /** Dark overlay drawn over the picture in night mode. */
    private static final int NIGHT_FILTER = Color.argb(0x80, 0, 0, 0);

    private boolean nightMode;

    public NightModeAsyncImageView(Context context) {
        super(context);
    }

    public NightModeAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightModeAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        if (nightMode) {
            // SRC_ATOP paints the half-transparent black (alpha 0x80 of 0xFF) only over the
            // picture's own pixels. This darkens the picture by about half while its transparent
            // areas stay clear.
            setColorFilter(NIGHT_FILTER, PorterDuff.Mode.SRC_ATOP);
        } else {
            // Removing the filter brings back the picture's original colours.
            clearColorFilter();
        }
    }

    public boolean isNightMode() {
        return nightMode;
    }
}
