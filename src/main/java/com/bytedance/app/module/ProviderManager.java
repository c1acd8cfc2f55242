package com.bytedance.app.module;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.app.module.spi.ListProvider;
import com.bytedance.app.module.spi.Provider;
import com.bytedance.app.module.spi.ProviderSource;
import com.bytedance.app.module.spi.TypedProvider;
import com.bytedance.app.module.spi.ValueProvider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An universal provider manager implementation
 * will manager that communication is in the app an with module.
 */
public class ProviderManager {

    /**
     * Read once when this class loads, so setting DebugConfig.debug afterwards does not change
     * logging or rethrowing here.
     */
    static final boolean DEBUG = DebugConfig.debug;

    /**
     * multi-threaded, should consider synchronization
     */
    private static final Map<Class<?>, Provider<?>> PROVIDERS = new ConcurrentHashMap<>();

    /**
     * The fallback used when the provider is not found. null means
     * null is returned.
     */
    private static FallbackProvider fallback = new DefaultProviderFallback();

    /**
     * The ProviderType annotation, used to define a Provider Type
     */
    @Target({ElementType.TYPE})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ProviderType {

        /**
         * specify the implementation class of the provider.
         * An example is that there are two modules that need information
         * exchange, and Module A needs to get the Provider in Module B.
         * This can be achieved by specifying the implementation class of
         * the provider of module B.
         *
         * @return the implementation class
         */
        Class<?> implementation() default Void.class;

        /**
         * the name of the module that registers the provider. When that
         * module is ready, its registered provider is used first.
         *
         * @return the target module implement the provider
         */
        String name() default "";
    }

    /**
     * a fallback provider interface, implement this interface and
     * enable the developer to return something instead of null
     * EXAMPLE: If the device does not support a certain function,
     * developers hope to return a reasonable default implementation.
     */
    public interface FallbackProvider {

        /**
         * get a provider instance by the provider key, return null if
         * there is no service found.
         *
         * @param type the provider key
         * @param args parse the constructor parameters
         * @param <T>  provider type
         * @return provider instance
         */
        <T> T get(Class<T> type, Object... args);
    }

    /**
     * register a provider in multi process mode, need invoke this method
     * before the provider manager get the key provider.
     *
     * @param provider the provider instance and provider type
     */
    public static void register(Provider<?> provider) {
        // A null provider, or one whose type is null, is ignored and nothing is registered.
        if (provider == null) {
            return;
        }

        Class<?> type = provider.getType();
        if (type == null) {
            return;
        }

        // A provider counts as multi if it is a TypedProvider, or a ProviderSource wrapping one.
        // Multi providers collect in one ListProvider under their type, and single ones replace
        // any earlier entry.
        boolean multiProvider = provider instanceof TypedProvider;
        if (!multiProvider && provider instanceof ProviderSource) {
            multiProvider = ((ProviderSource<?>) provider).getProvider() instanceof TypedProvider;
        }
        if (multiProvider) {
            synchronized (PROVIDERS) {
            Provider<?> list = PROVIDERS.get(type);
            ListProvider<Object> listProvider;
            // Any earlier single entry under this type is dropped when the new ListProvider takes
            // its key.
            if (list instanceof ListProvider) {
                listProvider = (ListProvider<Object>) list;
            } else {
                listProvider = new ListProvider<>((Class<Object>) type);
                PROVIDERS.put(type, listProvider);
            }
            listProvider.addProvider((Provider<Object>) provider);
            }
        } else {
            PROVIDERS.put(type, provider);
        }

        if (DEBUG) {
            Log.d("AppProviderManager", "register: key = " + type);
        }
    }

    /**
     * get the provider instance. The most common usage of this method is
     * to get the interface class and get the instance
     *
     * @param type the provider type
     * @param args the constructor parameters
     * @return the provider instance, maybe null
     */
    public static <T> T getProvider(Class<T> type, Object... args) {
        // A registered entry always wins, and its result is returned as is, even null, with no
        // fallback tried.
        Provider<?> provider = PROVIDERS.get(type);
        if (provider != null) {
            //noinspection unchecked
            return (T) provider.get(args);
        }

        // try to get provider from the annotation
        if (type.isAnnotationPresent(ProviderType.class)) {
            try {
                // Lookup order: the named module's provider, then the annotated implementation
                // class, then the fallback.
                ProviderType t = type.getAnnotation(ProviderType.class);
                //如果提供方动态的态加载了，则以动态加载的为主
                Object ret = null;

                if (t != null) {
                    String moduleName = t.name();
                    //当尝试获取的provider有依赖于某个模块。
                    if (!TextUtils.isEmpty(moduleName)) {
                        // peekInstance never creates the container, so this step is skipped before
                        // getInstance has run. isModuleReady may init the module and register its
                        // providers, which is why the map is read again afterwards.
                        ModuleContainer moduleContainer = ModuleContainer.peekInstance();
                        //如果当前环境存在依赖的模块
                        if (moduleContainer != null && moduleContainer.isModuleReady(moduleName)
                                && PROVIDERS.get(type) != null) {
                            //拿到提供者
                            provider = PROVIDERS.get(type);
                            //实例化这个 Provider。
                            if (provider != null) {
                                ret = provider.get(args);
                            }
                            if (ret != null) {
                                return (T) ret;
                            }
                        }
                    }

                    Class<?> impl = t.implementation();
                    if (impl != Void.class) {
                        // The implementation class needs an accessible no-arg constructor, and any
                        // failure goes to the catch. The instance is registered so later calls are
                        // served from the map.
                        ret = impl.newInstance();
                        if (type.isInstance(ret)) {
                            register(new ValueProvider((T) ret, type));
                        } else {
                            // clear ret if not instanceof type
                            ret = null;
                        }
                    }
                }
                if (ret != null) {
                    return (T) ret;
                }
            } catch (Throwable t) {
                // In debug builds reflection failures are rethrown; otherwise they are printed and
                // lookup goes on to the fallback.
                t.printStackTrace();
                if (DEBUG) {
                    throw new RuntimeException(t);
                }
            }
        }

        // apply the fallback provider
        if (fallback != null) {
            // A non-null fallback result is registered, so the fallback runs at most once per type
            // that gets a result.
            T ret = fallback.get(type, args);
            if (ret != null) {
                register(new ValueProvider<T>(ret, type));
            }
            return ret;
        }

        return null;
    }

}
