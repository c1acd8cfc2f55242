package com.bytedance.retrofit2;

import java.io.IOException;

/**
 * One prepared service request (Call): {@link #execute()} sends it on the calling thread,
 * {@link #enqueue(d)} on a background thread with the callback on the main thread.
 */
public interface b_2<T> {

    SsResponse<T> execute() throws IOException;

    void enqueue(d<T> callback);

    void cancel();

    boolean isCanceled();
}
