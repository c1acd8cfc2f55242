package com.ss.android.article.base.feature.action.panel;

import com.ss.android.article.base.ui.ResolverDrawerLayout;

/**
 * Closes the report dialog when its drawer is dragged away.
 */
class ReportDismissListener implements ResolverDrawerLayout.OnDismissedListener {

    final ReportDialog dialog;

    ReportDismissListener(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismissed() {
        dialog.dismiss();
    }
}
