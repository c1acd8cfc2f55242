package com.ss.android.newmedia.activity;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.common.utility.Logger;
import com.ss.android.newmedia.AppConstants;

/**
 * Full-screen splash ad shown when the user comes back to the app (or opens it from a
 * notification). This build has no ad service, so there is never an ad to show: tryShowSplashAd
 * starts nothing, and the activity, if started, closes at once.
 */
public class SplashAdActivity extends Activity {
    private static final String TAG = "SplashAd";

    /**
     * Called when a main screen resumes. Returns whether a splash ad was started; without an ad
     * service there is none to start.
     */
    public static boolean tryShowSplashAd(Activity activity, boolean fromNotification) {
        if (activity == null || !AppConstants.isAdEnabled(activity)) {
            return false;
        }
        if (Logger.debug()) {
            Logger.d(TAG, "no splash ad available for " + activity.getClass().getSimpleName()
                    + (fromNotification ? " (from notification)" : ""));
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
