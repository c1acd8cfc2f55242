/*
 * Supplies the Singleton base's factory, so get builds one LocationDependWrapper on first call and
 * returns that same object later; any params are ignored.
 */
package com.bytedance.article.depend.impl;

import com.bytedance.article.depend.util.Singleton;

/**
 * Creates the one LocationDependWrapper.
 */
final class LocationDependSingleton extends Singleton<LocationDependWrapper> {

    @Override
    protected LocationDependWrapper create(Object... params) {
        return new LocationDependWrapper();
    }
}
