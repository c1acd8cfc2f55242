package com.ss.android.ripple;

import android.view.MotionEvent;
import android.view.View;

/**
 * Connects a view to its RippleDrawable background: touches set the ripple's starting point. The
 * listener never consumes the touch, so clicks work as before.
 */
public class RippleViewHelper {

    public static void attach(View view, final RippleDrawable drawable) {
        if (view == null || drawable == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    drawable.setHotspotPosition(event.getX(), event.getY());
                }
                return false;
            }
        });
    }
}
