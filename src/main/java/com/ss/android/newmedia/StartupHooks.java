package com.ss.android.newmedia;

import android.app.Activity;

/**
 * Process-wide hooks the splash consults during start: an optional splash handler that wants to
 * hear when the permission step is over, and whether the phone-state permission is asked for.
 */
public class StartupHooks {

    /** Told once per splash when the permission step has finished. */
    public interface SplashHandler {
        boolean isPermissionCallbackReceived();

        void onPermissionCallback(Activity activity);
    }

    private static SplashHandler sSplashHandler;
    /** The app does not need the device id, so the phone-state prompt is off unless enabled. */
    private static boolean sPermissionCheck = false;

    /** Returns the registered handler, or null when none was set. */
    public static SplashHandler peekSplashHandler() {
        return sSplashHandler;
    }

    /** Returns the registered handler; callers check peekSplashHandler() first. */
    public static SplashHandler getSplashHandler() {
        return sSplashHandler;
    }

    public static boolean needsPermissionCheck() {
        return sPermissionCheck;
    }
}
