/*
 * When permission is granted, starts a named background thread that dumps the heap; when it is
 * denied, does nothing.
 */
package com.ss.android.article.base.feature.developer;

import com.ss.android.common.app.permission.PermissionTask;

final class DumpHprofTask extends PermissionTask {

    @Override
    public void onDenied(final String hint) {
    }

    @Override
    public void onGranted() {
        String threadName = "debug-dump-hprof-data";
        new DumpHprofThread(this, threadName).start();
    }
}
