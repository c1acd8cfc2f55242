package com.ss.android.newmedia.browser;

import android.app.Activity;

import com.ss.android.newmedia.activity.BaseTransitionActivity;

/**
 * Window animations of BaseTransitionActivity by transition type: 0 keeps the platform default,
 * 1 shows none (the splash), 2 fades, 3 is a custom (shared-element) transition set up by the
 * activity itself. BaseTransitionActivity swallows overridePendingTransition, so the animations
 * go through overridePendingTransitionSuper.
 */
public class ActivityTransitions {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_NONE = 1;
    public static final int TYPE_FADE = 2;
    public static final int TYPE_CUSTOM = 3;

    public static void onActivityCreated(Activity activity, int transitionType) {
        apply(activity, transitionType);
    }

    public static void onActivityFinished(Activity activity, int transitionType) {
        apply(activity, transitionType);
    }

    private static void apply(Activity activity, int transitionType) {
        if (!(activity instanceof BaseTransitionActivity)) {
            return;
        }
        BaseTransitionActivity transitionActivity = (BaseTransitionActivity) activity;
        switch (transitionType) {
            case TYPE_NONE:
                transitionActivity.overridePendingTransitionSuper(0, 0);
                break;
            case TYPE_FADE:
                transitionActivity.overridePendingTransitionSuper(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }
}
