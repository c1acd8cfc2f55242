/*
 * Handles taps on the download progress button: asks the helper, when present, to pause, then
 * tracks the click with the current download status; bindAd must have run first.
 */
package com.ss.android.article.base.feature.detail2.ad.video;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final AdVideoView adView;

    DownloadClickListener(AdVideoView view) {
        this.adView = view;
    }

    @Override
    public void onClick(View v) {
        if (adView.mAdHelper != null) {
            adView.mAdHelper.pauseDownload();
        }
        adView.mAdEventHelper.trackClickStatus(adView.mDownloadStatus);
    }
}
