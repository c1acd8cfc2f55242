/*
 * Wraps a content drawable and passes bounds, state, alpha and colour filter on to it. It is also
 * the content's callback, so the content's own invalidations reach the view. onStateChange notices
 * press changes and stamps pressTime. draw works out the circle's radius from the time since then
 * and keeps invalidating itself until growth ends, so no animator is needed. The circle starts
 * from the last hotspot set, which is 0,0 until one is set.
 */
package com.ss.android.ripple;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Touch ripple for platforms without the framework one: draws its content drawable and, while the
 * view is pressed, a translucent circle growing from the touch point. RippleViewHelper feeds it
 * the touch position.
 */
public class RippleDrawable extends Drawable implements Drawable.Callback {
    /**
     * Milliseconds the circle takes to reach full size.
     */
    private static final long GROW_DURATION = 300L;
    /**
     * Black at alpha 0x30 (48 of 255, about 19%).
     */
    private static final int DEFAULT_RIPPLE_COLOR = Color.argb(0x30, 0, 0, 0);

    private final Drawable content;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Taken from the constructor colour so setAlpha always scales from it and never from a value
     * it has already scaled.
     */
    private final int rippleAlpha;
    private float hotspotX;
    private float hotspotY;
    private boolean pressed;
    /**
     * uptimeMillis of the last change between pressed and unpressed; draw measures growth from it.
     */
    private long pressTime;

    public RippleDrawable(Drawable content) {
        this(content, DEFAULT_RIPPLE_COLOR);
    }

    public RippleDrawable(Drawable content, int rippleColor) {
        this.content = content;
        paint.setColor(rippleColor);
        rippleAlpha = Color.alpha(rippleColor);
        if (content != null) {
            // Routes the content's invalidate and schedule calls to this drawable, which passes
            // them on.
            content.setCallback(this);
        }
    }

    /** Sets where the ripple starts, in this drawable's coordinates. */
    public void setHotspotPosition(float x, float y) {
        hotspotX = x;
        hotspotY = y;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean nowPressed = false;
        // The drawable counts as pressed when state_pressed appears anywhere in the state array.
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                nowPressed = true;
                break;
            }
        }
        // The content gets the new state first, even when the press does not change, and a change
        // in the content alone also triggers a redraw.
        boolean changed = content != null && content.setState(state);
        if (nowPressed != pressed) {
            pressed = nowPressed;
            // Restarting the clock on every change makes each new press grow from radius zero.
            pressTime = SystemClock.uptimeMillis();
            changed = true;
        }
        if (changed) {
            invalidateSelf();
        }
        return changed;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (content != null) {
            content.setBounds(bounds);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (content != null) {
            content.draw(canvas);
        }
        if (!pressed) {
            return;
        }
        Rect bounds = getBounds();
        // The bounds' diagonal is enough to cover the whole area from any hotspot inside it. For
        // 300x400 bounds the radius is 500, and at 150 ms progress is 0.5, so the circle is drawn
        // with radius 250.
        float maxRadius = (float) Math.hypot(bounds.width(), bounds.height());
        float progress = Math.min(1f, (SystemClock.uptimeMillis() - pressTime) / (float) GROW_DURATION);
        canvas.save();
        // Clips so the circle never paints outside the bounds.
        canvas.clipRect(bounds);
        canvas.drawCircle(hotspotX, hotspotY, maxRadius * progress, paint);
        canvas.restore();
        // Asks for another frame until full size; after that, the drawable stops redrawing itself.
        if (progress < 1f) {
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Scales the ripple's own alpha rather than replacing it: with colour alpha 48 and alpha
        // 128, the result is 48*128/255 = 24 in integer division.
        paint.setAlpha(rippleAlpha * alpha / 255);
        if (content != null) {
            content.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        if (content != null) {
            content.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the content is, because the ripple itself is
        // semi-transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 means there is no intrinsic size when there is no content.
        return content != null ? content.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return content != null ? content.getIntrinsicHeight() : -1;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Turns the content's redraw request into one for this drawable, which is what the view
        // actually holds.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
