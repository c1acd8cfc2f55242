/*
 * Looks up the download given by id and asks the user to confirm, naming its title when
 * DownloadManager finds one. On OK the download is removed. Every way out of the dialog (OK,
 * Cancel or back) finishes the activity, which shows nothing else.
 */
package com.ss.android.common.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;

/**
 * Confirms deleting a download (its entry and file). Extra: "download_id", the DownloadManager
 * id. The download's title is shown in the question.
 */
public class DownloadDeleteActivity extends Activity {
    public static final String EXTRA_DOWNLOAD_ID = "download_id";

    private long downloadId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1, which the check below treats like any negative id, finishing
        // at once.
        downloadId = getIntent().getLongExtra(EXTRA_DOWNLOAD_ID, -1);
        final DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadId < 0 || manager == null) {
            finish();
            return;
        }
        // Null when the query fails or finds no row; the message then falls back to a question
        // without a title.
        String title = queryTitle(manager);
        new AlertDialog.Builder(this)
                .setTitle("删除下载")
                .setMessage(title != null ? "确定删除“" + title + "”吗？" : "确定删除这个下载吗？")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // DownloadManager.remove cancels the download if it is running and deletes
                        // its entry together with any downloaded file.
                        manager.remove(downloadId);
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    private String queryTitle(DownloadManager manager) {
        Cursor cursor = null;
        try {
            cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
            if (cursor != null && cursor.moveToFirst()) {
                // Reads the first row only; setFilterById matches at most one download.
                return cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
            }
        } catch (Exception ignored) {
        } finally {
            // Closes the cursor on every path, including after an exception swallowed above.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
