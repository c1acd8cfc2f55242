/*
 * Provider that returns the fixed value and type given at construction and ignores any arguments
 * passed to get.
 */
package com.bytedance.app.module.spi;

public class ValueProvider<T> implements Provider<T> {

	private T value;
	private Class<T> type;

	public ValueProvider(T value, Class<T> type) {
		this.value = value;
		this.type = type;
	}

	@Override
	public T get(Object... args) {
		return value;
	}

	@Override
	public Class<T> getType() {
		return type;
	}
}
