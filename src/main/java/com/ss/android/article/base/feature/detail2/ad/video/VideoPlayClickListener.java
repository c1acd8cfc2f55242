package com.ss.android.article.base.feature.detail2.ad.video;

import android.view.View;

import com.bytedance.article.common.network.NetworkUtils2;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.event.EventLogger;

/**
 * Starts ad video playback from the cover. With no network it only shows a toast; on Wi-Fi, or
 * when mobile playback is already allowed, it plays at once; otherwise it asks through the
 * mobile-data dialog.
 */
class VideoPlayClickListener implements View.OnClickListener {
    final AdVideoView adView;

    VideoPlayClickListener(AdVideoView view) {
        this.adView = view;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showToast(adView.getContext(), R.string.network_unavailable);
        } else {
            if (NetworkUtils2.isWifi() || AppData.getInstance().isMobilePlayAllowed()) {
                adView.playVideo();
            } else {
                adView.showMobileDialog();
            }
            // Logged on every click made with a network, whether the video played or the dialog
            // opened, with the ad id and the parsed log extras.
            EventLogger.onEvent(adView.getContext(), "detail_ad", "click", adView.mAdId, 0L, adView.mLogExtra);
        }
    }
}
