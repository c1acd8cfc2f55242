package com.ss.android.article.base.app;

import android.content.Context;
import android.os.Handler;

/**
 * The application context and main-thread handler for code that has no context of its own.
 */
public class AppGlobals {

    public static Context getContext() {
        return com.ss.android.common.app.BaseApplication.getInstance();
    }

    public static Handler getMainHandler() {
        return com.ss.android.common.app.BaseApplication.getMainHandler();
    }
}
