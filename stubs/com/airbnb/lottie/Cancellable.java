/*
 * Stands in for Lottie 2.x (com.airbnb.lottie), which is not served in a version that works with
 * support library 28 here: the handle an asynchronous composition load returns.
 */
package com.airbnb.lottie;

/**
 * Cancels a pending composition load; its listener is then not called.
 */
public interface Cancellable {
    void cancel();
}
