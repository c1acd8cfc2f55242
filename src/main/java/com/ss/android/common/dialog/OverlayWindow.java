package com.ss.android.common.dialog;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;

/**
 * A window that shows an overlay's content view above the screen.
 */
public abstract class OverlayWindow {

    protected final Context context;
    protected View contentView;

    protected OverlayWindow(Context context) {
        this.context = context;
    }

    /**
     * The layout params the content is shown with.
     */
    public abstract ViewGroup.LayoutParams getLayoutParams();

    /**
     * Shows the content; token is the window token of the activity the overlay belongs to.
     */
    public abstract void show(View content, IBinder token);

    public abstract void hide();

    public boolean isShowing() {
        return contentView != null;
    }
}
