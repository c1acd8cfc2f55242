package com.ss.android.article.base.feature.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.ripple.compat.DialogFactory;
import com.ss.android.update.api.UpdateComponent;
import com.ss.android.update.api.UpdateController;
import com.ss.android.update.api.UpdateSettings;

/**
 * "Check for updates" of the settings screen. NetworkCheckTask looks at the update settings and
 * the network (messages 1, 2, 3), ProgressDelayTask has the update module ask the server for the
 * newest version, with a short minimum delay (message 4); then the update component's dialog is
 * shown when that version is newer than the app's, else a toast. Without Wi-Fi, a wifi-only setting first asks for confirmation
 * (DialogDismissClickListener → onConfirmClick).
 */
public class UpdateCheckHelper implements WeakHandler.CollectionListener {
    /**
     * The settings screen, told when the check moves on.
     */
    public interface Callback {
        /** The update state (downloading or not) may have changed. */
        void onUpdateStatusChanged();

        /** The user chose to check although not on Wi-Fi. */
        void onRefreshRequested();

        /** The server was asked for the newest version. */
        void onSettingsSynced();
    }

    final Activity activity;
    final Context context;
    final Callback callback;
    final WeakHandler handler = new WeakHandler(this);
    private ProgressDialog progressDialog;

    public UpdateCheckHelper(Activity activity, Context context, Callback callback) {
        this.activity = activity;
        this.context = context;
        this.callback = callback;
    }

    public void check() {
        UpdateController controller = getController();
        if (controller != null && controller.isDownloading()) {
            controller.showDialog(activity, false);
            return;
        }
        showProgress();
        new NetworkCheckTask(this, "update_check", getSettings()).start();
    }

    /**
     * Confirmed checking without Wi-Fi.
     */
    void onConfirmClick() {
        if (callback != null) {
            callback.onRefreshRequested();
        }
        showProgress();
        new ProgressDelayTask(this).start();
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            dismissProgress();
            return;
        }
        switch (msg.what) {
            case 1:
                dismissProgress();
                ToastUtils.showToast(activity, AppResources.StringRes.network_unavailable);
                break;
            case 2:
                new ProgressDelayTask(this).start();
                break;
            case 3:
                if (NetworkUtils2.isWifi()) {
                    new ProgressDelayTask(this).start();
                } else {
                    dismissProgress();
                    AdDialog.AlertDialogBuilder builder = DialogFactory.createBuilder(activity);
                    builder.setMessage(AppResources.StringRes.setting_update_wifi_only);
                    builder.setPositiveButton(AppResources.StringRes.ok, new DialogDismissClickListener(this));
                    builder.setNegativeButton(AppResources.StringRes.cancel, null);
                    builder.show();
                }
                break;
            case 4:
                dismissProgress();
                if (callback != null) {
                    callback.onSettingsSynced();
                }
                showResult();
                break;
        }
    }

    private void showResult() {
        UpdateController controller = getController();
        int current = AppData.getInstance().getAppInfo().getUpdateVersionCode();
        if (controller != null && controller.getVersionCode() > current) {
            controller.showDialog(activity, false);
        } else {
            ToastUtils.showToast(activity, AppResources.StringRes.setting_update_latest);
        }
        if (callback != null) {
            callback.onUpdateStatusChanged();
        }
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = DialogFactory.createProgressDialog(activity);
            progressDialog.setMessage(activity.getString(AppResources.StringRes.setting_update_checking));
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private static UpdateComponent getComponent() {
        return ServiceManager.getService(UpdateComponent.class);
    }

    private static UpdateController getController() {
        UpdateComponent component = getComponent();
        return component != null ? component.getController() : null;
    }

    private static UpdateSettings getSettings() {
        UpdateComponent component = getComponent();
        UpdateSettings settings = component != null ? component.getSettings() : null;
        return settings != null ? settings : UpdateSettings.DEFAULT;
    }
}
