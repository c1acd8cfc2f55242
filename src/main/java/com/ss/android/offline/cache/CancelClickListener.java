/*
 * Negative button for the mobile-data warnings: it only closes the dialog, so nothing is enqueued
 * and tasks already suspended stay suspended.
 */
package com.ss.android.offline.cache;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
  final DownloadManager manager;

  CancelClickListener(DownloadManager pManager) {
    manager = pManager;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
