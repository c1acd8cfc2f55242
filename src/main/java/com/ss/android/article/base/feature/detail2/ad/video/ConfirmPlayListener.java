/*
 * Handles the play button of the mobile-data dialog. It saves permission to play on mobile
 * networks, which VideoPlayClickListener checks before asking again, starts the video, and logs
 * "net_alert_confirm" when both ids are positive.
 */
package com.ss.android.article.base.feature.detail2.ad.video;

import android.content.DialogInterface;

import com.ss.android.common.event.EventLogger;

class ConfirmPlayListener implements DialogInterface.OnClickListener {
    final AdVideoView adView;
    final long groupId;

    ConfirmPlayListener(AdVideoView view, long groupId) {
        this.adView = view;
        this.groupId = groupId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adView.mAppSettings.setMobilePlayAllowed(true);
        adView.playVideo();

        if (adView.mAdId > 0 && groupId > 0) {
            EventLogger.onEvent(adView.getContext(), "video", "net_alert_"
                    + "confirm", groupId, adView.mAdId);
        }
    }
}
