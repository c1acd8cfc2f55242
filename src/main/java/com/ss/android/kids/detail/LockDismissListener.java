/*
 * When the lock dialog closes, the player is set non-interactive if it is ready and was not paused
 * by a click, and the open-dialog count is always lowered, balancing showDialog.
 */
package com.ss.android.kids.detail;

import android.content.DialogInterface;

class LockDismissListener implements DialogInterface.OnDismissListener {

    final LockClickListener owner;

    LockDismissListener(LockClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog1) {
        if (owner.owner.player != null && owner.owner.player.isPlayerReady() && !owner.owner.player.isPlayClickPaused()) {
            owner.owner.player.setInteractive(false);
        }
        owner.owner.openDialogs--;
    }
}
