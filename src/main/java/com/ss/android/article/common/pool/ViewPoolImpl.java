/*
 * Keeps released views in a list and hands back the most recently released one first.
 */
package com.ss.android.article.common.pool;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPool holding at most capacity views.
 */
public class ViewPoolImpl<T> implements ViewPool<T> {

    private final int capacity;
    private final List<T> views;

    public ViewPoolImpl(int capacity) {
        // A zero or negative capacity would make every release fail, so the constructor rejects
        // it.
        if (capacity <= 0) {
            throw new IllegalArgumentException("capacity must be positive");
        }
        this.capacity = capacity;
        this.views = new ArrayList<T>(capacity);
    }

    @Override
    public T acquire() {
        int size = views.size();
        return size > 0 ? views.remove(size - 1) : null;
    }

    @Override
    public boolean release(T view) {
        // Null views, a full pool and views already held (compared with equals) are refused.
        if (view == null || views.size() >= capacity || views.contains(view)) {
            return false;
        }
        views.add(view);
        return true;
    }
}
