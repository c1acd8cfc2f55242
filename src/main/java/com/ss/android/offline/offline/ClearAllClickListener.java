/*
 * Opens a confirmation dialog for clearing all cached videos from OfflineActivity. The message
 * follows the download-or-offline setting. OK hands off to ClearAllConfirmListener and Cancel to
 * ClearAllCancelListener, each given this listener so it can reach the activity.
 */
package com.ss.android.offline.offline;

import android.content.Context;
import android.view.View;

import com.ss.android.common.dialog.AdDialog;
import com.ss.android.ripple.compat.DialogFactory;
import com.ss.android.offline.R;

class ClearAllClickListener implements View.OnClickListener {
    final OfflineActivity activity;

    ClearAllClickListener(final OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdDialog.AlertDialogBuilder builder = DialogFactory.createBuilder((Context) activity);
        // The message resource is chosen by the same setting the activity uses for its page title.
        builder.setMessage(activity.getResources().getString(activity.settings.isVideoOfflineToDownload() ? R.string.download_clear_all : R.string.offline_clear_all));
        builder.setPositiveButton(activity.getResources().getString(R.string.ok), new ClearAllConfirmListener(this));
        builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new ClearAllCancelListener(this));
        builder.show();
    }
}
