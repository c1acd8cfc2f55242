package com.bytedance.frameworks.baselib.network.http.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Keeps the requests a screen has started, so that {@link #release()} can cancel the ones still
 * running when the screen goes away.
 */
public class RequestHolder {

    private final List<Future<?>> requests = new ArrayList<>();

    private boolean released;

    /** Adds a running request; one added after release is canceled at once. */
    public synchronized void add(Future<?> request) {
        if (request == null) {
            return;
        }
        if (released) {
            request.cancel(true);
            return;
        }
        requests.add(request);
    }

    /** Cancels every request that has not finished and forgets them all. */
    public synchronized void release() {
        released = true;
        for (Future<?> request : requests) {
            if (!request.isDone()) {
                request.cancel(true);
            }
        }
        requests.clear();
    }
}
