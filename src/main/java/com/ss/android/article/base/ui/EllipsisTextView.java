package com.ss.android.article.base.ui;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that tells a listener whether its text is cut off (ellipsized) after each layout.
 */
public class EllipsisTextView extends TextView {

    /** Told when the text starts or stops being cut off. */
    public interface OnEllipsisListener {
        void onEllipsisStateChanged(TextView textView, boolean ellipsized);
    }

    private OnEllipsisListener ellipsisListener;
    private Boolean lastEllipsized;

    public EllipsisTextView(Context context) {
        super(context);
    }

    public EllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnEllipsisStatusChangeListener(OnEllipsisListener listener) {
        this.ellipsisListener = listener;
        this.lastEllipsized = null;
    }

    /** True when the last shown line is cut off or more lines exist than are shown. */
    public boolean isEllipsized() {
        Layout layout = getLayout();
        if (layout == null || layout.getLineCount() == 0) {
            return false;
        }
        int shown = Math.min(layout.getLineCount(), getMaxLines());
        return layout.getEllipsisCount(shown - 1) > 0 || layout.getLineCount() > getMaxLines();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        boolean ellipsized = isEllipsized();
        if (ellipsisListener != null && (lastEllipsized == null || lastEllipsized != ellipsized)) {
            lastEllipsized = ellipsized;
            ellipsisListener.onEllipsisStateChanged(this, ellipsized);
        }
    }
}
