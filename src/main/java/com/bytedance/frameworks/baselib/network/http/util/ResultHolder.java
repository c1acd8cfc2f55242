package com.bytedance.frameworks.baselib.network.http.util;

/**
 * An out-parameter: a call stores a secondary result here.
 */
public class ResultHolder<T> {

    public T value;
}
