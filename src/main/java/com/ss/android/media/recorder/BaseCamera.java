package com.ss.android.media.recorder;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.util.List;

/**
 * The camera used for recording: back or front, opened on demand, previewing into a surface at
 * the supported size closest to the wanted one.
 */
public class BaseCamera {

    public enum CameraType {
        CAPTURE_VIDEO_BACK,
        CAPTURE_VIDEO_FRONT
    }

    private CameraType cameraType = CameraType.CAPTURE_VIDEO_BACK;
    private Camera camera;
    private SurfaceHolder previewDisplay;
    private int previewWidth;
    private int previewHeight;
    private boolean previewing;

    public CameraType getCameraType() {
        return cameraType;
    }

    /**
     * The open camera, or null when none could be opened.
     */
    public Camera getCameraDevice() {
        return camera;
    }

    void setPreviewDisplay(SurfaceHolder holder) {
        this.previewDisplay = holder;
    }

    void setPreviewSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
    }

    /**
     * Opens the camera of the current type if needed and starts the preview.
     */
    void startPreview() throws Exception {
        if (camera == null) {
            camera = Camera.open(findCamera(cameraType == CameraType.CAPTURE_VIDEO_FRONT
                    ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK));
            if (camera == null) {
                return;
            }
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = closest(params.getSupportedPreviewSizes(), previewWidth, previewHeight);
            if (size != null) {
                params.setPreviewSize(size.width, size.height);
                camera.setParameters(params);
            }
            camera.setDisplayOrientation(90);
        }
        if (previewDisplay != null) {
            camera.setPreviewDisplay(previewDisplay);
        }
        camera.startPreview();
        previewing = true;
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    private static Camera.Size closest(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // the preview is rotated by 90 degrees, so the camera's width matches the screen's height
        Camera.Size best = sizes.get(0);
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long diff = Math.abs((long) size.width - height) + Math.abs((long) size.height - width);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }

    /**
     * Switches between the back and front camera, keeping the preview running.
     */
    void switchCamera() throws Exception {
        cameraType = cameraType == CameraType.CAPTURE_VIDEO_BACK ? CameraType.CAPTURE_VIDEO_FRONT
                : CameraType.CAPTURE_VIDEO_BACK;
        boolean wasPreviewing = previewing;
        release();
        if (wasPreviewing) {
            startPreview();
        }
    }

    void release() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception ignored) {
            }
            camera.release();
            camera = null;
        }
        previewing = false;
    }
}
