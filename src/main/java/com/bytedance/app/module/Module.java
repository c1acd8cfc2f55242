package com.bytedance.app.module;

import android.content.Context;

import com.bytedance.app.module.spi.Provider;

import java.util.List;

/**
 * A interface to define a module in a service.
 * You can implement the Module and export service/provider
 * to other modules.
 */
public interface Module {

    /**
     * init current module instance with base context same as
     * {@link android.app.Application#attachBaseContext(Context)}
     *
     * @param context the base context
     */
    void attachBaseContext(final Context context);

    /**
     * get the current module instance base context,
     * same as {@link android.app.Application#getBaseContext()}
     *
     * @return the context attached to the module.
     */
    Context getBaseContext();

    /**
     * get all the Creators of providers in the module, to register
     * to the {@link ProviderManager}
     *
     * @return the list of provider creator configuration
     */
    List<Provider<?>> getModuleProviders();

    /**
     * get all the Creators of services in the module, to register
     * to the {@link ServiceManager}
     *
     * @return the list of service creator configuration
     */
    List<Provider<?>> getModuleServices();

    /**
     * invoked just like the {@link android.app.Application#onCreate()} method
     * when the module is loaded into the memory space, you can init
     * something in this method
     */
    void onCreate();

}
