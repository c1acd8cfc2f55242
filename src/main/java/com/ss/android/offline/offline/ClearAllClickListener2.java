/*
 * Handles a tap on the clear-all control by asking for confirmation in a dialog built on the
 * activity. Confirming runs ConfirmClearListener and cancelling runs CancelClickListener, so only
 * the confirm path deletes cached videos.
 */
package com.ss.android.offline.offline;

import android.view.View;

import com.ss.android.common.dialog.AdDialog;
import com.ss.android.ripple.compat.DialogFactory;
import com.ss.android.offline.R;

class ClearAllClickListener2 implements View.OnClickListener {
    final OffliningActivity activity;

    ClearAllClickListener2(OffliningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdDialog.AlertDialogBuilder builder = DialogFactory.createBuilder(this.activity);
        // The message wording follows the settings flag for download versus offline mode, so both
        // modes share this one prompt.
        builder.setMessage(this.activity.getResources().getString(this.activity.settings.isVideoOfflineToDownload() ? R.string.download_clear_all_now : R.string.offline_clear_all_now));
        builder.setPositiveButton(this.activity.getResources().getString(R.string.ok), new ConfirmClearListener(this));
        builder.setNegativeButton(this.activity.getResources().getString(R.string.cancel), new CancelClickListener(this));
        builder.show();
    }
}
