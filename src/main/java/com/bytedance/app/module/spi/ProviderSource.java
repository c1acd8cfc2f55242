/*
 * Lets a wrapper expose the provider it was built around.
 */
package com.bytedance.app.module.spi;

public interface ProviderSource<T> {
	Provider<T> getProvider();
}
