package com.ss.android.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;

/**
 * An ExtendRecyclerView whose vertical drags are first offered to a MotionScroller (which moves
 * an enclosing panel); any scroll of the list resets the scroller's direction.
 */
public class MotionRecyclerView extends ExtendRecyclerView {

    MotionScroller scroller;

    public MotionRecyclerView(Context context) {
        this(context, null);
    }

    public MotionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addScrollStateListener(new MotionRecyclerScrollListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (scroller != null && scroller.onTouchEvent(e)) {
            return true;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller != null) {
            scroller.computeScroll();
        }
    }
}
