/*
 * Shows a confirmation dialog when the clear-all control is tapped, asking whether to clear the
 * whole history. The positive button is handled by ClearAllConfirmListener and the negative button
 * by ClearAllCancelListener.
 */
package com.ss.android.article.base.feature.history;

import android.content.Context;
import android.view.View;

import com.ss.android.article.base.AppResources;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.ripple.compat.DialogFactory;

class ClearAllClickListener implements View.OnClickListener {
    final PlayHistoryActivity activity;

    ClearAllClickListener(PlayHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdDialog.AlertDialogBuilder builder = DialogFactory.createBuilder((Context) activity);
        builder.setMessage(activity.getResources().getString(AppResources.StringRes.clear_all_history));
        // Both dialog listeners get this listener rather than the activity, and reach the activity
        // through its activity field.
        builder.setPositiveButton(activity.getResources().getString(AppResources.StringRes.ok), new ClearAllConfirmListener(this));
        builder.setNegativeButton(activity.getResources().getString(AppResources.StringRes.cancel), new ClearAllCancelListener(this));
        builder.show();
    }
}
