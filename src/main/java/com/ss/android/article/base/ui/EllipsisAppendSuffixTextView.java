package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that, when its text does not fit in its lines, ends the last line with a suffix
 * (like "... more") instead of cutting it. A listener is told after each draw, when the layout
 * is known.
 */
public class EllipsisAppendSuffixTextView extends TextView {

    /** Told after the view drew itself. */
    public interface DispatchDrawListener {
        void onDispatchDraw();
    }

    private DispatchDrawListener dispatchDrawListener;
    private CharSequence suffix;

    public EllipsisAppendSuffixTextView(Context context) {
        super(context);
    }

    public EllipsisAppendSuffixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsisAppendSuffixTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDispatchDrawListener(DispatchDrawListener listener) {
        this.dispatchDrawListener = listener;
    }

    /** The suffix to end the text with when it does not fit; applied after each layout. */
    public void setAppendSuffix(CharSequence suffix) {
        this.suffix = suffix;
        applySuffix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applySuffix();
    }

    /** Cuts the text so the suffix fits at the end of the last shown line; no-op when it all fits. */
    private void applySuffix() {
        Layout layout = getLayout();
        CharSequence text = getText();
        int maxLines = getMaxLines();
        if (layout == null || suffix == null || text == null || layout.getLineCount() <= maxLines) {
            return;
        }
        int end = layout.getLineEnd(maxLines - 1);
        float available = layout.getWidth() - getPaint().measureText(suffix, 0, suffix.length());
        int lineStart = layout.getLineStart(maxLines - 1);
        while (end > lineStart && getPaint().measureText(text, lineStart, end) > available) {
            end--;
        }
        while (end > lineStart && (text.charAt(end - 1) == '\n' || text.charAt(end - 1) == ' ')) {
            end--;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text.subSequence(0, end));
        builder.append(suffix);
        setText(builder);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dispatchDrawListener != null) {
            dispatchDrawListener.onDispatchDraw();
        }
    }
}
