/*
 * Frame layout that can offer touch events to a MotionScroller before its children see them, and
 * drives that scroller from computeScroll. A child's disallow-intercept request or
 * setDisableDrag(true) sends events straight to normal dispatch.
 */
package com.ss.android.article.base.feature.detail2;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.ui.MotionScroller;

public class MotionFrameLayout extends FrameLayout {

    private MotionScroller dragHelper;
    private boolean disallowIntercept;
    private boolean disableDrag;

    public MotionFrameLayout(Context context) {
        super(context);
    }

    public MotionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MotionFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean useDispatch;
        // The disallow flag is cleared at each ACTION_DOWN, so a child's request lasts only for
        // the current gesture.
        if (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_DOWN) {
            disallowIntercept = false;
        }
        if (disallowIntercept || disableDrag || dragHelper == null) {
            useDispatch = true;
        } else {
            // When the scroller consumes the event, children never receive it and the method
            // reports it handled.
            useDispatch = !dragHelper.onTouchEvent(ev);
        }
        if (useDispatch) {
            try {
                return super.dispatchTouchEvent(ev);
            } catch (Throwable throwable) {
                Logger.throwException(throwable);
            }
            return false;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (dragHelper != null) {
            dragHelper.computeScroll();
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        // Recorded so dispatchTouchEvent bypasses the scroller until the next ACTION_DOWN.
        this.disallowIntercept = disallowIntercept;
    }

    public void setDisableDrag(boolean disableDrag) {
        this.disableDrag = disableDrag;
    }

}
