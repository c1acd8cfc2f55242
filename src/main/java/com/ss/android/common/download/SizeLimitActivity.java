/*
 * Shows one question about going on with a large download over the mobile network, naming its size
 * when known. OK leaves the download untouched and only finishes. Cancel removes the download
 * through DownloadManager. Back also only finishes, so the download goes on.
 */
package com.ss.android.common.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.Formatter;

/**
 * Asks whether a large download may go on over the mobile network. Extras: "download_id" (the
 * DownloadManager id) and "total_bytes". Going on keeps the download; cancelling removes it.
 */
public class SizeLimitActivity extends Activity {
    public static final String EXTRA_DOWNLOAD_ID = "download_id";
    public static final String EXTRA_TOTAL_BYTES = "total_bytes";

    private long downloadId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadId = getIntent().getLongExtra(EXTRA_DOWNLOAD_ID, -1);
        // -1 when the extra is missing; only a positive count is formatted below.
        long totalBytes = getIntent().getLongExtra(EXTRA_TOTAL_BYTES, -1);
        // Only the id is checked: a missing size still shows the dialog.
        if (downloadId < 0) {
            finish();
            return;
        }
        // Formatter turns the byte count into short text in the device's units; for a zero or
        // unknown size the string is empty and the message's parentheses stay empty.
        String size = totalBytes > 0 ? Formatter.formatFileSize(this, totalBytes) : "";
        new AlertDialog.Builder(this)
                .setTitle("下载提示")
                .setMessage("文件较大（" + size + "），正在使用移动网络，是否继续下载？")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Looked up at tap time; when the service is missing, the download is kept
                        // and the activity still finishes.
                        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        if (manager != null) {
                            manager.remove(downloadId);
                        }
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back leaves the download as it was, the same as OK.
                        finish();
                    }
                })
                .show();
    }
}
