package com.ss.android.newmedia.browser;

import com.ss.android.download.DownloadInfo;

/**
 * Posted on the page's handler for each download progress report: moves the progress bar, and
 * redraws the whole bar when the download changed state.
 */
class DownloadProgressRunnable implements Runnable {
    final BrowserFragment fragment;
    final DownloadInfo info;
    final int oldStatus;
    final long downloadedBytes;
    final long totalBytes;

    DownloadProgressRunnable(BrowserFragment fragment, DownloadInfo info, int oldStatus, long downloadedBytes, long totalBytes) {
        this.fragment = fragment;
        this.info = info;
        this.oldStatus = oldStatus;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        if (!fragment.isViewCreated() || fragment.downloadProgress == null) {
            return;
        }
        if (totalBytes > 0) {
            fragment.downloadProgress.setProgress((int) (downloadedBytes * 100 / totalBytes));
        }
        if (info != null && info.status != oldStatus) {
            DownloadBarClickListener.refresh(fragment);
        }
    }
}
