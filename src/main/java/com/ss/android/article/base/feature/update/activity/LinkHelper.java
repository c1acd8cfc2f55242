package com.ss.android.article.base.feature.update.activity;

import android.text.Selection;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ss.android.article.base.feature.update.activity.span.ClickSpanMovementMethod;

/**
 * The span type of the clickable user names in a comment's text, and the movement method that
 * paints a pressed span of a given type with a highlight colour.
 */
public abstract class LinkHelper extends ClickableSpan {

    /**
     * Highlights a pressed span of type T with a background colour while the finger is down.
     */
    public static class ColorLinkMovementMethod<T> extends ClickSpanMovementMethod {
        private final int highlightColor;
        private final Class<T> spanType;
        private BackgroundColorSpan highlight;

        public ColorLinkMovementMethod(int highlightColor, Class<T> spanType) {
            this.highlightColor = highlightColor;
            this.spanType = spanType;
        }

        @Override
        protected void onSpanTouched(TextView widget, Spannable buffer, ClickableSpan span, int action) {
            if (highlight != null) {
                buffer.removeSpan(highlight);
                highlight = null;
            }
            if (span != null && action == MotionEvent.ACTION_DOWN && spanType.isInstance(span)) {
                highlight = new BackgroundColorSpan(highlightColor);
                buffer.setSpan(highlight, buffer.getSpanStart(span), buffer.getSpanEnd(span),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            Selection.removeSelection(buffer);
        }
    }
}
