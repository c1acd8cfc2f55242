/*
 * Applies one download progress event to a LargePicAdView on the UI thread and reports the result.
 * The event's status code is turned into the view's downloadStatus code and a button state. The
 * tracker is called on every run, even when nothing changed.
 */
package com.ss.android.article.base.feature.detail2.ad.video;

import com.ss.android.article.base.feature.detail2.widget.ProgressTextView;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.download.DownloadInfo;

class LargePicProgressUpdater implements Runnable {
    final LargePicAdView adView;
    final long downloaded;
    final long total;
    final int status;
    final DownloadInfo info;

    LargePicProgressUpdater(LargePicAdView adView, long downloaded, long total, int status, DownloadInfo info) {
        this.adView = adView;
        this.downloaded = downloaded;
        this.total = total;
        this.status = status;
        this.info = info;
    }

    @Override
    public void run() {
        float currentBytes = downloaded;

        // Float division, so a zero total gives NaN or infinity; 5,000,000 of 20,000,000 bytes
        // gives 0.25.
        float percent = currentBytes / total;
        // Event codes differ from stored codes: 1 becomes 2 and shows DOWNLOADING, and 2 becomes 4
        // and shows PAUSING.
        if (status == 1) {
            adView.downloadStatus = 2;
            adView.downloadButton.setStatus(ProgressTextView.Status.DOWNLOADING);
            adView.downloadButton.setProgress(percent);

        } else if (status == 2) {
            adView.downloadStatus = 4;
            adView.downloadButton.setStatus(ProgressTextView.Status.PAUSING);
            adView.downloadButton.setProgress(percent);

        } else if (status == 3) {
            // For event code 3 the record's own status decides: 16 shows FAILURE, 8 shows open or
            // install depending on whether the package is installed, and any other value changes
            // nothing.
            if (info.status == 16) {
                adView.downloadStatus = 16;
                adView.downloadButton.setStatus(ProgressTextView.Status.FAILURE);

            } else if (info.status == 8) {
                if (IntentUtils.isPackageInstalled(adView.getContext(), adView.packageName)) {
                    adView.downloadStatus = 32;
                    adView.downloadButton.setStatus(ProgressTextView.Status.FINISH_OPEN);
                } else {
                    adView.downloadStatus = 8;
                    adView.downloadButton.setStatus(ProgressTextView.Status.FINISH_INSTALL);
                }
            }
        }
        adView.downloadTracker.trackStatus("detail_download_ad", adView.downloadStatus);
    }
}
