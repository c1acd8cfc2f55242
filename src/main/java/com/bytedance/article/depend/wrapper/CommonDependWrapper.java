/*
 * Runs the JSON and zip wrapper set-up at most once per process. Both init and the flag check lock
 * the shared instance, so concurrent callers wait for the first set-up to finish.
 */
package com.bytedance.article.depend.wrapper;

import com.bytedance.article.depend.impl.GsonDependWrapper;
import com.bytedance.article.depend.impl.ZipDependWrapper;

/**
 * Sets up the shared depends that need no context (JSON and zip) once.
 */
public class CommonDependWrapper {

    private static final CommonDependWrapper INSTANCE = new CommonDependWrapper();

    private boolean initialized;

    public static CommonDependWrapper getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (initialized) {
            return;
        }
        // The flag is set before either wrapper runs, so if one of their init calls throws, later
        // calls still return early and never retry.
        initialized = true;
        GsonDependWrapper.getInstance().init();
        ZipDependWrapper.getInstance().init();
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }
}
