/*
 * Wraps another provider and keeps its first non-null result, using double-checked locking on a
 * volatile field. Later arguments are ignored, and a null result is requested again on the next
 * call.
 */
package com.bytedance.app.module.spi;

public class LazyProvider<T> implements Provider<T>, ProviderSource<T> {
	private volatile T value;
	private Provider<T> delegate;

	public LazyProvider(Provider<T> delegate) {
		this.delegate = delegate;
	}

	@Override
	public T get(Object... args) {
		if (value == null) {
			synchronized (this) {
				if (value == null) {
					value = delegate.get(args);
				}
			}
		}

		return value;
	}

	@Override
	public Class<T> getType() {
		return delegate.getType();
	}

	@Override
	public Provider<T> getProvider() {
		// Unwraps only one level: a delegate that is itself a ProviderSource yields its own source
		// provider.
		return (delegate instanceof ProviderSource ? ((ProviderSource) delegate).getProvider() : delegate);
	}
}
