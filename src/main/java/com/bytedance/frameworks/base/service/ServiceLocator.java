package com.bytedance.frameworks.base.service;

import com.bytedance.app.module.ServiceManager;

/**
 * Looks up a service registered through {@link ServiceRegistry} (or the module system): both
 * read the one map of {@link ServiceManager}.
 */
public class ServiceLocator {

    public static <T> T getService(Class<T> type) {
        return ServiceManager.getService(type);
    }
}
