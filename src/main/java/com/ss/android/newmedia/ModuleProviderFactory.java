/*
 * Module provider that hands out NewMediaService instances. getModuleProviders wraps it in a
 * LazyProvider, and every get call builds a new NewMediaServiceImpl with the parameters ignored.
 */
package com.ss.android.newmedia;

import com.bytedance.app.module.spi.Provider;
import com.ss.android.newmedia.feature.NewMediaService;
import com.ss.android.newmedia.feature.NewMediaServiceImpl;

class ModuleProviderFactory implements Provider {

    /**
     * Bind application
     */
    final NewMediaApplication app;

    /**
     * @param ma app
     */
    ModuleProviderFactory(final NewMediaApplication ma) {
        app = ma;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Object get(final Object[] params) {
        // The parameter array is passed along but never used.
        return createProvider(params);
    }

    /**
     * Create a new instance.
     *
     * @param arg Arguments
     * @return Instance.
     */
    public NewMediaService createProvider(final Object... arg) {
        // No caching: each call returns a fresh instance, so callers wanting a singleton rely on
        // the LazyProvider wrapper.
        return new NewMediaServiceImpl();
    }

    @Override
    public Class<NewMediaService> getType() {
        return NewMediaService.class;
    }
}
