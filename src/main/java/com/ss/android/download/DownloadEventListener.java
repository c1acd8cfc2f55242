package com.ss.android.download;

/**
 * Told of the progress and status changes of one download.
 */
public interface DownloadEventListener {
    void setDownloadId(long downloadId);

    void onDownloadStatusChanged(DownloadInfo info, int status, long currentBytes, long totalBytes, long downloadId);
}
