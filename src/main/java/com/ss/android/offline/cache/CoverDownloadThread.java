/*
 * Saves a video's cover image under the manager's cover directory with the given file name, which
 * callers set to the video id. run prefers copying the image cache's file for that uri and falls
 * back to a network download when the uri is not cached or its cached file cannot be found.
 */
package com.ss.android.offline.cache;

import android.net.Uri;

import com.bytedance.article.common.network.NetworkUtils2;
import com.ss.android.common.BaseJsonRequest;
import com.ss.android.common.util.FileUtils;
import com.ss.android.image.ImageCacheUtils;

import java.io.File;

class CoverDownloadThread extends BaseJsonRequest {
  final DownloadManager manager;
  final String sourceUri;
  final String targetName;

  CoverDownloadThread(DownloadManager pManager, String threadName, String pSourceUri,
      String pTargetName) {
    super(threadName);
    this.manager = pManager;
    this.sourceUri = pSourceUri;
    this.targetName = pTargetName;
  }

  @Override
  public void run() {
    try {// download from cached uri
      if (ImageCacheUtils.isCached(Uri.parse(sourceUri))) {
        File imgFile = ImageCacheUtils.getCachedFile(Uri.parse(sourceUri));
        if (imgFile != null) {
          // The target path is a plain concatenation, which works because coverDir is built ending
          // in a slash.
          FileUtils.copyFile(imgFile.getAbsolutePath(),
              DownloadManager.getInstance().coverDir + targetName);
        } else {
          NetworkUtils2.downloadFile(3145728, sourceUri,
              DownloadManager.getInstance().coverDir, null, targetName, null, null, null, null,
              null, null);
        }
      } else {// direct download
        NetworkUtils2.downloadFile(3145728, sourceUri,
            DownloadManager.getInstance().coverDir, null, targetName, null, null, null, null, null,
            null);
      }
    } catch (Exception e) {
      // Any failure is only printed; the cover stays missing until FinishTaskThread notices the
      // absent file and requests it again.
      e.printStackTrace();
    }
  }
}
