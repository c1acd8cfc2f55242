/*
 * Opens a report dialog for the current article through showDialog, so it is counted and a
 * landscape video is paused, then attaches a dismiss listener and schedules the auto-hide.
 */
package com.ss.android.kids.detail;

import android.view.View;

import com.ss.android.kids.ui.ReportDialog;
import com.ss.android.kids.ui.anim.ScaleClickListener;

class ReportClickListener extends ScaleClickListener {

    final DetailPanel owner;

    ReportClickListener(DetailPanel owner) {
        this.owner = owner;
    }


    @Override
    public void onAnimatedClick(View v) {
        ReportDialog dialog = new ReportDialog(owner.activity, owner.article);
        owner.showDialog(dialog);
        dialog.setOnDismissListener(new ReportDismissListener(this, dialog));
        owner.pauseTracker();
    }
}
