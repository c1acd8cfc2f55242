package com.ss.android.common.util;

/**
 * Receives the outcome of an asynchronous operation: a status (ResultDispatcher.SUCCESS or
 * ResultDispatcher.FAILURE), a message and the result.
 */
public interface ResultCallback<T> {
    void onResult(int status, String message, T result);
}
