/*
 * Turns on the layout-stable system UI flag for an activity's window on API 16 and later. It does
 * nothing for a null activity, a null window, a null decor view, or when fetching the decor view
 * throws.
 */
package com.ss.android.common.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

public final class LayoutStableHelper {
    @TargetApi(16)
    public static void setLayoutStable(Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= 16) {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView;
                try {
                    decorView = window.getDecorView();
                    if (decorView == null) {
                        return;
                    }
                } catch (Throwable th) {
                    return;
                }
                // 256 is View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                int flags = decorView.getSystemUiVisibility();
                // The visibility is written only when the bit is missing, so a layout that is
                // already stable gets no redundant update.
                if ((flags & 256) != 256) {
                    decorView.setSystemUiVisibility(flags | 256);
                }
            }
        }
    }
}
