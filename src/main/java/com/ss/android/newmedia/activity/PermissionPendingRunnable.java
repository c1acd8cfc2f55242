/*
 * Deferred completion of a pending permission request; checkPermissions runs it once, which
 * continues to onPermissionsDone.
 */
package com.ss.android.newmedia.activity;

class PermissionPendingRunnable implements Runnable {
    final PhonePermissionCallback callback;

    PermissionPendingRunnable(PhonePermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.onPermissionsDone();
    }
}
