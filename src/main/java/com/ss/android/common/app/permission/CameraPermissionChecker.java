package com.ss.android.common.app.permission;

import android.hardware.Camera;

/**
 * Checks that the camera can really be opened: some systems grant the permission but block the
 * camera itself.
 */
public final class CameraPermissionChecker {
    private CameraPermissionChecker() {
    }

    public static boolean isGranted() {
        Camera camera = null;
        try {
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            // Some systems only refuse once the parameters are touched.
            camera.setParameters(camera.getParameters());
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
