/*
 * Delivers an outcome to a ResultCallback on the main thread. dispatchSuccess and dispatchFailure
 * each pass a fixed status to dispatch, which does nothing for a null callback. Otherwise it calls
 * back at once when already on the main looper, or posts the call to a shared main-thread Handler.
 */
package com.ss.android.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers a ResultCallback outcome on the main thread.
 */
public final class ResultDispatcher {

    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ResultDispatcher() {
    }

    public static <T> void dispatchSuccess(ResultCallback<T> callback, String message, T result) {
        dispatch(callback, SUCCESS, message, result);
    }

    public static <T> void dispatchFailure(ResultCallback<T> callback, String message, T result) {
        dispatch(callback, FAILURE, message, result);
    }

    private static <T> void dispatch(final ResultCallback<T> callback, final int status,
                                     final String message, final T result) {
        if (callback == null) {
            return;
        }
        // On the main thread the callback runs before dispatch returns. From any other thread it
        // runs later, after the caller has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onResult(status, message, result);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(status, message, result);
                }
            });
        }
    }
}
