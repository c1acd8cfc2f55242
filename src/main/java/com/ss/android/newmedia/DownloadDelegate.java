/*
 * Download dependency that answers the download manager's questions by delegating to the app
 * constants, storage utilities, the network state and the init hook. onCreate installs it in the
 * main process, together with the same AppConstants instance it registers globally.
 */
package com.ss.android.newmedia;

import android.content.Context;

import com.bytedance.article.common.error.ErrorClassifier;
import com.bytedance.article.common.network.NetworkState;
import com.ss.android.common.app.AppHooks;
import com.ss.android.common.download.DownloadDeleteActivity;
import com.ss.android.common.download.SizeLimitActivity;
import com.ss.android.common.util.StorageUtils;
import com.ss.android.download.DownloadDepend;

class DownloadDelegate implements DownloadDepend {
    final NewMediaApplication application;
    /**
     * Same instance that onCreate registers through AppConstants.setInstance.
     */
    final AppConstants appBaseData;

    DownloadDelegate(NewMediaApplication ma, AppConstants src) {
        application = ma;
        appBaseData = src;
    }

    @Override
    public boolean isNetworkAllowed(final Context context) {
        // Static check on the persisted network permission; onCreate forces it to false while
        // network use is unconfirmed.
        return AppConstants.isNetworkAllowed(context);
    }

    @Override
    public boolean isAutoInstall() {
        return appBaseData.isAutoInstall();
    }

    @Override
    public boolean isPromptEnabled() {
        // Prompting is on unless setStartupFlags set disableDownloadPrompt.
        return !NewMediaApplication.disableDownloadPrompt;
    }

    @Override
    public String getDownloadPath() {
        return StorageUtils.getDownloadPath();
    }

    @Override
    public boolean isNetworkAvailable(final Context context) {
        return NetworkState.isNetworkAvailable();
    }

    @Override
    public boolean isStorageWritable() {
        return StorageUtils.isExternalStorageAvailable();
    }

    @Override
    public String getSizeLimitActivityName() {
        return SizeLimitActivity.class.getName();
    }

    @Override
    public boolean hasError(final Context context) {
        return ErrorClassifier.hasError(context);
    }
    @Override
    public void tryInit(final Context context) {
        // In the main process the hook is the application itself, which forwards to
        // AppConstants.inst().tryInit; in other processes the hook may be unset.
        final AppHooks.InitHook initializer = AppHooks.getInitHook();
        // A missing hook or a null context skips initialisation silently.
        if (initializer != null && context != null) {
            initializer.tryInit(context);
        }
    }
    @Override
    public Class<?> getDownloadDeleteActivity() {
        return DownloadDeleteActivity.class;
    }
}
