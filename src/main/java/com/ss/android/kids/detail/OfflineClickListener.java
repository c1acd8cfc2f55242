/*
 * Starts an offline download of the current article, or shows a toast if it is already downloaded.
 * The OfflineVideo is filled with the article's video id, title and duration, and the callback
 * marks the panel as offlined when the task finishes.
 */
package com.ss.android.kids.detail;

import android.view.View;

import com.ss.android.account.helper.ToastUtils;
import com.ss.android.article.base.feature.action.clarity.OfflineDownloader;
import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.kids.ui.anim.ScaleClickListener;

class OfflineClickListener extends ScaleClickListener {

    final DetailPanel owner;

    OfflineClickListener(DetailPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimatedClick(View v) {
        // When offlined is already set, no download starts.
        if (owner.offlined) {
            ToastUtils.showToast(owner.context, "视频已下载");
        } else if (owner.article != null) {
            OfflineVideo offlineVideo = new OfflineVideo();
            offlineVideo.videoId = owner.article.mVid;
            offlineVideo.title = owner.article.mTitle;
            offlineVideo.time = owner.article.mVideoDuration;
            OfflineDownloader offlineTask = new OfflineDownloader(owner.activity, owner.article, offlineVideo,
                new OfflineDownloadCallback(this));
            offlineTask.download();
        }
        // Runs in every case, even when there is no article and nothing else happens.
        owner.pauseTracker();
    }
}
