/*
 * An ImageView that draws a filled circle over its image, centered in the view, whose radius grows
 * with a progress value from 0 to 100 up to 24 dp. The color comes from a theme-aware lookup of a
 * color resource, the center is fixed during measurement, and setProgress triggers a redraw.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.R;
import com.ss.android.ripple.compat.ThemeUtils;

public class CircleShadowView extends ImageView {
    private Paint paint;

    private int color = defaultColor;
    private static final int defaultColor = R.color.video_white1_click;

    private int centerX;
    private int centerY;

    private int radius;
    private int progress = 0;

    public CircleShadowView(Context context) {
        super(context);
        init();
    }

    public CircleShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleShadowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(ThemeUtils.getColor(getContext(), color, false));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Radius at progress 100.
        radius = (int) UIUtils.dip2Px(getContext(), 24f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // With an UNSPECIFIED spec a side falls back to 500 px; the superclass's measured size is
        // replaced.
        int desiredWidth = 500;
        int desiredHeight = 500;
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            desiredWidth = widthSize;
        }
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.EXACTLY) {
            desiredHeight = heightSize;
        }
        centerX = desiredWidth / 2;
        centerY = desiredHeight / 2;
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    public void setProgress(int progress) {
        if (progress > 100 || progress < 0) {
            return;
        }
        this.progress = progress;
        // Values outside 0 to 100 are ignored; postInvalidate allows calls from a non-UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: 24 dp at density 2 is 48 px, so progress 50 gives 24 px; progress 0 gives 0,
        // and nothing is drawn.
        float r = (float) radius * progress / 100.0f;
        if (r > 0)
            canvas.drawCircle(centerX, centerY, r, paint);
    }
}
