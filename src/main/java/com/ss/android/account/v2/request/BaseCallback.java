/*
 * Base for caller callbacks. It holds the listener AccountApi registers and gates each result
 * through a cancelled flag before forwarding it to the abstract handleSuccess or handleError.
 */
package com.ss.android.account.v2.request;

import com.bytedance.common.utility.collection.WeakHandler;

public abstract class BaseCallback<T> implements Callback<T> {
    private WeakHandler.CollectionListener handler;
    private boolean cancelled;

    public void setHandler(WeakHandler.CollectionListener listener) {
        handler = listener;
    }

    /**
     * After cancel, onSuccess and onError do nothing, so a result arriving later is dropped.
     */
    public void cancel() {
        cancelled = true;
        handler = null;
    }

    public BaseCallback() {
    }

    @Deprecated
    @Override
    public void onSuccess(T data) {
        if (!cancelled) {
            // The stored listener is released before the subclass sees the result.
            handler = null;
            handleSuccess(data);
        }
    }

    public abstract void handleSuccess(T data);

    @Deprecated
    @Override
    public void onError(int errorCode, String errorMsg, Object payload) {
        if (!cancelled) {
            handler = null;
            handleError(errorCode, errorMsg, payload);
        }
    }

    public abstract void handleError(int errorCode, String errorMsg, Object payload);
}
