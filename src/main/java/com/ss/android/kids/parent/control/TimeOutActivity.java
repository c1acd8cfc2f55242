/*
 * Full-screen page launched when the daily limit runs out. Tapping the unlock area shows a lock
 * dialog that is built once and reused on later taps. Pressing back finishes this page and then
 * every activity in the app's activity stack, so the user cannot return into the app.
 */
package com.ss.android.kids.parent.control;

import android.app.Activity;
import android.view.View;

import com.ss.android.article.base.R;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.kids.page.BaseFullscreenActivity;
import com.ss.android.kids.ui.KidLockDialog;

/**
 * （用于监听计时的）时间用完后弹到Activity
 */

public class TimeOutActivity extends BaseFullscreenActivity {

    private KidLockDialog timeOutDialog;
    private View unlockView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_kid_time_out;
    }

    @Override
    protected void initViews() {
        unlockView = findViewById(R.id.kid_time_out_unlock);
        unlockView.setOnClickListener(new TimeOutClickListener(this));
    }

    final void showDialog() {
        if (timeOutDialog == null) {
            timeOutDialog = new KidLockDialog(this, false);
        }
        timeOutDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly instead of the default back handling, then closes the rest of the
        // stack, skipping null entries.
        super.finish();
        finishAllActivities();
    }

    private void finishAllActivities() {
        Activity[] activities = ActivityStack.getActivities();
        for(Activity activity : activities) {
            if(activity != null) {
                activity.finish();
            }
        }
    }
}
