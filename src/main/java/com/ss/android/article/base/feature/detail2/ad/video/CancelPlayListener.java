/*
 * Handles the stop button of the mobile-data dialog: it does not play the video and only logs a
 * "net_alert_cancel" video event, and only when both the ad id and the group id are positive.
 */
package com.ss.android.article.base.feature.detail2.ad.video;

import android.content.DialogInterface;

import com.ss.android.common.event.EventLogger;

class CancelPlayListener implements DialogInterface.OnClickListener {
    final AdVideoView adView;
    final long groupId;

    CancelPlayListener(AdVideoView view, long groupId) {
        this.adView = view;
        this.groupId = groupId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (adView.mAdId > 0 && groupId > 0) {
            EventLogger.onEvent(adView.getContext(), "video", "net_alert_"
                    + "cancel", groupId, adView.mAdId);
        }
    }
}
