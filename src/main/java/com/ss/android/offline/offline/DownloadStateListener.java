/*
 * Updates one list row from a download's progress callbacks: the state text and color, the size
 * text, the progress bar and a shadow overlay. The shadow doubles as a flag for the stopped look,
 * which onStopped sets and onProgress or onPaused clears. A cancel drops the video from the
 * adapter's list and redraws. Every update except cancel is skipped while the adapter has no
 * context.
 */
package com.ss.android.offline.offline;

import android.view.View;

import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.offline.R;
import com.ss.android.offline.cache.ProgressListener;

class DownloadStateListener implements ProgressListener {
    final OfflineAdapter2 adapter;
    final OfflineVideo item;
    final OfflineAdapter2.VideoViewHolder holder;

    DownloadStateListener(final OfflineAdapter2 adapter, final OfflineVideo item, final OfflineAdapter2.VideoViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onCanceled() {
        // Removed by object; the full refresh then redraws every row.
        adapter.items.remove(item);
        adapter.notifyDataSetChanged();
    }

    /**
     * The int argument is never read, so any call shows the error text in red.
     */
    @Override
    public void onProgress(int error) {
        if (null != adapter.context) {
            holder.state.setText(adapter.context.getString(R.string.offline_state_error));
            holder.state.setTextColor(adapter.context.getResources().getColor(R.color.material_red));
        }
    }

    @Override
    public void onProgress(int progress, int speed) {
        if (null != adapter.context) {
            // A visible shadow marks the stopped look set by onStopped. The first progress or
            // wait update removes it and restores the normal bar.
            if (holder.shadow.getVisibility() == View.VISIBLE) {
                holder.shadow.setVisibility(View.GONE);
                holder.progress.setProgressDrawable(adapter.context.getResources().getDrawable(
                        R.drawable.upload_progress));
            }

            //-1, -1表示开始下载，还没获取到大小数据。
            if (progress == -1 && speed == -1) {
                holder.state.setText(adapter.context.getString(adapter.settings.isVideoOfflineToDownload() ? R.string.download_state_downloading : R.string.offline_state_downloading));
                holder.size.setText(adapter.context.getString(R.string.offline_no_size));
                // The grey color replaces any red left over from an earlier error or stop.
                holder.state.setTextColor(adapter.context.getResources().getColor(R.color.material_black_38));
            } else {
                // Shows done and total size in megabytes: a 10 MB video at progress 40 reads
                // 4.0M/10.0M, so progress is treated as a percent of item.size.
                holder.size.setText(String.format("%.1fM/%.1fM", FileSizeUtils.toMegabytes(item.size) * progress / 100F, FileSizeUtils.toMegabytes(item.size)));
                holder.state.setTextColor(adapter.context.getResources().getColor(R.color.material_black_38));
                // speed is divided by 1024 and truncated: 2048 reads 2K/S and 1500 reads 1K/S.
                holder.state.setText(String.format("%dK/S", (int) FileSizeUtils.toKilobytes(speed)));
                holder.progress.setProgress(progress);
            }
        }
    }

    @Override
    public void onPaused() {
        if (null != adapter.context) {
            if (holder.shadow.getVisibility() == View.VISIBLE) {
                holder.shadow.setVisibility(View.GONE);
                holder.progress.setProgressDrawable(adapter.context.getResources().getDrawable(
                        R.drawable.upload_progress));
            }
            // The wait text follows the download-or-offline setting. The size text and bar value
            // keep whatever the last progress update set.
            holder.state.setTextColor(adapter.context.getResources().getColor(R.color.material_black_38));
            holder.state.setText(adapter.context.getString(adapter.settings.isVideoOfflineToDownload() ? R.string.download_state_wait : R.string.offline_state_wait));
        }
    }

    @Override
    public void onStopped() {
        if (null != adapter.context) {
            // The stop text is shown in red, the same color as the error state.
            holder.state.setText(adapter.context
                    .getString(R.string.offline_state_stop));
            holder.state.setTextColor(adapter.context
                    .getResources()
                    .getColor(R.color.material_red));
            // The paused bar look and the shadow stay until onProgress or onPaused clears
            // them.
            holder.progress.setProgressDrawable(adapter.context
                    .getResources()
                    .getDrawable(
                            R.drawable.upload_progress_pause));
            holder.shadow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinished() {
    }
}
