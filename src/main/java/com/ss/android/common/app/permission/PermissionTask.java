package com.ss.android.common.app.permission;

/**
 * What to do once a permission request made through PermissionManager is answered.
 */
public abstract class PermissionTask {

    /**
     * Every requested permission is granted.
     */
    public abstract void onGranted();

    /**
     * The first requested permission that was refused.
     */
    public abstract void onDenied(String permission);

    /**
     * The request was interrupted before the user answered (Android then delivers an empty
     * result). By default nothing happens; the caller may ask again later.
     */
    public void onPending(String[] permissions) {
    }
}
