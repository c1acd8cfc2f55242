/*
 * Replaces app toasts with snackbars: each intercepted toast is shown through SnackbarHelper with
 * only its text and its duration narrowed to int, ignoring context, subtype and type, and the
 * helper's result is returned.
 */
package com.ss.android.article.base.app;

import android.content.Context;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.ui.SnackbarHelper;

class ToastHandler implements UIUtils.ToastInterceptor {
    final BaseApplication owner;

    ToastHandler(final BaseApplication owner) {
        this.owner = owner;
    }

    @Override
    public boolean showToast(Context context, int historySubType, CharSequence text, long duration, int type) {
        return SnackbarHelper.show(null, 0, text, (int)duration);
    }
}
