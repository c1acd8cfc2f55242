/*
 * Turns touches on a FrameLayout into a horizontal position for a thumb child and reports that
 * position as a 0..1 ratio. onMeasure records the available width, and onFinishInflate looks up
 * the child views by id. While both enable flags are on, onInterceptTouchEvent takes every gesture
 * from the children, so onTouchEvent gets each down, move and up. updateThumbPosition then centres
 * the thumb under the finger, clamps it inside the layout and passes the resulting ratio to the
 * optional OnSeekChangeListener.
 */
package com.ss.android.mediamaker.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.common.utility.Logger;
import com.ss.android.res.R;

import ui.AlphaImageView;

public class SeekFrameLayout extends FrameLayout {
    private static final String TAG = SeekFrameLayout.class.getSimpleName();
    /**
     * Width taken from the last measure spec, which updateThumbPosition uses as the right-hand
     * bound of the thumb's travel.
     */
    private int viewWidth;
    private int viewHeight;
    private View backgroundView;
    private View thumbViewLayout;
    private View thumbView;
    private AlphaImageView foregroundStub;
    private OnSeekChangeListener seekListener;
    /**
     * A package-level switch that is checked together with View.isEnabled(); touches are handled
     * only while both are true.
     */
    boolean enabled = true;

    public SeekFrameLayout(Context context) {
        super(context);
    }

    public SeekFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec size, not getMeasuredWidth(), so under an AT_MOST spec this is the parent's
        // limit rather than the final width.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated content must contain these ids; if thumb_view_layout or foreground_stub is
        // missing, findViewById returns null and the next call on it throws.
        thumbViewLayout = findViewById(R.id.thumb_view_layout);
        thumbViewLayout.setBackgroundResource(R.drawable.material_video_cover_thumb_bg);
        thumbView = findViewById(R.id.thumb_view);
        backgroundView = findViewById(R.id.background_view);
        foregroundStub = (AlphaImageView) findViewById(R.id.foreground_stub);
        foregroundStub.setPressed(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes every gesture away from the children, so this layout's own
        // onTouchEvent receives it.
        return enabled && isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (enabled && isEnabled()) {
            // Actions other than down, up and move, such as ACTION_CANCEL, are still consumed but
            // do not move the thumb.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE: {
                    updateThumbPosition(ev);
                    break;
                }
            }
            // Consuming ACTION_DOWN is what makes the framework send the later MOVE and UP events
            // here.
            return true;
        } else {
            return false;
        }
    }

    private void updateThumbPosition(MotionEvent event) {
        Logger.d(TAG, "MotionEvent x = " + event.getX() + ", y = " + event.getY());
        int thumbWidth = thumbViewLayout.getMeasuredWidth();
        // The left edge is placed so the finger sits at the thumb's centre; for example, x=100
        // with a 40px thumb gives dx=80.
        float dx = event.getX() - (float) thumbWidth / 2.0f;
        // Clamps the left edge to 0..viewWidth-thumbWidth; with viewWidth=440 and thumbWidth=40, a
        // touch at x=430 gives dx=410, which is held at 400.
        if (dx < 0) {
            thumbViewLayout.setX(0);
        } else if (dx > viewWidth - thumbWidth) {
            thumbViewLayout.setX(viewWidth - thumbWidth);
        } else {
            thumbViewLayout.setX(dx);
        }
        // The ratio is the thumb's (held) position over its travel, so it stays in 0..1. For
        // example, x=80, viewWidth=440 and thumbWidth=40 give 80/400 = 0.2.
        float ratio = thumbViewLayout.getX() / (float) (viewWidth - thumbWidth);

        // The listener is optional and is called for down, move and up alike, so the caller tells
        // the phase apart from the event.
        if (seekListener != null) {
            seekListener.onSeek(event, ratio);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.seekListener = listener;
    }

    /**
     * Returns the child found in onFinishInflate, so this is null before inflation finishes.
     */
    public View getBackgroundView() {
        return backgroundView;
    }

    public View getThumbView() {
        return thumbView;
    }

    /**
     * seeking时的ratio是按照thumb至控件左边的距离比较所得
     */
    public interface OnSeekChangeListener {
        void onSeek(MotionEvent event, float ratio);
    }
}
