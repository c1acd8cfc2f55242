/*
 * Grabs one video frame through the shared FFMpegManager, saves it as an image in an ssvideo
 * folder under the app files directory, and makes it the attachment's cover. The directory is
 * resolved once per instance, and an empty path makes every capture return false. Each capture
 * opens the video with initVideoToGraph, reads duration and size, pulls one frame, and closes the
 * decoder in finally. The thumbnail loader opens and closes the same singleton.
 */
package com.ss.android.mediamaker.video.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.media.image.ImageSaver;
import com.ss.android.media.model.VideoAttachment;
import com.ss.android.medialib.FFMpegManager;
import com.ss.android.resource.R;

import java.io.File;

public class CoverCapturer {

  private static final String TAG = CoverCapturer.class.getSimpleName();

  private String cacheDir;

  public CoverCapturer() {
    String sdPath = IntentUtils.getFilesDirPath(BaseApplication.getInstance());
    if (!StringUtils.isEmpty(sdPath)) {
      this.cacheDir = sdPath + "/ssvideo/";
    }
  }

  public boolean captureCover(Context context, VideoAttachment attachment, int position) {
    boolean succ = false;

    if (StringUtils.isEmpty(cacheDir)) {
      Logger.d(TAG, "video cover cache dir path initial fail");
      return succ;
    }

    // The millisecond timestamp gives each capture a new file name, with no extension added.
    String fileName = "cover_pick" + System.currentTimeMillis();
    int thumbViewWidth = context.getResources().getDimensionPixelSize(R.dimen.mediamaker_thumbview_width);

    Bitmap bitmap = null;
    try {
      int duration, w, h;
      // imgInfo: result, duration, video width, video height, thumb width, thumb height
      int[] imgInfo = FFMpegManager.getInstance().initVideoToGraph(attachment.getVideoPath(), thumbViewWidth);
      Logger.d(TAG, "initVideoToGraph result = " + imgInfo[0]);
      if (imgInfo[0] != 0) {
        UIUtils.displayToast(context, R.string.parse_error);
        return succ;
      }

      duration = imgInfo[1];
      w = imgInfo[2];
      h = imgInfo[3];
      Logger.d(TAG, "mDuration = " + duration + ", mVideoWidth = " + imgInfo[2] + ", mVideoHeight = " + imgInfo[3]
          + ", mRealThumbWidth = " + imgInfo[4] + ", mRealThumbHeight = " + imgInfo[5]);
      if (attachment != null) {
        attachment.setHeight(h);
        attachment.setWidth(w);
      }

      // The position is clamped to the range from 0 to duration. With a duration of 5000, a
      // request of 7000 reads the frame at 5000.
      if (position < 0) {
        position = 0;
      }
      if (position > duration) {
        position = duration;
      }

      int[] pixels = FFMpegManager.getInstance().getFrameThumbnail(position, 0);
      if (pixels != null) {
        // The frame is decoded at the full video size w by h, not at the thumbnail size held in
        // imgInfo[4] and imgInfo[5].
        bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
      }
    } catch (Throwable t) {
      // When Logger.debug() is true, errors surface wrapped. Otherwise they are swallowed, the
      // bitmap stays null, and the method returns false.
      if (Logger.debug()) {
        throw new IllegalStateException(t);
      }
    } finally {
      FFMpegManager.getInstance().uninitVideoToGraph();
    }

    if (bitmap != null) {
      succ = ImageSaver.saveBitmap(bitmap, cacheDir, fileName);
      if (succ) {
        // The old cover file is deleted only after the new one saved, so a failed save keeps the
        // current cover.
        if (!TextUtils.isEmpty(attachment.getCoverPath())) {
          File oldCoverFile = new File(attachment.getCoverPath());
          if (oldCoverFile.exists()) {
            oldCoverFile.delete();
          }
        }
        attachment.setCoverPath(cacheDir + fileName);
      }
    }

    return succ;
  }
}
