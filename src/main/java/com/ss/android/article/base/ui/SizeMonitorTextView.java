/*
 * Forwards each size change of the TextView to at most one listener; setSizeChangedListener()
 * replaces any earlier one, and null stops the calls.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that tells a listener when its size changes (used to fit the text next to it).
 */
public class SizeMonitorTextView extends TextView {

    private SizeChangedListener sizeChangedListener;

    public SizeMonitorTextView(Context context) {
        super(context);
    }

    public SizeMonitorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeMonitorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSizeChangedListener(SizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass runs first, so the listener sees the view already at its new size; on the
        // first layout oldw and oldh are 0.
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(this, w, h, oldw, oldh);
        }
    }
}
