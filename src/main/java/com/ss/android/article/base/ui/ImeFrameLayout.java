package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout that notices the soft keyboard: after each layout it compares its visible height
 * with its full height and tells imeListener when the keyboard appeared or went away; a back key
 * while the keyboard shows asks the listener to hide it.
 */
public class ImeFrameLayout extends FrameLayout {

    /** Told about the soft keyboard of the window. */
    public interface ImeListener {
        void onImeShown();

        void onImeHidden();

        void hideIme();
    }

    ImeListener imeListener;
    private int lastVisibleHeight;

    public ImeFrameLayout(Context context) {
        super(context);
    }

    public ImeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Height of the window's visible area. */
    int getWindowHeight() {
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (imeListener == null) {
            return;
        }
        int visibleHeight = getWindowHeight();
        if (visibleHeight != lastVisibleHeight) {
            lastVisibleHeight = visibleHeight;
            post(new KeyboardStateRunnable(this, getRootView().getHeight(), visibleHeight));
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (imeListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && getRootView().getHeight() - getWindowHeight() > 100) {
            post(new ImeHideRunnable(this));
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
