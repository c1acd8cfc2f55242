/*
 * Runs when an offline download task finishes: on the main activity it shows the offline guide for
 * the first download, then signals the helper's callback through onCopy.
 */
package com.ss.android.article.base.feature.action;

import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.main.ArticleMainActivity;
import com.ss.android.article.base.offlinecache.OfflineCacheManager;

class MainPageCallback implements OfflineCacheManager.OfflineTaskCallback {
    final VideoActionHelper helper;

    MainPageCallback(VideoActionHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onTaskFinished() {
        if (helper.activity instanceof ArticleMainActivity) {
            int downloadCount = AppData.getInstance().getOfflineDownloadCount();
            // The guide is shown only when the stored count is exactly 1.
            if (downloadCount == 1) {
                ((ArticleMainActivity) helper.activity).showOfflineGuide(true);
            }
        }
        if (helper.callback != null) {
            helper.callback.onCopy();
        }
    }
}
