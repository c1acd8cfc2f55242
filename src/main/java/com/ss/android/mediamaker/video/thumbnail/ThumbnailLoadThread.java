/*
 * Background loader for the cover strip. It opens the helper's video in the shared decoder, stores
 * the duration and thumbnail size on the helper, extracts thumbnails spread over the duration
 * through addThumbnail, and closes the decoder in finally.
 */
package com.ss.android.mediamaker.video.thumbnail;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.medialib.FFMpegManager;
import com.ss.android.resource.R;

class ThumbnailLoadThread extends Thread {

  final CoverSeekHelper helper;

  ThumbnailLoadThread(CoverSeekHelper helper) {
    this.helper = helper;
  }

  @Override
  public void run() {
    super.run();

    try {
      int[] imgInfo = FFMpegManager.getInstance().initVideoToGraph(helper.attachment.getVideoPath(), helper.thumbViewWidth);
      Logger.d(CoverSeekHelper.TAG, "initVideoToGraph result = " + imgInfo[0]);
      if (imgInfo[0] != 0) {
        UIUtils.displayToast(helper.thumbList.getContext(), R.string.parse_error);
        return;
      }

      helper.duration = imgInfo[1];
      helper.thumbWidth = imgInfo[4];
      helper.thumbHeight = imgInfo[5];
      Logger.d(CoverSeekHelper.TAG, "mDuration = " + helper.duration + ", mVideoWidth = " + imgInfo[2] + ", mVideoHeight = " + imgInfo[3]
          + ", mRealThumbWidth = " + imgInfo[4] + ", mRealThumbHeight = " + imgInfo[5]);

      // enough thumbnails to fill the screen width, spread evenly over the video
      int count = Math.round((1.0f * helper.screenWidth) / helper.thumbWidth);
      // With a 1080-pixel screen and 120-pixel thumbs, count is 9; for a duration of 9000, step is
      // 1000. The loop then takes frames 0 through 7000 and the last call takes 9000.
      int step = Math.round((1.0f * helper.duration) / count);
      for (int i = 0; i < count - 1; i++) {
        helper.addThumbnail(i * step);
      }
      // The final thumbnail is taken at the duration itself, not at count minus 1 times step.
      helper.addThumbnail((int) helper.duration);
    } catch (Throwable t) {
      // When Logger.debug() is true, failures surface wrapped. Otherwise the strip keeps whatever
      // thumbnails it has.
      if (Logger.debug()) {
        throw new IllegalStateException(t);
      }
    } finally {
      FFMpegManager.getInstance().uninitVideoToGraph();
    }
  }
}
