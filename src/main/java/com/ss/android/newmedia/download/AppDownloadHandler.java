package com.ss.android.newmedia.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.bytedance.common.utility.Logger;
import com.ss.android.download.DownloadHandler;
import com.ss.android.download.DownloadInfo;
import com.ss.android.newmedia.AppConstants;
import com.ss.android.newmedia.NewMediaApplication;

import java.io.File;

/**
 * Acts on finished downloads: a successfully downloaded APK is handed to the package installer
 * when auto-install is on (AppConstants.isAutoInstall). From Android 7 on the installer gets the
 * download manager's content URI with a read grant, as a file URI may not leave the app there.
 */
public class AppDownloadHandler implements DownloadHandler {
    private static final String TAG = "AppDownloadHandler";
    private static final String APK_MIME = "application/vnd.android.package-archive";

    final NewMediaApplication application;

    public AppDownloadHandler(NewMediaApplication application) {
        this.application = application;
    }

    @Override
    public void onDownloadCompleted(Context context, DownloadInfo info) {
        if (info == null || info.status != DownloadManager.STATUS_SUCCESSFUL || info.fileName == null) {
            return;
        }
        if (!info.fileName.toLowerCase().endsWith(".apk")) {
            return;
        }
        AppConstants constants = AppConstants.getInstance();
        if (constants == null || !constants.isAutoInstall()) {
            return;
        }
        Context ctx = context != null ? context : application;
        File file = new File(info.fileName);
        if (!file.isFile()) {
            Logger.w(TAG, "downloaded file missing: " + info.fileName);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? ((DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE)).getUriForDownloadedFile(info.id)
                : Uri.fromFile(file);
        intent.setDataAndType(uri, APK_MIME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            ctx.startActivity(intent);
        } catch (Exception e) {
            Logger.w(TAG, "cannot start installer for " + info.fileName + ": " + e);
        }
    }
}
