package com.ss.android.mediamaker.video.thumbnail;

/**
 * Posted to the UI thread after each thumbnail so the strip redraws from the shared list.
 */
class NotifyAdapterTask implements Runnable {

  final CoverSeekHelper helper;

  NotifyAdapterTask(CoverSeekHelper helper) {
    this.helper = helper;
  }

  @Override
  public void run() {
    helper.adapter.notifyDataSetChanged();
  }
}
