package com.ss.android.mediamaker.video.thumbnail;

import android.graphics.Bitmap;

/**
 * Posted to the UI thread with each thumbnail: it joins the shared list there, so the list only
 * changes on the thread that lays out the strip, and the strip redraws.
 */
class NotifyAdapterTask implements Runnable {

  final CoverSeekHelper helper;
  final Bitmap bitmap;

  NotifyAdapterTask(CoverSeekHelper helper, Bitmap bitmap) {
    this.helper = helper;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    helper.thumbBitmaps.add(bitmap);
    helper.adapter.notifyDataSetChanged();
  }
}
