package com.ss.android.common.dialog;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * An OverlayWindow added to the WindowManager as its own window (a sub-panel of the activity's
 * window when the params are WindowManager params).
 */
public abstract class SystemOverlayWindow extends OverlayWindow {

    private final WindowManager windowManager;

    protected SystemOverlayWindow(Context context) {
        super(context);
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void show(View content, IBinder token) {
        if (contentView == content || content == null) {
            return;
        }
        hide();
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof WindowManager.LayoutParams && ((WindowManager.LayoutParams) lp).token == null) {
            ((WindowManager.LayoutParams) lp).token = token;
        }
        windowManager.addView(content, lp);
        contentView = content;
    }

    @Override
    public void hide() {
        if (contentView != null) {
            try {
                windowManager.removeViewImmediate(contentView);
            } catch (IllegalArgumentException e) {
                // already removed with its parent window
            }
            contentView = null;
        }
    }
}
