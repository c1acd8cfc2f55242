/*
 * Grabs the frame at position zero of the publisher's video attachment as its cover, then sends
 * the publisher's handler message 1 carrying the path given at construction, or message 2 with no
 * payload when capture fails.
 */
package com.ss.android.mediamaker.video;

import com.ss.android.mediamaker.video.thumbnail.CoverCapturer;

class CoverPickTask implements Runnable {

  final VideoEditFragment publisher;
  final String coverPath;

  CoverPickTask(VideoEditFragment publisher, String coverPath) {
    this.publisher = publisher;
    this.coverPath = coverPath;
  }

  @Override
  public void run() {
    CoverCapturer capturer = new CoverCapturer();
    boolean ret = capturer.captureCover(publisher.getContext(), publisher.attachment, 0);
    if (ret) {
      publisher.messageHandler.sendMessage(publisher.messageHandler.obtainMessage(1, coverPath));
    } else {
      publisher.messageHandler.sendMessage(publisher.messageHandler.obtainMessage(2));
    }
  }
}
