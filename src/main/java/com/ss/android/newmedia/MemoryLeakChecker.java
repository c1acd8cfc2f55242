/*
 * Leak callback installed only in debug builds. It shows a toast naming the leaked object's class
 * and identity hash, and its return value depends on whether the build is a debug build.
 */
package com.ss.android.newmedia;

import com.bytedance.article.common.monitor.LeakMonitor;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.ActivityUtils2;

class MemoryLeakChecker implements LeakMonitor.LeakCallback {
    final NewMediaApplication app;

    MemoryLeakChecker(NewMediaApplication newMediaApplication) {
        app = newMediaApplication;
    }

    @Override
    public boolean onLeak(final Object object) {
        // Checked again here, although onCreate only installs this callback when the same check
        // passes.
        boolean enabled = ActivityUtils2.isDebugBuild();
        if (enabled && object != null)
            UIUtils.displayToast(BaseApplication.getInstance(), "Memory leak: " + object.getClass().getName() + "@" + Integer.toHexString(object.hashCode()));
        // Returns false after toasting in a debug build and true otherwise; a null object in a
        // debug build also returns false, with no toast.
        return !enabled;
    }
}
