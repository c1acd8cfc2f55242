package com.ss.android.article.base.feature.detail2.ad.video;

import com.ss.android.download.DownloadInfo;

/**
 * Receives the download progress of an app ad: each progress step (status 1 running, 2 paused,
 * 3 ended) and the state found when the ad is bound to an existing download.
 */
public interface DownloadProgressCallback {

    void onDownloadProgress(DownloadInfo info, int status, long totalBytes, long currentBytes);

    void onDownloadStatusChanged(DownloadInfo info);
}
