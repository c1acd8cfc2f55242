/*
 * Background task that, when started, calls the application's plugin-initialisation method on its
 * own thread; onCreate starts it under the name "Application-AsyncInit" in the main process.
 */
package com.ss.android.newmedia;

import com.bytedance.common.utility.concurrent.BackgroundTask;

class AppAsyncInitTask extends BackgroundTask {
    final NewMediaApplication app;

    AppAsyncInitTask(final NewMediaApplication ma, final String mname) {
        super(mname);
        app = ma;
    }


    @Override
    public void run() {
        app.initPlugins();
    }
}
