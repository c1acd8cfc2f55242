/*
 * Extends the shared back-press handling for the main activity. It adds a double-press-to-exit
 * rule on the video tab and an option to send the task to the background instead of finishing. On
 * exit it also clears app data and cancels download notifications. The constructor registers a
 * receiver for system-dialog close broadcasts and a lifecycle bus listener, and onStop unregisters
 * both. The constructor also asks once for fine location permission on a launch other than the
 * first.
 */
package com.ss.android.article.base.feature.main;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.app.db.ArticleDbHelper;
import com.ss.android.common.bus.EventBus;
import com.ss.android.common.bus.NotificationListener;
import com.ss.android.common.event.EventLogger;
import com.ss.android.newmedia.AppConstants;
import com.ss.android.newmedia.handler.BackPressHandler;

public class BackPressActivityHandler extends BackPressHandler {
    private NotificationListener notifyListener = new NotifyEventHandler(this);

    private static int LOCATION_PERMISSION_REQUEST = 100;

    public BackPressActivityHandler(Activity aty) {
        super(aty);

        // closeDialogReceiver is declared further down, but field initializers run before this
        // constructor body, so it is already set here.
        aty.registerReceiver(closeDialogReceiver,
                new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        EventBus.register(AppConstants.APP_LIFECYCLE_EVENT, notifyListener);

        // Skips the very first launch, since onStop is what clears that flag, and devices below
        // API 23, where permissions are granted at install time.
        if ((!AppSettings.getInstance().firstLaunch.asBoolean()) && (!AppSettings.getInstance().hasRequestedLocation.asBoolean()) && (Build.VERSION.SDK_INT >= 23)) {
            if (ContextCompat.checkSelfPermission(aty, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                aty.requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);

                // The flag is set whether or not the user grants the permission, so the prompt
                // appears at most once.
                AppSettings.getInstance().hasRequestedLocation.setBoolean(true);
            }
        }
    }

    private BroadcastReceiver closeDialogReceiver = new CloseDialogReceiver(this);

    @Override
    protected void cleanup() {
        super.cleanup();
        AppData appData = AppData.getInstance();
        appData.disallowAppActivity();
        appData.resetRecords();

        try {
            notificationManager.cancel(
                    AppResources.IdRes.notify_downloading);

            notificationManager.cancel(
                    AppResources.IdRes.notify_download_done);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void release() {
        ArticleDbHelper.release();

        super.release();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregistering a receiver that is not registered throws, so that failure is swallowed.
        try {
            if (closeDialogReceiver != null && activity != null) {
                activity.unregisterReceiver(closeDialogReceiver);
            }
        } catch (Exception ignored) {
        }

        EventBus.unregister(AppConstants.APP_LIFECYCLE_EVENT, notifyListener);

        AppSettings.getInstance().firstLaunch.setBoolean(false);
    }

    @Override
    public void onBackPressed() {
        if (dialogShowing) {
            this.exitApp();
            return;
        }

        if (AppData.getInstance().isVideoTabActive()) {
            if (activity instanceof ArticleMainActivity) {
                ArticleMainActivity article = (ArticleMainActivity) activity;
                if ("tab_video".equals(article.getCurrentTabTag())) {
                    // Two presses within 2000 ms exit: a press at t and another at t+1500 exits,
                    // while one at t+2500 refreshes the video list again and restarts the window.
                    long lastPressTime = System.currentTimeMillis() - this.lastBackPressTime;
                    if (lastPressTime <= 2000L) {
                        this.exitApp();
                        this.lastBackPressTime = 0;
                    } else {
                        article.onVideoNeedsRefresh();
                        this.lastBackPressTime = System.currentTimeMillis();
                        UIUtils.displayToast(activity, 0, AppResources.StringRes.back_pressed_continuous_tip);
                    }
                    return;
                }
            }
        }

        // With back-as-home on and the second variant off, back leaves at once and skips the
        // default handling below.
        if (AppData.getInstance().isVideoBackAsHome() && !AppData.getInstance().isVideoBackAsHomeTwo()) {
            this.exitApp();
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void exitApp() {
        exitHandler.onExit(activity);
        exitRequested = true;
        if (AppData.getInstance().isVideoBackAsHome()) {
            // moveTaskToBack keeps the activity alive in the background, so cleanup and finish run
            // only if the task could not be moved.
            if (!activity.moveTaskToBack(true)) {
                this.cleanup();
                activity.finish();
            }
        } else {
            this.cleanup();
            activity.finish();
        }
        EventLogger.onEvent(activity, "app_exit", "back_key");
    }
}
