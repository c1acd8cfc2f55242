/*
 * RelativeLayout that clips everything it draws, background and children alike, to a rounded
 * rectangle covering its full size. The radius comes from the corner_radius attribute or from
 * setCornerRadius. The clip path is rebuilt on size and radius changes and applied around each
 * draw.
 */
package com.ss.android.kids.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ss.android.article.base.AppResources;

public class RoundRelativeLayout extends RelativeLayout {
    /**
     * Zero by default, including when built with only a Context, which makes the clip a plain
     * rectangle.
     */
    private float cornerRadius;

    private Path clipPath = new Path();

    /**
     * left and top stay 0, and only right and bottom follow the view size. Until the first
     * onSizeChanged the rect is empty, so a path built then covers no area.
     */
    private RectF bounds = new RectF();

    public RoundRelativeLayout(Context context) {
        super(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @SuppressLint("CustomViewStyleable")
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attr = context.obtainStyledAttributes(attrs, AppResources.Styleable.RoundAttrs);
        cornerRadius = attr.getDimension(AppResources.Styleable.RoundAttrs_corner_radius, 0);
        // recycle hands the TypedArray back for reuse and must come after the last read.
        attr.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        bounds.right = w;
        bounds.bottom = h;

        // The clip path is rebuilt here and in setCornerRadius, from whatever cornerRadius holds at this moment.
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        clipPath.close();
    }

    public void setCornerRadius(float r) {
        cornerRadius = r;
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        clipPath.close();
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving and restoring around the clip keeps it from affecting anything drawn after this
        // view.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
