package com.ss.android.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.bytedance.frameworks.baselib.network.http.util.DownloadTaskInfo;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.BaseJsonRequest;
import com.ss.android.common.app.AppHooks;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.newmedia.NewMediaConfig;
import com.ss.android.ripple.compat.DialogFactory;
import com.ss.android.update.api.UpdateComponent;
import com.ss.android.update.api.UpdateController;
import com.ss.android.update.api.UpdateSettings;

import org.json.JSONObject;

import java.io.File;

/**
 * The update module's service ("update") and its controller: asks the server for the newest
 * version of the app ({@link ApiConstants#CHECK_VERSION_URL}), offers it in a dialog, and
 * downloads its package file to {@link #getFile()}. The version is newer when its code is above
 * the app's own update version code.
 */
public class UpdateHelper implements UpdateComponent, UpdateController {
    static final int STATUS_IDLE = 0;
    static final int STATUS_DOWNLOADING = 1;
    static final int STATUS_PAUSED = 2;
    static final int STATUS_DOWNLOADED = 3;

    private static final String TAG = "UpdateHelper";
    private static UpdateHelper sInstance;

    private final Context context;
    private volatile int versionCode;
    private volatile String versionName = "";
    private volatile String whatsNew = "";
    private volatile String downloadUrl;
    private volatile boolean downloading;
    private volatile boolean paused;
    private volatile DownloadTaskInfo download = new DownloadTaskInfo();

    private UpdateHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UpdateHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UpdateHelper(context);
        }
        return sInstance;
    }

    /**
     * Asks the server for the newest version (blocking, so on a background thread). A newer one
     * is told to the app's update hook. A failed request keeps what the last check found.
     */
    public void checkUpdate() {
        try {
            JSONObject answer = new JSONObject(NetworkUtils2.executeGet(8192, ApiConstants.CHECK_VERSION_URL));
            JSONObject data = answer.optJSONObject("data");
            if (!BaseJsonRequest.isSuccess(answer) || data == null) {
                return;
            }
            versionName = data.optString("version_name");
            whatsNew = data.optString("whats_new");
            downloadUrl = data.optString("download_url");
            versionCode = data.optInt("version_code");
            AppHooks.UpdateHook hook = NewMediaConfig.getUpdateHook();
            if (hook != null && versionCode > AppData.getInstance().getAppInfo().getUpdateVersionCode()) {
                hook.onUpdate(0);
            }
        } catch (Exception e) {
            Logger.w(TAG, "update check failed: " + e);
        }
    }

    // ---- UpdateComponent

    /** The update module has no screen of its own: its dialog shows over the caller's. */
    @Override
    public Intent createIntent(Context context) {
        return null;
    }

    @Override
    public UpdateSettings getSettings() {
        return UpdateSettings.DEFAULT;
    }

    @Override
    public UpdateController getController() {
        return this;
    }

    // ---- UpdateController

    /** Downloads the package of the version last found, unless it is downloading or downloaded. */
    @Override
    public synchronized void start() {
        final String url = downloadUrl;
        if (downloading || isDownloaded() || url == null || url.length() == 0) {
            return;
        }
        final File file = getFile();
        final DownloadTaskInfo task = new DownloadTaskInfo();
        download = task;
        downloading = true;
        paused = false;
        new BackgroundTask("update-download") {
            @Override
            public void run() {
                try {
                    NetworkUtils2.downloadFile(-1, url, file.getParent(), null, file.getName(), task, null,
                            null, null, null, null);
                } catch (Exception e) {
                    Logger.w(TAG, "update download failed: " + e);
                } finally {
                    downloading = false;
                }
            }
        }.start();
    }

    /** Stops the download; what was read is dropped. */
    @Override
    public void cancel() {
        paused = false;
        download.canceled = true;
    }

    @Override
    public boolean isDownloading() {
        return downloading;
    }

    @Override
    public boolean isPaused() {
        return paused && !downloading;
    }

    /** Stops the download like cancel; start() then downloads the package again. */
    @Override
    public void pause() {
        if (downloading) {
            paused = true;
            download.canceled = true;
        }
    }

    /** The package file is complete (a download writes it only when done). */
    @Override
    public boolean isDownloaded() {
        return !downloading && versionCode > 0 && getFile().isFile();
    }

    @Override
    public int getStatus() {
        if (downloading) {
            return STATUS_DOWNLOADING;
        }
        if (isDownloaded()) {
            return STATUS_DOWNLOADED;
        }
        return isPaused() ? STATUS_PAUSED : STATUS_IDLE;
    }

    /**
     * Offers the download of the version last found; while it downloads or once it is
     * downloaded, tells how far it got. isAutoShow makes no difference.
     */
    @Override
    public void showDialog(Activity activity, boolean isAutoShow) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AdDialog.AlertDialogBuilder builder = DialogFactory.createBuilder(activity);
        builder.setTitle(activity.getString(R.string.update_title_fmt, versionName));
        if (isDownloading()) {
            builder.setMessage(activity.getString(R.string.update_downloading_fmt, getProgress()));
            builder.setPositiveButton(R.string.ok, null);
        } else if (isDownloaded()) {
            builder.setMessage(R.string.update_downloaded);
            builder.setPositiveButton(R.string.ok, null);
        } else {
            builder.setMessage(whatsNew);
            builder.setPositiveButton(R.string.update_download, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    start();
                }
            });
            builder.setNegativeButton(R.string.update_later, null);
        }
        builder.show();
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    /** Percent of the package downloaded, 0 while its length is unknown. */
    @Override
    public int getProgress() {
        DownloadTaskInfo task = download;
        return task.total > 0 ? (int) (task.downloaded * 100 / task.total) : 0;
    }

    @Override
    public long getDownloadedBytes() {
        return download.downloaded;
    }

    /** Where the package of the version last found is (being) downloaded. */
    @Override
    public File getFile() {
        return new File(new File(context.getFilesDir(), "update"), "update_" + versionCode + ".apk");
    }
}
