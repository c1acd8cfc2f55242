package com.ss.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Housekeeping when an in-activity page (such as the video detail overlay) closes.
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    /**
     * Hides the soft keyboard that the closed page may have left open.
     */
    public static void onPageClosed(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View focus = activity.getWindow().getCurrentFocus();
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && target != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }
}
