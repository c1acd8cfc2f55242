package com.ss.android.article.base.ui.ad;

import com.ss.android.download.DownloadInfo;

/**
 * Shows a download progress report on the ad button, on the UI thread.
 */
class DownloadProgressRunnable implements Runnable {

    final AdButtonLayout layout;
    final DownloadInfo info;
    final int status;
    final long currentBytes;
    final long totalBytes;

    DownloadProgressRunnable(AdButtonLayout layout, DownloadInfo info, int status, long currentBytes, long totalBytes) {
        this.layout = layout;
        this.info = info;
        this.status = status;
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        if (info == null) {
            return;
        }
        // The same update a finished status query makes.
        layout.new QueryDownloadInfoTask().handleDownloadInfo(info);
    }
}
