package com.ss.android.article.common.pool;

/**
 * A pool of views to reuse: acquire() hands out a released view or null.
 */
public interface ViewPool<T> {

    T acquire();

    /** Returns false when the pool is full or already holds the view. */
    boolean release(T view);
}
