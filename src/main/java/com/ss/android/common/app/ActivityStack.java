package com.ss.android.common.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities of the process that are alive, oldest first, and how many are started. Filled by
 * LifecycleCallbacks, which the application registers.
 */
public final class ActivityStack {
    private static final List<Activity> ACTIVITIES = new ArrayList<Activity>();
    private static int startedCount;
    private static final LifecycleCallbacks INSTANCE = new LifecycleCallbacks();

    private ActivityStack() {
    }

    /**
     * The shared callbacks object. Registering it next to another LifecycleCallbacks is harmless:
     * an activity is listed once.
     */
    public static LifecycleCallbacks getInstance() {
        return INSTANCE;
    }

    /**
     * The newest activity that is not finishing, else the newest one, else null.
     */
    public static Activity getTopActivity() {
        synchronized (ACTIVITIES) {
            for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
                Activity activity = ACTIVITIES.get(i);
                if (!activity.isFinishing()) {
                    return activity;
                }
            }
            return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(ACTIVITIES.size() - 1);
        }
    }

    /**
     * The alive activities, oldest first.
     */
    public static Activity[] getActivities() {
        synchronized (ACTIVITIES) {
            return ACTIVITIES.toArray(new Activity[ACTIVITIES.size()]);
        }
    }

    static void push(Activity activity) {
        synchronized (ACTIVITIES) {
            ACTIVITIES.remove(activity);
            ACTIVITIES.add(activity);
        }
    }

    static void remove(Activity activity) {
        synchronized (ACTIVITIES) {
            ACTIVITIES.remove(activity);
        }
    }

    /**
     * Keeps ActivityStack up to date.
     */
    public static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        // One set of started activities for all instances, so two registrations count once.
        private static final List<Activity> STARTED = new ArrayList<Activity>();

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (ACTIVITIES) {
                if (!ACTIVITIES.contains(activity)) {
                    ACTIVITIES.add(activity);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            synchronized (ACTIVITIES) {
                if (!STARTED.contains(activity)) {
                    STARTED.add(activity);
                }
                startedCount = STARTED.size();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The resumed activity becomes the top one.
            push(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            synchronized (ACTIVITIES) {
                STARTED.remove(activity);
                startedCount = STARTED.size();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (ACTIVITIES) {
                STARTED.remove(activity);
                startedCount = STARTED.size();
            }
            remove(activity);
        }
    }
}
