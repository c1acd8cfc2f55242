/*
 * Result sink: success with typed data, or error with code, message and payload.
 */
package com.ss.android.account.v2.request;

public interface Callback<T> {
    void onSuccess(T data);
    void onError(int errorCode, String errorMsg, Object payload);
}
