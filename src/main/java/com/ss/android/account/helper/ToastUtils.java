package com.ss.android.account.helper;

import android.content.Context;
import android.view.Gravity;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.ui.SnackbarHelper;

public class ToastUtils {
    public static void showToast(Context context, int resId) {
        if (context != null) {
            // The application context is used for resolving the string and for showing the toast,
            // so no Activity is held by the toast.
            Context appContext = context.getApplicationContext();
            showToast(appContext, appContext.getString(resId));
        }
    }

    public static void showToast(Context context, String message) {
        if (context != null) {
            showToastInternal(context.getApplicationContext(), message, 0);
        }
    }

    // falls back to a centered toast when the message was not shown otherwise
    private static void showToastInternal(Context context, String message,
            int type) {
        // The centred toast is shown only when SnackbarHelper.show returns false.
        if (context != null && !SnackbarHelper.show(null, 0, message, type)) {
            UIUtils.displayToast(context.getApplicationContext(), message, Gravity.CENTER);
        }
    }
}
