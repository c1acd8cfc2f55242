/*
 * Base splash screen on AbstractSplashActivity that times startup with ColdBootTracker, counts
 * splash ad shows and builds the main intent. Subclasses supply checkPermissions. createMainIntent
 * adds to its result the view_update flag recorded in bindAd and any app_launch_type from the
 * launch intent. Timer 10000 is resumed in onResume and paused in onPause, in onDestroy and while
 * a dialog is shown. Timers 10002 and 10004 begin in onCreate, and 10004 is ended in onResume.
 */
package com.ss.android.article.base.feature.launch;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.utils.ColdBootTracker;
import com.ss.android.article.base.utils.skin.SessionManager;
import com.ss.android.newmedia.activity.AbstractSplashActivity;

public abstract class SplashBaseActivity extends AbstractSplashActivity {
    /**
     * Set in bindAd from the launch intent and read in createMainIntent, so the flag is forwarded
     * only if bindAd has run before that call.
     */
    private boolean viewUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both timers begin before super.onCreate, so the base class's setup is included in them.
        ColdBootTracker.begin(10002);
        ColdBootTracker.begin(10004);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean shouldShowPromotion() {
        return true;
    }

    @Override
    protected void proceedWhenReady() {
        if (isSplashAdEnabled()) {
            AppData appData = AppData.getInstance();
            int splashCount = appData.getSplashShowLimit();
            boolean splashShown = splashCount > 0;
            // With a positive limit N, the new splash count is used with a cap of N-1. For
            // example, limit 3 increments while the count is 0, 1 or 2. With a limit of 0 or less,
            // the legacy count is used with a cap of 1, so it grows to at most 2.
            int adIndex = splashShown ? splashCount - 1 : 1;
            // The counters are bumped after this call, so any count the base class reads during it
            // is the value before this launch.
            super.proceedWhenReady();
            if (!splashShown && appData.getLegacySplashShowCount() <= adIndex) {
                appData.increaseLegacySplashShowCount();
            } else if (splashShown && appData.getSplashShowCount() <= adIndex) {
                appData.increaseSplashShowCount();
            }
        }
    }


    @Override
    protected final Intent createMainIntent() {
        // A null intent from the subclass is returned as is, with no extras added.
        Intent mainIntent = checkPermissions();
        if (mainIntent != null) {
            if (viewUpdate) {
                mainIntent.putExtra("view_update", true);
            }
            String launchType = getIntent() != null ? getIntent().getStringExtra("app_launch_type") : null;
            if (!TextUtils.isEmpty(launchType)) {
                mainIntent.putExtra("app_launch_type", launchType);
            }
        }
        return mainIntent;
    }


    protected abstract Intent checkPermissions();


    @Override
    protected boolean shouldWaitForAd() {
        Intent intent = getIntent();
        // A missing intent or a missing quick_launch extra both mean false.
        return intent == null ? false : intent.getBooleanExtra("quick_launch", false);
    }


    @Override
    protected int getLayoutResId() {
        return AppResources.LayoutRes.splash_activity;
    }


    @Override
    protected void bindAd() {
        super.bindAd();
        Intent intent = getIntent();
        if (intent != null) {
            boolean vu = intent.getBooleanExtra("view_update", false);
            if (vu == true) {
                viewUpdate = true;
            }
        }
        AppData.getInstance().prepareAd((Context) this);
    }

    @Override
    protected void onResume() {
        // Resuming before super.onResume includes the base class's resume work in timer 10000.
        ColdBootTracker.resume(10000);
        super.onResume();
        // Any error from the session refresh is swallowed, so the resume continues and timer 10004
        // is still ended.
        try {
            SessionManager.getInstance().refresh();
        } catch (Throwable t) {
        }

        ColdBootTracker.end(10004);
    }

    @Override
    protected void onPause() {
        ColdBootTracker.pause(10000);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pausing after super.onDestroy keeps the base class's teardown inside timer 10000.
        ColdBootTracker.pause(10000);
    }

    /**
     * Pauses boot tracking while a dialog is shown and resumes it once dismissed.
     *
     * @param dia dialog delegate
     */
    @Override
    protected void onDialogStateChanged(DialogInterface dia, boolean isShow) {
        super.onDialogStateChanged(dia, isShow);
        if (isShow) //dialog shown, pause tracking
            ColdBootTracker.pause(10000);
        else //dialog dismissed, resume tracking
            ColdBootTracker.resume(10000);
    }

}
