/*
 * Queries the device's videos off the main thread, then on the main thread shows the first video's
 * preview image as a 48dp square thumbnail, or a placeholder drawable when none is found.
 * doInBackground delegates to queryVideos and onPostExecute to showThumbnail. Whenever the
 * placeholder is used, the fragment's galleryFlag is set to true.
 */
package com.ss.android.mediamaker.video;

import android.net.Uri;
import android.os.AsyncTask;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.image.ImageLoader;
import com.ss.android.media.image.AlbumHelper;
import com.ss.android.resources.R;
import com.ss.android.ripple.compat.ThemeUtils;

import java.io.File;
import java.util.List;

class LoadVideoListTask extends AsyncTask<Integer, Void, List<AlbumHelper.MediaInfo>> {

    final VideoCaptureFragment captureFragment;

    LoadVideoListTask(VideoCaptureFragment captureFragment) {
        this.captureFragment = captureFragment;
    }

    @Override
    protected List<AlbumHelper.MediaInfo> doInBackground(Integer... params) {
        return queryVideos(params);
    }

    @Override
    protected void onPostExecute(List<AlbumHelper.MediaInfo> list) {
        showThumbnail(list);
    }

    protected List<AlbumHelper.MediaInfo> queryVideos(Integer... params) {
        AlbumHelper.BucketType bucketType = AlbumHelper.BucketType.VIDEO_ALL;
        return bucketType.getBucketData(captureFragment.getActivity(), 4097);
    }

    protected void showThumbnail(List<AlbumHelper.MediaInfo> list) {
        super.onPostExecute(list);
        // The fragment can be detached while the query runs, so a null context skips every view
        // update, including galleryFlag.
        if (captureFragment.getContext() != null) {
            if (list != null) {
                boolean noVideo = true;
                // Only the first VideoInfo entry is used; entries of other MediaInfo types are
                // passed over, and the loop stops after loading one image.
                for (AlbumHelper.MediaInfo info : list) {
                    if (info instanceof AlbumHelper.VideoInfo && captureFragment.getContext() != null) {
                        noVideo = false;
                        // The preview image path is turned into a file URI string for the image
                        // loader.
                        Uri uri = Uri.fromFile(new File(info.getShowImagePath()));
                        ImageLoader.load(captureFragment.thumbnailView, uri.toString(),
                                (int) UIUtils.dip2Px(captureFragment.getContext(), 48.0f),
                                (int) UIUtils.dip2Px(captureFragment.getContext(), 48.0f));
                        break;
                    }
                }
                // A non-null list with no VideoInfo entries falls back to the same placeholder as
                // a null list.
                if (noVideo) {
                    captureFragment.thumbnailView.setImageDrawable(
                            DrawableUtils.getDrawable(captureFragment.getContext(),
                                    ThemeUtils.getResId(R.drawable.material_photo)));
                    captureFragment.galleryFlag = true;
                }
            } else {
                captureFragment.thumbnailView.setImageDrawable(
                        DrawableUtils.getDrawable(captureFragment.getContext(),
                                ThemeUtils.getResId(R.drawable.material_photo)));
                captureFragment.galleryFlag = true;
            }
        }
    }
}
