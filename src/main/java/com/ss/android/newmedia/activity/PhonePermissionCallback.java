/*
 * Receives the READ_PHONE_STATE result. Grant and deny both continue to onPermissionsDone, which
 * checks the grant itself. A pending result stores a runnable that the next checkPermissions call
 * runs.
 */
package com.ss.android.newmedia.activity;

import com.ss.android.common.app.permission.PermissionTask;

class PhonePermissionCallback extends PermissionTask {
    final AbstractSplashActivity activity;

    PhonePermissionCallback(AbstractSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.onPermissionsDone();
    }

    @Override
    public void onDenied(String denied) {
        activity.onPermissionsDone();
    }

    @Override
    public void onPending(String[] permissions) {
        activity.pendingPermissionTask = new PermissionPendingRunnable(this);
    }
}
