/*
 * Full-screen dialog base that gives the dialog the host activity's system UI visibility flags,
 * both when it is shown and whenever it regains focus. Subclasses build it with the owning
 * activity and rely on show to copy the flags. hasOwnerWindow guards both places that read the
 * activity's decor view.
 */
package com.ss.android.kids.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ss.android.article.base.AppResources;
import com.ss.android.common.ui.view.BaseDialog;

public class KidFullscreenDialog extends BaseDialog {

    /**
     * Defaults to the KidDialogTheme style.
     */
    public KidFullscreenDialog(Activity activity) {
        this(activity, AppResources.StyleRes.KidDialogTheme);
    }

    public KidFullscreenDialog(Activity activity, int resId) {
        super(activity, resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window == null) {
            dismiss();
        }
    }

    /**
     * 显示时沿用宿主 Activity 的 SystemUiVisibility
     */
    @Override
    public void show() {
        Window window = getWindow();
        if (window != null
                && window.getDecorView() != null && hasOwnerWindow()) {
            // The window stays non-focusable while super.show adds it and the host's flags are
            // copied onto its decor. Only then is it made focusable again so the dialog can take
            // input.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();

            window.getDecorView().setSystemUiVisibility(
                    activity.getWindow().getDecorView().getSystemUiVisibility());
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            // Without an owner window or decor view, the dialog is shown with its own system UI
            // settings.
            super.show();
        }
    }

    /**
     * Re-apply the owner activity's system UI visibility when the window gains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Window window = getWindow();
            if (window != null
                    && window.getDecorView() != null && hasOwnerWindow()) {
                window.getDecorView().setSystemUiVisibility(
                        activity.getWindow().getDecorView().getSystemUiVisibility());
            }
        }
    }

    public boolean hasOwnerWindow() {
        return activity != null
                && activity.getWindow() != null
                && activity.getWindow().getDecorView() != null;
    }
}
