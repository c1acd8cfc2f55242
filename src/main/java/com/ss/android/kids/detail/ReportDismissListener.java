/*
 * When the report dialog closes, one of two player actions runs, chosen by whether the dialog
 * reports an owner window. The open-dialog count is always lowered, balancing showDialog.
 */
package com.ss.android.kids.detail;

import android.content.DialogInterface;

import com.ss.android.kids.ui.ReportDialog;

class ReportDismissListener implements DialogInterface.OnDismissListener {
    final ReportClickListener parent;
    final ReportDialog dialog;

    ReportDismissListener(ReportClickListener parent, ReportDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog1) {
        // With an owner window, the player goes back to list playback; otherwise it is set
        // non-interactive only if it is ready and was not paused by a click.
        if (dialog.hasOwnerWindow()) {
            if (parent.owner.player != null) {
                parent.owner.player.handleBackToListPlayback();
            }
        } else if (parent.owner.player != null && parent.owner.player.isPlayerReady() && !parent.owner.player.isPlayClickPaused()) {
            parent.owner.player.setInteractive(false);
        }
        parent.owner.openDialogs--;
    }
}
