package com.bytedance.retrofit2;

/**
 * Hears the end of an enqueued service call (Callback): the response, or the failure.
 */
public interface d<T> {

    void a(b_2<T> call, SsResponse<T> response);

    void a(b_2<T> call, Throwable throwable);
}
