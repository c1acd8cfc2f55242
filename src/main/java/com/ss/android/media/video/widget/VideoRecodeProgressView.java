/*
 * Draws the progress bar from the recorder's Clips. Each kept clip is a red segment sized by its
 * share of 5 minutes and followed by a white gap, and the running clip grows after them from the
 * time startProgress was called. setData, startProgress and stopProgress only store state and
 * invalidate; onDraw does all the arithmetic and keeps redrawing every 50 ms while running.
 * Because the Clips object is shared with the recorder, clips it adds appear on the next draw.
 */
package com.ss.android.media.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.media.recorder.VideoRecorder;

/**
 * The bar above the recorder: the recorded clips as segments (with a gap between clips) and,
 * while recording, the running clip growing, over a maximum of 5 minutes.
 */
public class VideoRecodeProgressView extends View {
    private static final int MAX_DURATION_MS = 5 * 60 * 1000;

    private final Paint backgroundPaint = new Paint();
    private final Paint clipPaint = new Paint();
    private final Paint gapPaint = new Paint();
    private VideoRecorder.Clips clips;
    private long runningSince;
    private boolean running;

    public VideoRecodeProgressView(Context context) {
        this(context, null);
    }

    public VideoRecodeProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRecodeProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        backgroundPaint.setColor(0x33000000);
        clipPaint.setColor(0xFFF85959);
        gapPaint.setColor(Color.WHITE);
    }

    public void setData(VideoRecorder.Clips clips) {
        this.clips = clips;
        invalidate();
    }

    public void startProgress() {
        running = true;
        runningSince = SystemClock.elapsedRealtime();
        invalidate();
    }

    public void stopProgress() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, backgroundPaint);
        float x = 0;
        // The gap is one density-independent pixel, and never under one pixel.
        float gap = Math.max(1f, getResources().getDisplayMetrics().density);
        if (clips != null) {
            for (int i = 0; i < clips.size(); i++) {
                // Width 1080 px and a 30000 ms clip give 1080 * 30000 / 300000 = 108 px.
                float w = width * (float) clips.getDuration(i) / MAX_DURATION_MS;
                // Capped at the view's width, so time past 5 minutes is not drawn beyond the bar.
                canvas.drawRect(x, 0, Math.min(width, x + w), height, clipPaint);
                x += w;
                canvas.drawRect(x, 0, Math.min(width, x + gap), height, gapPaint);
                x += gap;
            }
        }
        if (running) {
            float w = width * (float) (SystemClock.elapsedRealtime() - runningSince) / MAX_DURATION_MS;
            canvas.drawRect(x, 0, Math.min(width, x + w), height, clipPaint);
            // Schedules the next frame; once stopProgress clears running, onDraw stops posting and
            // the animation ends.
            postInvalidateDelayed(50);
        }
    }
}
