package com.bytedance.common.utility;

import android.util.Log;

/**
 * The app's log front: android.util.Log behind a level that debug builds lower.
 */
public class Logger {

    /** Whether {@link #throwException(Throwable)} rethrows: set for debug builds. */
    public static boolean throwException = false;

    private static int sLogLevel = Log.INFO;

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    /** True when debug output is on (level VERBOSE or DEBUG). */
    public static boolean debug() {
        return sLogLevel <= Log.DEBUG;
    }

    public static void v(String tag, String msg) {
        if (sLogLevel <= Log.VERBOSE) Log.v(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg, Throwable t) {
        if (sLogLevel <= Log.VERBOSE) Log.v(tag, String.valueOf(msg), t);
    }

    public static void d(String tag, String msg) {
        if (sLogLevel <= Log.DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        if (sLogLevel <= Log.DEBUG) Log.d(tag, String.valueOf(msg), t);
    }

    public static void d(String msg) {
        d("Logger", msg);
    }

    public static void i(String tag, String msg) {
        if (sLogLevel <= Log.INFO) Log.i(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i("Logger", msg);
    }

    public static void i(String tag, String msg, Throwable t) {
        if (sLogLevel <= Log.INFO) Log.i(tag, String.valueOf(msg), t);
    }

    public static void w(String tag, String msg) {
        if (sLogLevel <= Log.WARN) Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        if (sLogLevel <= Log.WARN) Log.w(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        if (sLogLevel <= Log.ERROR) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        if (sLogLevel <= Log.ERROR) Log.e(tag, String.valueOf(msg), t);
    }

    /** Logs a state that should never occur; debug builds fail on it. */
    public static void alertErrorInfo(String msg) {
        e("Logger", msg);
        if (throwException) {
            throw new IllegalStateException(msg);
        }
    }

    /** Logs a caught throwable; debug builds rethrow it. */
    public static void throwException(Throwable t) {
        if (t == null) {
            return;
        }
        Log.w("Logger", "caught", t);
        if (throwException) {
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            throw new RuntimeException(t);
        }
    }
}
