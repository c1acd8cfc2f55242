/*
 * Called when an offline download finishes; it sets the panel's offlined flag and switches its
 * icon to the downloaded state.
 */
package com.ss.android.kids.detail;

import com.ss.android.article.base.offlinecache.OfflineCacheManager;

class OfflineDownloadCallback implements OfflineCacheManager.OfflineTaskCallback {

    final OfflineClickListener owner;

    OfflineDownloadCallback(OfflineClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTaskFinished() {
        owner.owner.offlined = true;
        owner.owner.setOffline(true);
    }
}
