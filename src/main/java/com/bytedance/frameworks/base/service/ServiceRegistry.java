package com.bytedance.frameworks.base.service;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.app.module.spi.ValueProvider;

/**
 * Registers a service instance under its type. Every registration goes into the app's one
 * service map, {@link ServiceManager}, so {@link ServiceLocator} and the module system see the
 * same services.
 */
public class ServiceRegistry {

    public static <T> void register(Class<T> type, T service) {
        if (type == null || service == null) {
            return;
        }
        ServiceManager.register(new ValueProvider<>(service, type));
    }
}
