/*
 * Opens the lock dialog for the current category. It goes through showDialog so the dialog is
 * counted and a landscape video is paused, and a dismiss listener then lowers the count again.
 */
package com.ss.android.kids.detail;

import android.view.View;

import com.ss.android.kids.ui.KidLockDialog;
import com.ss.android.kids.ui.anim.ScaleClickListener;

class LockClickListener extends ScaleClickListener {

    final DetailPanel owner;

    LockClickListener(DetailPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimatedClick(View v) {
        KidLockDialog dialog = new KidLockDialog(owner.activity, true);
        dialog.setCategoryName(owner.fromCategory);
        owner.showDialog(dialog);
        dialog.setOnDismissListener(new LockDismissListener(this));
        owner.pauseTracker();
    }
}
