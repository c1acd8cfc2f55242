package com.ss.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * The frame that holds a web page's full-screen video view; the back key asks the listener to
 * leave full screen.
 */
public class FullscreenVideoFrame extends FrameLayout {

    /**
     * Told when the user presses back while the frame shows.
     */
    public interface Listener {
        void onBackPressed();
    }

    private Listener listener;

    public FullscreenVideoFrame(Context context) {
        this(context, null);
    }

    public FullscreenVideoFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && getVisibility() == VISIBLE && listener != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                listener.onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
