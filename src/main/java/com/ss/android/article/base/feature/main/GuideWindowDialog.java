/*
 * Provides the window that holds the pull-to-refresh guide overlay. Its layout params fill the
 * screen from the top-left with an alpha-capable RGBA_8888 format. They also make the window
 * neither focusable nor touchable, so input reaches the window beneath it.
 */
package com.ss.android.article.base.feature.main;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.common.dialog.SystemOverlayWindow;

class GuideWindowDialog extends SystemOverlayWindow {
    final PullToRefreshGuideDialog owner;

    GuideWindowDialog(final PullToRefreshGuideDialog owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return createWindowParams();
    }

    public WindowManager.LayoutParams createWindowParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // -1 is MATCH_PARENT, so both dimensions fill the screen.
        params.width = -1;
        params.height = -1;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.format = PixelFormat.RGBA_8888;
        // A sub-panel type, which the window manager places above the application window it is
        // attached to.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.packageName = BaseApplication.getInstance().getPackageName();

        return params;
    }
}
