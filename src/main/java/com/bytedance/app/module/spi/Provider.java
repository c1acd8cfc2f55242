/*
 * Contract for a source that yields a value of a declared type.
 */
package com.bytedance.app.module.spi;

public interface Provider<T> {
    T get(Object... args);

    Class<T> getType();
}
