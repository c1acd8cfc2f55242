package com.ss.android.article.base.feature.update.activity.span;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that remembers whether the last tap landed on a clickable span, so that the
 * view's own click listener can skip a tap the span already handled.
 */
public class ClickSpanMovementMethod extends LinkMovementMethod {
    private boolean clickHandled;

    /** True when the last completed tap was handled by a span. */
    public boolean isClickHandled() {
        return clickHandled;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            clickHandled = false;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            ClickableSpan span = findSpan(widget, buffer, event);
            if (span != null) {
                onSpanTouched(widget, buffer, span, action);
                if (action == MotionEvent.ACTION_UP) {
                    clickHandled = true;
                    span.onClick(widget);
                    onSpanTouched(widget, buffer, null, MotionEvent.ACTION_CANCEL);
                }
                return true;
            }
        }
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            onSpanTouched(widget, buffer, null, action);
        }
        return false;
    }

    /** Subclasses highlight the pressed span; span is null when the press ends. */
    protected void onSpanTouched(TextView widget, Spannable buffer, ClickableSpan span, int action) {
    }

    /** The clickable span under the touch point, or null. */
    protected ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        if (widget.getLayout() == null) {
            return null;
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = widget.getLayout().getLineForVertical(y);
        int offset = widget.getLayout().getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
