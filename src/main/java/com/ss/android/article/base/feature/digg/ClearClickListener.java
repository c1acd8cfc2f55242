/*
 * Handles a tap on the clear button that DiggActivity shows in its title bar while edit mode is
 * on. It builds a dialog titled clear_all_digg_video, with OK wired to ClearConfirmListener and
 * cancel wired to ClearCancelListener.
 */
package com.ss.android.article.base.feature.digg;

import android.content.Context;
import android.view.View;

import com.ss.android.article.base.AppResources;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.ripple.compat.DialogFactory;

class ClearClickListener implements View.OnClickListener {
    final DiggActivity activity;

    ClearClickListener(DiggActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdDialog.AlertDialogBuilder builder = DialogFactory.createBuilder((Context) activity);
        builder.setTitle(activity.getResources().getString(AppResources.StringRes.clear_all_digg_video));
        builder.setPositiveButton(activity.getResources().getString(AppResources.StringRes.ok), new ClearConfirmListener(this));
        builder.setNegativeButton(activity.getResources().getString(AppResources.StringRes.cancel),
                new ClearCancelListener(this));
        // The dialog deletes nothing by itself; the list is cleared only if the user confirms.
        builder.show();
    }
}
