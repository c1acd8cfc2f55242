package com.ss.android.common.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.ss.android.common.util.ActivityUtils;

/**
 * Dialog base that knows its activity and is only shown or dismissed while that activity is
 * alive, so a late show or dismiss does not fail on a dead window.
 */
public class BaseDialog extends Dialog {

    protected Activity activity;

    public BaseDialog(Context context) {
        super(context);
        this.activity = ActivityUtils.findActivity(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.activity = ActivityUtils.findActivity(context);
    }

    private boolean isActivityAlive() {
        return activity == null || (!activity.isFinishing() && !activity.isDestroyed());
    }

    @Override
    public void show() {
        if (isActivityAlive()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (isShowing() && isActivityAlive()) {
            super.dismiss();
        }
    }
}
