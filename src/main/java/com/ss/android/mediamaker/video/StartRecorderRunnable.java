package com.ss.android.mediamaker.video;

/**
 * Sets up the recorder shortly after the recording screen is shown, if it is still there.
 */
class StartRecorderRunnable implements Runnable {
    final VideoCaptureFragment captureFragment;

    StartRecorderRunnable(VideoCaptureFragment captureFragment) {
        this.captureFragment = captureFragment;
    }

    @Override
    public void run() {
        if (captureFragment.isAdded() && captureFragment.getActivity() != null) {
            captureFragment.startRecorder();
        }
    }
}
