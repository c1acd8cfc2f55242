package com.ss.android.offline.cache;

import android.content.DialogInterface;

/**
 * Continue button of the mobile data dialog shown when downloads were suspended: mobile data is
 * allowed from now on and the suspended downloads resume.
 */
class ResumeClickListener implements DialogInterface.OnClickListener {
    final DownloadManager manager;

    ResumeClickListener(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadManager.mobileAllowed = true;
        manager.markOfflineEnabled();
        manager.resumeSuspended();
    }
}
