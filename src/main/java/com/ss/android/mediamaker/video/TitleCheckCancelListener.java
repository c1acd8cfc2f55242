package com.ss.android.mediamaker.video;

import android.content.DialogInterface;

/**
 * "No" of the title check warning: back to editing the title.
 */
class TitleCheckCancelListener implements DialogInterface.OnClickListener {
    final VideoEditFragment fragment;

    TitleCheckCancelListener(VideoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.logEvent("publish", "title_check_cancel", null);
    }
}
