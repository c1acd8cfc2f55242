/*
 * Module provider for browser client factories: each get call ignores its arguments and returns a
 * new WebClientDelegate, and getType names the factory interface.
 */
package com.lanrorio.android;

import com.bytedance.app.module.spi.Provider;
import com.ss.android.BrowserClientFactory;

class BrowserProvider implements Provider  {
    final ArticleApplication application;

    BrowserProvider(ArticleApplication application) {
        this.application = application;
    }

    @Override
    public Object get(Object... args) {
        return createClient(args);
    }

    public BrowserClientFactory createClient(Object... args) {
        return new WebClientDelegate(this);
    }

    @Override
    public Class<BrowserClientFactory> getType() {
        return BrowserClientFactory.class;
    }

}
