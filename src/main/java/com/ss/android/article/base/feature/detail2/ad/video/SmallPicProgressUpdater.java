/*
 * Applies one download progress event to a SmallPicAdView on the UI thread by choosing the button
 * and source labels and the view's downloadStatus. Unlike the large-picture updater, it reports to
 * the tracker only for event code 3.
 */
package com.ss.android.article.base.feature.detail2.ad.video;

import com.ss.android.article.base.R;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.download.DownloadInfo;

class SmallPicProgressUpdater implements Runnable {
    final SmallPicAdView adView;
    final long downloaded;
    final long total;
    final int status;
    final DownloadInfo info;

    SmallPicProgressUpdater(SmallPicAdView adView, long downloaded, long total, int status, DownloadInfo info) {
        this.adView = adView;
        this.downloaded = downloaded;
        this.total = total;
        this.status = status;
        this.info = info;
    }

    @Override
    public void run() {
        // The defaults, an empty button and a 0% downloading source, stay for event codes other
        // than 1 to 3 and for code 3 with an unlisted record status.
        String buttonLabel = "";
        String sourceLabel = adView.getContext().getString(R.string.detail_appad_smallpic_source_downloading, 0);
        // Whole percent by truncation: 5,000,000 of 20,000,000 bytes gives 25.
        int percent = (int) ((double) downloaded / total * 100);
        // Event code 1 becomes stored code 2 with a pause label; code 2 becomes 4 with a resume
        // label taken from the feed strings.
        if (status == 1) {
            adView.downloadStatus = 2;
            buttonLabel = adView.getContext().getString(R.string.detail_appad_smallpic_pause);
            sourceLabel = adView.getContext().getString(R.string.detail_appad_smallpic_source_downloading, percent);

        } else if (status == 2) {
            adView.downloadStatus = 4;
            buttonLabel = adView.getContext().getString(R.string.feed_appad_resume);
            sourceLabel = adView.getContext().getString(R.string.detail_appad_smallpic_source_pausing, percent);

        } else if (status == 3) {
            // Code 3 defers to the record's status: 16 shows restart, and 8 shows open or complete
            // depending on install state and puts the app name back as the source.
            if (info.status == 16) {
                adView.downloadStatus = 16;
                buttonLabel = adView.getContext().getString(R.string.feed_appad_restart);
                sourceLabel = adView.getContext().getString(R.string.detail_appad_smallpic_download_failed);

            } else if (info.status == 8) {
                if (IntentUtils.isPackageInstalled(adView.getContext(), adView.packageName)) {
                    adView.downloadStatus = 32;
                    buttonLabel = adView.getContext().getString(R.string.feed_appad_open);
                } else {
                    adView.downloadStatus = 8;
                    buttonLabel = adView.getContext().getString(R.string.feed_appad_action_complete);
                }
                sourceLabel = adView.appName;
            }

            // Runs for every code-3 event, even when the record status matched neither case and
            // downloadStatus is unchanged.
            adView.downloadTracker.trackStatus("detail_download_ad", adView.downloadStatus);
        }

        // Labels are always written, so an unhandled code clears the button text.
        adView.sourceView.setText(sourceLabel);
        adView.downloadButton.setText(buttonLabel);
    }
}
