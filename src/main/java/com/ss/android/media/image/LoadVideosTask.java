/*
 * Loads the device's videos off the main thread and then switches the owning chooser fragment
 * between its empty state and its list state. The bucket query runs in doInBackground.
 * onPostExecute, on the main thread, rewrites the fragment's shared view fields and its videoInfos
 * list, which the adapter also reads.
 */
package com.ss.android.media.image;

import android.os.AsyncTask;
import android.view.View;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.media.R;

import java.util.List;

class LoadVideosTask extends AsyncTask<Integer, Integer, List<AlbumHelper.MediaInfo>> {

    final MaterialMediaChooserFragment owner;

    LoadVideosTask(MaterialMediaChooserFragment frag) {
        this.owner = frag;
    }

    @Override
    protected List<AlbumHelper.MediaInfo> doInBackground(Integer... params) {
        // Runs on a worker thread and queries the VIDEO_ALL bucket through the owner's activity.
        return AlbumHelper.BucketType.VIDEO_ALL.getBucketData(owner.getActivity(), 4097);
    }

    @Override
    protected void onPostExecute(List<AlbumHelper.MediaInfo> mediaInfos) {
        super.onPostExecute(mediaInfos);
        // The task may finish after the fragment's view is torn down or the fragment is detached;
        // touching the views then would act on stale or missing UI.
        if (!owner.isViewCreated() || owner.getContext() == null) {
            return;
        }
        // With no videos, the list and preview are hidden and the camera placeholder is shown in
        // their place, and the title bar's right (confirm) button is disabled.
        if (mediaInfos == null || mediaInfos.size() == 0) {
            UIUtils.setViewVisibility(owner.videoList, View.GONE);
            UIUtils.setViewVisibility(owner.videoView, View.GONE);
            UIUtils.setViewVisibility(owner.coverImage, View.VISIBLE);
            UIUtils.setViewVisibility(owner.noVideoLayout, View.VISIBLE);
            UIUtils.setViewVisibility(owner.coverText, View.VISIBLE);
            UIUtils.setViewVisibility(owner.captureCoverBg, View.VISIBLE);
            UIUtils.setViewVisibility(owner.occupationView, View.GONE);
            owner.coverImage.setImageResource(R.drawable.material_ic_videocam_white_large);
            owner.titleBar.setRightViewEnable(false);
            owner.captureCoverBg.setBackgroundColor(DrawableUtils.getColor(owner.getContext(), R.color.material_black_12));
        } else {
            UIUtils.setViewVisibility(owner.videoList, View.VISIBLE);
            UIUtils.setViewVisibility(owner.occupationView, View.VISIBLE);
            UIUtils.setViewVisibility(owner.videoView, View.VISIBLE);
            UIUtils.setViewVisibility(owner.coverImage, View.GONE);
            UIUtils.setViewVisibility(owner.noVideoLayout, View.GONE);
            UIUtils.setViewVisibility(owner.coverText, View.GONE);
            UIUtils.setViewVisibility(owner.captureCoverBg, View.GONE);
            owner.titleBar.setRightViewEnable(true);
            // The list is cleared before refilling so that a repeated load does not append
            // duplicates; entries that are not VideoInfo are dropped.
            owner.videoInfos.clear();
            for (AlbumHelper.MediaInfo mediaInfo : mediaInfos) {
                if (Logger.debug()) {
                    Logger.d("MaterialMediaChooserFragment", mediaInfo.getShowImagePath());
                }
                if (!(mediaInfo instanceof AlbumHelper.VideoInfo)) {
                    continue;
                }
                owner.videoInfos.add((AlbumHelper.VideoInfo) mediaInfo);
            }
            // The adapter holds this same list instance, so notifying it is enough to show the new
            // rows; the first video then starts in the preview.
            owner.adapter.notifyDataSetChanged();
            owner.showFirstCover();
        }
    }
}
