/*
 * Runs once the storage permission request resolves. If permission is granted and external storage
 * is available, it copies the app's private data directory into a "data" folder at the external
 * storage root. Denial does nothing.
 */
package com.ss.android.article.base.feature.developer;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.permission.PermissionTask;
import com.ss.android.common.util.FileUtils;
import com.ss.android.common.util.StorageUtils;

import java.io.File;

final class CopyDataTask extends PermissionTask {

    @Override
    public void onDenied(final String hint) {
    }

    @Override
    public void onGranted() {
        if (StorageUtils.isExternalStorageAvailable()) {
            String dataDir = BaseApplication.getInstance().getApplicationInfo().dataDir;

            File srcRoot = new File(dataDir);
            File destFolder = new File(StorageUtils.getExternalStoragePath(), "data");
            try {
                // The destination folder is created before the copy. Any Throwable from either
                // step is printed and otherwise ignored, so no result reaches the caller.
                FileUtils.mkdirs(destFolder);
                FileUtils.copy(srcRoot, destFolder);
            } catch (Throwable igonred) {
                igonred.printStackTrace();
            }
        }
    }
}
