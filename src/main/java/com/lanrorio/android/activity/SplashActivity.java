/*
 * Launch screen that decides where the app goes after the splash. On creation it asks the extend
 * manager to prepare once; if that succeeds and a launch intent is available, shouldWaitForAd
 * stores it and checkPermissions returns it unchanged. Otherwise checkPermissions builds a
 * task-clearing intent to either the time-out screen or the kids main screen.
 */
package com.lanrorio.android.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.ss.android.article.base.feature.launch.SplashBaseActivity;
import com.ss.android.article.base.feature.shrink.extend.ArticleBaseExtendManager;
import com.ss.android.kids.main.KidMainActivity;
import com.ss.android.kids.parent.control.RestrictTimeManager;
import com.ss.android.kids.parent.control.TimeOutActivity;

public class SplashActivity extends SplashBaseActivity {
    private boolean splashShown = false;
    private boolean extendHandled = false;

    private Intent extendIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tryShowMain();
        handleWelcomeFlow();
    }

    private void handleWelcomeFlow() {
    }

    private void tryShowMain() {
        // The splashShown flag makes prepare run at most once per activity instance.
        if (!splashShown) {
            splashShown = true;
            extendHandled = ArticleBaseExtendManager.getInstance().prepare(SplashActivity.this);
        }
    }


    @Override
    protected Intent checkPermissions() {
        Intent target;
        if (extendIntent != null) {
            target = extendIntent;
        }
        else {
            // Example: time control on and time up gives TimeOutActivity; control on with time
            // left, or control off, gives KidMainActivity.
            if (RestrictTimeManager.getInstance().isTimeControlOn() && RestrictTimeManager.getInstance().isTimeUp()) {
                target = new Intent(SplashActivity.this, TimeOutActivity.class);
            }else {
                target = new Intent(SplashActivity.this, KidMainActivity.class);
            }
            target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                target.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        }
        return target;
    }

    @Override
    protected boolean shouldWaitForAd() {
        if (extendHandled) {
            extendIntent = ArticleBaseExtendManager.getInstance().getLaunchIntent(SplashActivity.this);
            boolean shouldWaitForAd = extendIntent != null;
            if (shouldWaitForAd) {
                return shouldWaitForAd;
            }
        }
        // Reset so a stale intent from an earlier call is not reused by checkPermissions.
        extendIntent = null;
        return super.shouldWaitForAd();
    }

}
