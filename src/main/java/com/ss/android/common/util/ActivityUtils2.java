package com.ss.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Process;

import com.ss.android.common.app.ActivityStack;
import com.ss.android.common.app.BaseApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Activity, platform and build-mode helpers used across the app.
 */
public final class ActivityUtils2 {

    private ActivityUtils2() {
    }

    /**
     * The activity behind a context, or null.
     */
    public static Activity getActivity(Context context) {
        return ActivityUtils.findActivity(context);
    }

    /**
     * Material features (elevation, transitions, ripple) need Lollipop.
     */
    public static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * True when the installed app is debuggable.
     */
    public static boolean isDebugBuild() {
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * True for the channels used by test builds ("local_test" and "local_dev").
     */
    public static boolean isDebugChannel() {
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return false;
        }
        String channel = AppMetaReader.getInstance(context).getString("meta_umeng_channel", "");
        return "local_test".equals(channel) || "local_dev".equals(channel);
    }

    /**
     * Developer options are open on debuggable builds and test channels.
     */
    public static boolean isDeveloperMode() {
        return isDebugBuild() || isDebugChannel();
    }

    /**
     * True on screens at least 600dp wide in their smallest dimension.
     */
    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static <T> T orDefault(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }

    /**
     * A stored int flag read as a boolean: any non-zero value is true.
     */
    public static boolean toBoolean(int value) {
        return value != 0;
    }

    public static int boolToInt(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Called before a list item opens another activity: clears the keyboard of the current one.
     */
    public static void beforeStartActivity(Context context) {
        ActivityHelper.onPageClosed(getActivity(context));
    }

    /**
     * Finishes every activity of the app, topmost first.
     */
    public static void exitApp() {
        List<Activity> activities = new ArrayList<>();
        for (Activity activity : ActivityStack.getActivities()) {
            activities.add(activity);
        }
        Collections.reverse(activities);
        for (Activity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes the activities and kills the app process, so settings take effect on restart.
     */
    public static void exitProcess() {
        exitApp();
        Process.killProcess(Process.myPid());
    }

    /**
     * The first non-loopback IPv4 address of this device, or "" when there is none.
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | RuntimeException e) {
            // no address available
        }
        return "";
    }
}
