/*
 * Confirm handler for the clear-cache dialog: it closes the confirmation, shows a progress dialog
 * that cannot be cancelled, and then starts clearing the cache.
 */
package com.ss.android.article.base.feature.mine;

import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.article.base.AppResources;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.ripple.compat.DialogFactory;
import com.ss.android.newmedia.cache.CacheManager;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    final BaseSettingActivity activity;

    ClearCacheConfirmListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AdDialog.AlertDialogBuilder builder = DialogFactory.createBuilder((Context) activity);
        // The dialog is stored in activity.progressDialog rather than a local, so it outlives this
        // call; setCancelable(false) stops back or outside taps from closing it.
        activity.progressDialog = builder.setTitle(AppResources.StringRes.tip).setMessage(AppResources.StringRes.clearing_cache).setCancelable(false).show();
        CacheManager.getInstance().clearCache(activity);
    }
}
