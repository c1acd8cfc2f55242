package com.ss.android.account.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the QQ SDK (sign-in and sharing through the QQ app). The QQ SDK is not part of
 * this app, so QQ counts as not installed: sign-in requests are refused (the caller falls back to
 * the web sign-in page) and shares are not sent.
 */
public class QqAuthHelper {
    private static final String TAG = "QqAuthHelper";

    private QqAuthHelper() {
    }

    /**
     * Told the outcome of a QQ sign-in or share.
     */
    public interface LoginListener {
        void onComplete(Object result);

        void onError(String message);

        void onCancel();
    }

    public static boolean isQqInstalled(Context context) {
        return false;
    }

    /**
     * Asks the QQ app for a sign-in with the given scope; false when it cannot be asked.
     */
    public static boolean requestQqAuth(Activity activity, int requestCode, String scope, boolean useWeb) {
        Log.i(TAG, "QQ not installed, sign-in not requested");
        return false;
    }

    /**
     * Hands an activity result to the SDK; false when it was not a QQ result.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data,
                                               LoginListener listener, boolean qzone) {
        return false;
    }

    public static void shareToQq(Activity activity, String url, String title, String summary,
                                 String imageUrl, String audioUrl, String appName) {
        Log.i(TAG, "QQ not installed, share not sent: " + url);
    }

    public static void shareToQzone(Activity activity, String url, String title, String summary,
                                    String imageUrl, String audioUrl, String appName) {
        Log.i(TAG, "QQ not installed, Qzone share not sent: " + url);
    }

    /**
     * Text added after the app name as the share's site name.
     */
    public static String getShareSuffix() {
        return "";
    }
}
