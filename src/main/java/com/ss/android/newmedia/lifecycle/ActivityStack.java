/*
 * Counts started activities and keeps a weak reference to the last resumed one; both change only
 * in lifecycle callbacks that hold the instance lock, and getInstance always returns the same
 * instance.
 */
package com.ss.android.newmedia.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tracks whether the app is in the foreground (some activity started) and which activity was
 * resumed last. Registered by NewMediaApplication as an activity lifecycle callback.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStack INSTANCE = new ActivityStack();

    /**
     * Goes up on each start and down on each stop, never below zero; zero means no activity is
     * started.
     */
    private int startedCount;
    /**
     * Weak, so a destroyed activity can still be garbage-collected.
     */
    private WeakReference<Activity> resumedActivity;

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        resumedActivity = new WeakReference<>(activity);
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        // Identity check, so destroying any other activity keeps the reference.
        if (resumedActivity != null && resumedActivity.get() == activity) {
            resumedActivity = null;
        }
    }
}
