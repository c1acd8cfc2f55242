/*
 * Collects providers of one type and resolves them together into a list of their results, in the
 * order they were added. Both lists are guarded by the instance lock.
 */
package com.bytedance.app.module.spi;

import java.util.ArrayList;
import java.util.List;

public class ListProvider<T> implements Provider {

	private final List<Provider<T>> providers;
	private final List<T> values;
	private final Class<T> type;

	@Override
	public Object get(Object[] args) {
		return resolveAll(args);
	}

	public ListProvider(Class<T> type) {
		this.providers = new ArrayList<>();
		this.values = new ArrayList<>();
		this.type = type;
	}

	public synchronized void addProvider(Provider<T> provider) {
		if (provider != null) {
			providers.add(provider);
		}
	}

	public synchronized List<T> resolveAll(Object... args) {
		// Results are rebuilt only when the provider count differs from the cached count, so later
		// calls with other arguments get the earlier values.
		if (values.size() != providers.size()) {
			values.clear();
			for (Provider<T> provider : providers) {
				values.add(provider.get(args));
			}
		}

		// A copy of the internal list, so callers do not share it.
		return new ArrayList<>(values);
	}

	@Override
	public Class<T> getType() {
		return type;
	}
}
