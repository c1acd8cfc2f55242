/*
 * Receives download callbacks for the task the fragment's header is showing and mirrors them in
 * the header: percentage, task count and storage while running, the stopped state on stop. On
 * finish it inserts the item at the top of the finished list and refreshes the header.
 */
package com.ss.android.offline.offline;

import com.ss.android.offline.R;
import com.ss.android.offline.cache.ProgressListener;

class FragmentDownloadListener implements ProgressListener {
    final OfflineFragment fragment;

    FragmentDownloadListener(OfflineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinished() {
        if (this.fragment.getContext() != null) {
            // showTaskState stores currentItem and registers this listener for that same video, so
            // the finished video is the one inserted at index 0.
            this.fragment.items.add(0, this.fragment.currentItem);
            this.fragment.updateSizeProgress();
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.refreshHeader();
        }
    }

    @Override
    public void onStopped() {
        this.fragment.showTaskState(this.fragment.currentItem, 2);
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onCanceled() {
    }

    @Override
    public void onProgress(int progress, int networkType) {
        if (this.fragment.header != null && this.fragment.progressText != null) {
            // Negative progress is clamped to zero, so the header never shows a value below 0%.
            if (progress < 0) {
                progress = 0;
            }
            if (this.fragment.getContext() != null) {
                this.fragment.progressText.setText(this.fragment.getString(this.fragment.appService.isVideoOfflineToDownload() ? R.string.download_detail_had_cache_video : R.string.offline_detail_had_cache_video) + progress + "%");
                this.fragment.countText.setText(this.fragment.getString(this.fragment.appService.isVideoOfflineToDownload() ? R.string.download_state_downloading : R.string.offline_state_downloading) + " " + this.fragment.tasks.size());
                this.fragment.updateSizeProgress();
            }
        }
    }

    @Override
    public void onProgress(int state) {
        this.fragment.refreshHeader();
    }
}
