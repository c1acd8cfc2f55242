package com.ss.android.newmedia.handler;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.newmedia.R;

/**
 * Back-key and exit handling of a main screen: back twice within two seconds exits (the first
 * press shows a hint), exiting tells the exit handler, cleans up and finishes the screen. The
 * screen calls onCreate, onBackPressed and onDestroy; onDestroy stops the handler (onStop) and
 * releases it.
 */
public class BackPressHandler {
    /** Told when the user leaves the app with the back key. */
    public interface ExitHandler {
        void onExit(Activity activity);
    }

    static final long EXIT_INTERVAL_MS = 2000L;

    public Activity activity;
    protected NotificationManager notificationManager;
    protected ExitHandler exitHandler;
    protected boolean exitRequested;
    /** Set by subclasses while their exit dialog is showing. */
    protected boolean dialogShowing;
    protected long lastBackPressTime;
    private boolean stopped;

    public BackPressHandler(Activity activity) {
        this.activity = activity;
        this.notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        this.exitHandler = new ExitHandler() {
            @Override
            public void onExit(Activity exiting) {
                Logger.d("BackPressHandler", "exit from " + exiting.getClass().getSimpleName());
            }
        };
    }

    public void onCreate() {
        exitRequested = false;
        stopped = false;
        lastBackPressTime = 0;
    }

    public void onBackPressed() {
        if (activity == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime <= EXIT_INTERVAL_MS) {
            lastBackPressTime = 0;
            exitApp();
        } else {
            lastBackPressTime = now;
            UIUtils.displayToast(activity, 0, R.string.back_pressed_continuous_tip);
        }
    }

    protected void exitApp() {
        if (activity == null) {
            return;
        }
        exitHandler.onExit(activity);
        exitRequested = true;
        cleanup();
        activity.finish();
    }

    /** Drops the exit state before the screen goes away. */
    protected void cleanup() {
        dialogShowing = false;
        lastBackPressTime = 0;
    }

    public void onStop() {
        stopped = true;
    }

    /** Forgets the screen; the handler is unusable afterwards. */
    protected void release() {
        activity = null;
    }

    public void onDestroy() {
        if (!stopped) {
            onStop();
        }
        release();
    }
}
