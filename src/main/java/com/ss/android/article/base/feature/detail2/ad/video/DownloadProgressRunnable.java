/*
 * Applies one download progress update to an AdVideoView on the UI thread, using the values
 * captured when the callback fired.
 */
package com.ss.android.article.base.feature.detail2.ad.video;

import com.ss.android.article.base.feature.detail2.widget.ProgressTextView;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.download.DownloadInfo;

class DownloadProgressRunnable implements Runnable {
    final AdVideoView adView;
    final long downloaded;
    final long total;
    final int status;
    final DownloadInfo downloadInfo;

    DownloadProgressRunnable(AdVideoView view, long downloaded, long total, int status, DownloadInfo downloadInfo) {
        this.adView = view;
        this.downloaded = downloaded;
        this.total = total;
        this.status = status;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void run() {
        // A total of 0 yields NaN or infinity here; the value is used only for the downloading and
        // paused states.
        float pro = downloaded / ((float)total);
        // Callback status 1 shows downloading and stores 2, and status 2 shows paused and stores
        // 4. Status 3 means the download ended, with the outcome read from downloadInfo.status: 16
        // is failure, and 8 is finished, stored as 32 if the package is installed and 8 if not.
        if (status == 1) {
            adView.mDownloadStatus = 2;
            adView.mProgressView.setStatus(ProgressTextView.Status.DOWNLOADING);

            adView.mProgressView.setProgress(pro);
        } else if (status == 2) {
            adView.mDownloadStatus = 4;
            adView.mProgressView.setStatus(ProgressTextView.Status.PAUSING);
            adView.mProgressView.setProgress(pro);
        } else if (status == 3) {
            if(downloadInfo.status == 16){
                adView.mDownloadStatus = 16;
                adView.mProgressView.setStatus(ProgressTextView.Status.FAILURE);
            }else if (downloadInfo.status == 8){
                if(IntentUtils.isPackageInstalled(adView.getContext(), adView.mPackageName)){
                    adView.mDownloadStatus = 32;
                    adView.mProgressView.setStatus(ProgressTextView.Status.FINISH_OPEN);
                }else{
                    adView.mProgressView.setStatus(ProgressTextView.Status.FINISH_INSTALL);
                    adView.mDownloadStatus = 8;
                }
            }

            // Only end-of-download updates are tracked; with any other downloadInfo status, the
            // previously stored status is sent.
            adView.mAdEventHelper.trackStatus("detail_download_ad",adView.mDownloadStatus);
        }
    }
}
