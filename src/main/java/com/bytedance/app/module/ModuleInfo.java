/*
 * Describes one module and runs its one-time initialization. A module arrives either as a ready
 * Module instance or as a class name instantiated by reflection through a no-argument constructor.
 * init then attaches the application context and calls onCreate when the module has no base
 * context yet, and registers its services with ServiceManager and its providers with
 * ProviderManager. The inited flag records success and makes later init calls return at once.
 */
package com.bytedance.app.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.app.module.spi.Provider;

import java.util.List;

class ModuleInfo {

    public static final boolean DEBUG = DebugConfig.debug;

    //模块的名字。
    String name;

    //主动实例化好的模块 Context。
    Module context;

    //可以被动态加载 Context 的类名字。
    String contextClassName;

    private boolean inited;

    boolean init(Context appContext) {
        // An already initialized module returns true here; a null application context, or neither
        // instance nor class name, returns false.
        if (inited || appContext == null || (context == null && TextUtils.isEmpty(contextClassName))) {
            return inited;
        }

        try {
            //如果是动态加载的模块，则使用 ClassLoader 最先加载当前 ClassLoader 获取。
            if (context == null) {
                // If the loaded class is not a Module, context stays null, inited stays false, and
                // each later call reflects again.
                Object instance = Class.forName(contextClassName).newInstance();
                if (instance instanceof Module) {
                    context = (Module) instance;
                }
            }
            //如果模块的 Context 成功实例化
            if (context != null) {
                if (DEBUG) {
                    Log.d("ModuleContainer", "init module [" + name + "] start");
                }

                //这里有可能主 App 已经制装过了
                if (context.getBaseContext() == null) {
                    if (DEBUG) {
                        Log.d("ModuleContainer", "init module [" + name + "] call attachBaseContext & onCreate");
                    }
                    //那么这里就需要调用 attachBaseContext 和 onCreate
                    context.attachBaseContext(appContext);
                    context.onCreate();
                }
                //然后这个模块会有一些服务，需要我注册到 ServiceManager 里面
                List<Provider<?>> services = context.getModuleServices();
                if (services != null && !services.isEmpty()) {
                    for (Provider<?> provider : services) {
                        if (provider != null) {
                            ServiceManager.register(provider);
                            if (DEBUG) {
                                Log.d("ModuleContainer", "register module service: name = " + name + ", key = " + provider.getType());
                            }
                        }
                    }
                }
                List<Provider<?>> providers = context.getModuleProviders();
                if (providers != null && !providers.isEmpty()) {
                    for (Provider<?> provider : providers) {
                        if (provider != null) {
                            ProviderManager.register(provider);
                            if (DEBUG) {
                                Log.d("ModuleContainer", "register module provider: name = " + name + ", key = " + provider.getType());
                            }
                        }
                    }
                }
                // Set only after both lists are registered, so an exception from any step leaves
                // it false.
                inited = true;

                if (DEBUG) {
                    Log.d("ModuleContainer", "init module [" + name + "] success");
                }
            }
        } catch (Throwable t) {
            // Outside debug builds a failure is only printed and init reports false.
            inited = false;
            t.printStackTrace();
            if (DEBUG) {
                Log.d("ModuleContainer", "init module [" + name + "] fail" +
                        ", exception = " + Log.getStackTraceString(t));
                throw new RuntimeException(t);
            }
        }

        return inited;
    }

    boolean isInited() {
        return inited;
    }

    /**
     * The inited flag is copied too, so the receiver counts as initialized and init skips it.
     */
    void copyTo(ModuleInfo to) {
        to.name = name;
        to.context = context;
        to.contextClassName = contextClassName;
        to.inited = inited;
    }

    @Override
    public String toString() {
        return "ModuleInfo{" +
                "name='" + name + '\'' +
                ", context=" + context +
                ", contextClassName=" + contextClassName +
                ", inited=" + inited +
                '}';
    }
}
