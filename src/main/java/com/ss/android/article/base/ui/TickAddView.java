/*
 * Draws a small line glyph with round-capped strokes: a red plus (one horizontal and one vertical
 * stroke) or a white tick (two strokes meeting at the bottom middle). onMeasure takes the spec
 * sizes and derives strokeUnit and the stroke width. onSizeChanged then builds the grid points
 * from that strokeUnit, and onDraw joins them, so the points depend on a measure pass having run
 * first. A background set through setBackgroundDrawable turns the glyph off.
 */
package com.ss.android.article.base.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.article.base.AppResources;
import com.ss.android.ripple.compat.ThemeUtils;

public class TickAddView extends View {

    private float progress = 0;
    private Paint redPaint;
    private Paint whitePaint;
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Half of the smaller side. It is the base length for the stroke width and for every grid
     * point.
     */
    private int strokeUnit;
    private PointF topLeftPoint, topRightPoint, midLeftPoint, midRightPoint,
            bottomLeftPoint, bottomRightPoint, topMidPoint, bottomMidPoint;
    private PointF tickPointI, tickPointJ, tickPointK, tickPointL, tickPointM, tickPointN,
            tickPointO, tickPointP;
    /**
     * Left without an initializer. Java runs explicit initializers only after super() returns, so
     * if the View constructor calls setBackgroundDrawable, the value it stores here survives.
     * Writing = false would overwrite it.
     */
    private boolean hasBackground;

    /**
     * Chooses both the paint and the glyph: true draws the plus in red, false draws the tick in
     * white.
     */
    private boolean useRedPaint = true;

    public TickAddView(Context context) {
        super(context);
        initPaints();
    }

    public TickAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public TickAddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TickAddView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    private void initPaints() {
        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(ThemeUtils.getColor(getContext(), AppResources.ColorRes.white, false));
        whitePaint.setStyle(Paint.Style.STROKE);
        whitePaint.setStrokeCap(Paint.Cap.ROUND);
        whitePaint.setStrokeJoin(Paint.Join.ROUND);

        redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redPaint.setColor(ThemeUtils.getColor(getContext(), AppResources.ColorRes.video_red1, false));
        redPaint.setStyle(Paint.Style.STROKE);
        redPaint.setStrokeCap(Paint.Cap.ROUND);
        redPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = measureWidth(widthMeasureSpec);
        measuredHeight = measureHeight(heightMeasureSpec);
        // Example: 48x40 gives halves of 24 and 20, so strokeUnit is 20, and the stroke width is
        // 20*4/18 = 4 after integer division.
        int stroke = measuredWidth / 2 > measuredHeight / 2 ? measuredHeight / 2 : measuredWidth / 2;
        strokeUnit = stroke;
        redPaint.setStrokeWidth(strokeUnit * 4 / 18);
        whitePaint.setStrokeWidth(strokeUnit * 4 / 18);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Skipped until a measure pass has produced non-zero sizes. The points then stay null, and
        // drawSegment ignores them.
        if (measuredWidth != 0 && measuredHeight != 0) {
            // strokeUnit / 2 is integer division done before the multiply. With strokeUnit 24 the
            // coordinates are 12, 24 and 36. With 25 they are the same, because the half is
            // truncated to 12 first.
            topLeftPoint = new PointF(strokeUnit / 2, strokeUnit / 2);
            topRightPoint = new PointF(strokeUnit / 2 * 3, strokeUnit / 2);
            midLeftPoint = new PointF(strokeUnit / 2, strokeUnit / 2 * 2);
            midRightPoint = new PointF(strokeUnit / 2 * 3, strokeUnit / 2 * 2);
            bottomLeftPoint = new PointF(strokeUnit / 2, strokeUnit / 2 * 3);
            bottomRightPoint = new PointF(strokeUnit / 2 * 3, strokeUnit / 2 * 3);
            topMidPoint = new PointF(strokeUnit / 2 * 2, strokeUnit / 2);
            bottomMidPoint = new PointF(strokeUnit / 2 * 2, strokeUnit / 2 * 3);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // Only UNSPECIFIED falls back to 500 px. AT_MOST is treated like EXACTLY, so wrap_content
        // takes all the available space.
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            return specSize;
        } else {
            return 500;
        }
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            return specSize;
        } else {
            return 500;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasBackground) {
            if (useRedPaint) {
                // With tickPointM null, the plus is the horizontal midLeft-midRight stroke plus
                // the vertical topMid-bottomMid stroke.
                if (tickPointM == null) {
                    drawSegment(canvas, midLeftPoint, midRightPoint);
                    drawSegment(canvas, topMidPoint, bottomMidPoint);
                } else {
                    drawSegment(canvas, midLeftPoint, tickPointM);
                    drawSegment(canvas, bottomMidPoint, tickPointN);
                    drawSegment(canvas, tickPointO, tickPointP);
                }
            } else {
                // The tick runs from midLeft down to bottomMid and back up to topRight. With
                // strokeUnit 24 that is (12,24), then (24,36), then (36,12).
                if (tickPointM == null) {
                    drawSegment(canvas, midLeftPoint, bottomMidPoint);
                    drawSegment(canvas, bottomMidPoint, topRightPoint);
                } else {
                    drawSegment(canvas, midLeftPoint, tickPointI);
                    drawSegment(canvas, bottomMidPoint, tickPointJ);
                    drawSegment(canvas, tickPointK, tickPointL);
                }
            }
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        // Reflects only the last drawable passed here. Passing null turns the glyph back on.
        hasBackground = (background != null);
    }

    private void drawSegment(Canvas canvas, PointF from, PointF to) {
        // Null points mean onSizeChanged has not built them yet. An x of 0 occurs when strokeUnit
        // is 0 or 1. For example, in a 2x2 view every point lands on x 0, so nothing is drawn.
        if (from == null || to == null || from.x == 0 || to.x == 0) {
            return;
        }
        if (useRedPaint) {
            canvas.drawLine(from.x, from.y, to.x, to.y, redPaint);
        } else {
            canvas.drawLine(from.x, from.y, to.x, to.y, whitePaint);
        }
    }

}
