/*
 * Factory for the holder in ZipDependWrapper: each create call builds a fresh wrapper and ignores
 * its parameters.
 */
package com.bytedance.article.depend.impl;

import com.bytedance.article.depend.util.Singleton;

final class ZipDependSingleton extends Singleton {

    @Override
    protected Object create(Object... params) {
        return createInstance();
    }

    protected ZipDependWrapper createInstance() {
        return new ZipDependWrapper();
    }
}
