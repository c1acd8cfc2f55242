/*
 * Records activity lifecycle events into a shared ActivityState: the class names of created and
 * destroyed activities, plus timestamped names of the most recently created and resumed activity.
 * Each resume also notifies the state's listener. Only the create, resume and destroy callbacks do
 * any work; the rest are empty.
 */
package com.ss.android.crash.log;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class ActivityTracker implements Application.ActivityLifecycleCallbacks{

    final ActivityState state;

    ActivityTracker(ActivityState state){
        this.state = state;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // getName() gives the fully qualified class name, so the same string is used for the add
        // here and the remove on destroy.
        String shortName = activity.getClass().getName();
        this.state.createdActivities.add(shortName);
        // Stored as the class name followed by the epoch milliseconds in parentheses, e.g.
        // "a.b.Main(1234)".
        this.state.lastCreated = shortName + "("+String.valueOf(System.currentTimeMillis())+")";
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        String shortName = activity.getClass().getName();
        this.state.lastResumed = shortName+"("+String.valueOf(System.currentTimeMillis())+")";
        // The listener is optional; with none set, a resume only updates lastResumed.
        if(this.state.listener!=null){
            this.state.listener.onResumed();
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        String shortName = activity.getClass().getName();
        this.state.createdActivities.remove(shortName);
        this.state.destroyedActivities.add(shortName);
    }
}
