package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A small label with an optional icon before its text (the duration badge of video covers).
 * The setters take a flag telling whether the view should lay itself out again at once.
 */
public class DrawableButton extends TextView {

    public DrawableButton(Context context) {
        super(context);
    }

    public DrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void refresh(boolean relayout) {
        if (relayout) {
            requestLayout();
        }
        invalidate();
    }

    public void setText(String text, boolean relayout) {
        setText(text);
        refresh(relayout);
    }

    /** Text size in sp. */
    public void setTextSize(int sizeSp, boolean relayout) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        refresh(relayout);
    }

    public void setTextGravity(int gravity, boolean relayout) {
        setGravity(gravity);
        refresh(relayout);
    }

    /** The icon before the text; null removes it. */
    public void setDrawable(Drawable drawable, boolean relayout) {
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        refresh(relayout);
    }

    /** The icon from a drawable resource; 0 removes it. */
    public void setIcon(int resId, boolean relayout) {
        setDrawable(resId != 0 ? ContextCompat.getDrawable(getContext(), resId) : null, relayout);
    }
}
