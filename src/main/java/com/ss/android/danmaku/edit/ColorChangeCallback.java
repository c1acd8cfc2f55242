package com.ss.android.danmaku.edit;

import android.graphics.Color;

/**
 * Runs when the toggle's colour layer has reached the chosen red or blue: the layer fades back to
 * transparent, so the colour shows as a short flash.
 */
class ColorChangeCallback implements Runnable {
    final ColorAnimationEndListener parent;

    ColorChangeCallback(ColorAnimationEndListener listener) {
        parent = listener;
    }

    @Override
    public void run() {
        parent.parent.owner.fullscreen.animateToColor(Color.TRANSPARENT, null);
    }
}
