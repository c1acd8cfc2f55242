/*
 * Marker subtype of Provider that adds no methods of its own.
 */
package com.bytedance.app.module.spi;

public interface TypedProvider<T> extends Provider<T> {

}
