package com.bytedance.article.depend.util;

/**
 * A lazily created single instance: {@link #get} makes it with {@link #create} on first use
 * (thread-safe) and returns the same object afterwards.
 */
public abstract class Singleton<T> {

    private volatile T instance;

    protected abstract T create(Object... params);

    public final T get(Object... params) {
        T result = instance;
        if (result == null) {
            synchronized (this) {
                result = instance;
                if (result == null) {
                    result = create(params);
                    instance = result;
                }
            }
        }
        return result;
    }
}
