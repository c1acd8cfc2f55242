/*
 * Reports how many cameras the device has, answering 0 instead of throwing when the camera service
 * fails.
 */
package com.ss.android.media.camera;

import android.hardware.Camera;

/**
 * Camera facts of the device.
 */
public class CameraHelper {
    private CameraHelper() {
    }

    public static int getCameraCount() {
        try {
            return Camera.getNumberOfCameras();
        } catch (Exception e) {
            return 0;
        }
    }
}
