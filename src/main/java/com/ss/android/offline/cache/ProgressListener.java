package com.ss.android.offline.cache;

/**
 * Told how one offline download goes: progress (percent, and speed in bytes/s; -1, -1 before the
 * size is known), a reset after an error (progress back to the given value), waiting in the
 * queue, stopped, cancelled, finished.
 */
public interface ProgressListener {
    void onProgress(int progress, int speed);

    void onProgress(int progress);

    void onPaused();

    void onStopped();

    void onCanceled();

    void onFinished();
}
