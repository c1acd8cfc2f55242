/*
 * Handles the download button: asks the holder for the pause action whatever the current state,
 * then reports the click with the view's last downloadStatus.
 */
package com.ss.android.article.base.feature.detail2.ad.video;

import android.view.View;

class LargePicDownloadClickListener implements View.OnClickListener {
    final LargePicAdView adView;

    LargePicDownloadClickListener(LargePicAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        if (adView.holder != null) {
            adView.holder.pauseDownload();
        }

        adView.downloadTracker.trackClickStatus(adView.downloadStatus);
    }

}
