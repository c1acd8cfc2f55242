/*
 * Supplies the Singleton base's factory, so its get builds one GsonDependWrapper on first call and
 * reuses it afterwards.
 */
package com.bytedance.article.depend.impl;

import com.bytedance.article.depend.util.Singleton;

/**
 * Creates the one GsonDependWrapper.
 */
final class GsonDependSingleton extends Singleton<GsonDependWrapper> {

    @Override
    protected GsonDependWrapper create(Object... params) {
        return new GsonDependWrapper();
    }
}
