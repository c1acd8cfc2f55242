package com.ss.android.offline.cache;

import com.bytedance.article.common.network.NetworkUtils2;
import com.ss.android.article.base.app.AppSettings;

import java.util.Observable;
import java.util.Observer;

/**
 * Follows the network for the offline downloads: without a network, or on mobile data that the
 * user has not allowed, they are suspended; on Wi-Fi (or allowed mobile data) suspended downloads
 * resume.
 */
class NetworkObserver implements Observer {

    @Override
    public void update(Observable observable, Object networkType) {
        DownloadManager manager = DownloadManager.getInstance();
        if (!NetworkUtils2.isConnected()) {
            manager.suspendAll();
        } else if (NetworkUtils2.isWifi() || DownloadManager.mobileAllowed
                || AppSettings.getInstance().mobileDownloadToggle.asBoolean()) {
            manager.resumeSuspended();
        } else {
            manager.suspendAll();
        }
    }
}
