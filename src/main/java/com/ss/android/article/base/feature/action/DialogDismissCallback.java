/*
 * Closes the VideoActionDialog it wraps whenever the host reports a dismissal, whatever the reason
 * code; VideoActionDialog registers it with a LifecycleActivity host.
 */
package com.ss.android.article.base.feature.action;

import com.ss.android.common.app.DismissListener;

class DialogDismissCallback implements DismissListener {
    final VideoActionDialog dialog;

    DialogDismissCallback(final VideoActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismissed(int reason) {
        dialog.dismiss();
    }
}
