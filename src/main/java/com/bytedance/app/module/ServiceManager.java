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
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A universal service manager implementation
 */
public class ServiceManager {

    /**
     * Read once when this class loads; later changes to DebugConfig.debug are not seen here.
     */
    static final boolean DEBUG = DebugConfig.debug;

    /**
     * multi-threaded, should consider synchronization
     */
    private static final Map<Class<?>, Provider<?>> SERVICES = new ConcurrentHashMap<>();

    /**
     * The fallback service when the service is not found. null means
     * null is returned.
     */
    private static FallbackService fallback = new DefaultServiceFallback();

    /**
     * The Service annotation, used to define a Service Type
     */
    @Target({ElementType.TYPE})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Service {

        /**
         * specify the implementation class of the service.
         * An example is that there are two modules that need information
         * exchange, and Module A needs to get the Service in Module B.
         * This can be achieved by specifying the implementation class of
         * the service of module B.
         *
         * @return the implementation class
         */
        Class<?> implementation() default Void.class;

        /**
         * the name of the module that registers the service. When that
         * module is ready, its registered service is used first.
         *
         * @return the target module implement the service
         */
        String name() default "";
    }

    /**
     * a fallback service interface, implement this interface and
     * enable the developer to return something instead of null
     * EXAMPLE: If the device does not support a certain function,
     * developers hope to return a reasonable default implementation.
     */
    public interface FallbackService {

        /**
         * get a service instance by the service key, return null if
         * there is no service found.
         *
         * @param type the service key
         * @param args parse the constructor parameters
         * @param <T>  service type
         * @return service instance
         */
        <T> T get(Class<T> type, Object... args);
    }

    /**
     * register a service in multi process mode, need invoke this method
     * before the service manager get the key service.
     *
     * @param service the service instance and service type
     */
    public static synchronized void register(Provider<?> service) {
        // A null service, or one whose type is null, is ignored silently.
        if (service == null) {
            return;
        }

        Class<?> type = service.getType();
        if (type == null) {
            return;
        }

        // A service is multi if it is a TypedProvider or a ProviderSource wrapping one. Multi
        // services accumulate in one ListProvider per type, and single ones overwrite the entry.
        boolean multiService = service instanceof TypedProvider;
        if (!multiService && service instanceof ProviderSource) {
            multiService = ((ProviderSource<?>) service).getProvider() instanceof TypedProvider;
        }
        if (multiService) {
            Provider<?> list = SERVICES.get(type);
            ListProvider<Object> listProvider;
            // An earlier single entry under this type is dropped when the new ListProvider
            // replaces it.
            if (list instanceof ListProvider) {
                listProvider = (ListProvider<Object>) list;
            } else {
                listProvider = new ListProvider<Object>((Class<Object>) type);
                SERVICES.put(type, listProvider);
            }
            listProvider.addProvider((Provider<Object>) service);
        } else {
            SERVICES.put(type, service);
        }

        if (DEBUG) {
            Log.d("AppServiceManager", "register: key = " + type);
        }
    }

    /**
     * get the service instance. The most common usage of this method is
     * to get the interface class and get the instance
     *
     * @param type the service type
     * @param args the constructor parameters
     * @return the service instance, maybe null
     */
    public static <T> T getService(Class<T> type, Object... args) {
        // Any registered entry short-circuits the lookup; a null result from it is returned
        // without trying the fallback.
        Provider<?> service = SERVICES.get(type);
        if (service instanceof ListProvider) {
            // A multi registration hands out a list; the first of its services answers here.
            List<?> list = (List<?>) service.get(args);
            return list.isEmpty() ? null : (T) list.get(0);
        }
        if (service != null) {
            return (T) service.get(args);
        }

        // try to get service from the annotation
        if (type.isAnnotationPresent(Service.class)) {
            try {
                Service t = type.getAnnotation(Service.class);
                if (t != null) {
                    //如果提供方动态的态加载了，则以动态加载的为主
                    Object ret = null;

                    String moduleName = t.name();
                    //当尝试获取的Service有依赖于某个模块。
                    if (!TextUtils.isEmpty(moduleName)) {
                        // peekInstance does not create the container, so before getInstance
                        // nothing comes from modules. isModuleReady may init the module,
                        // registering its services, so the map is read again.
                        final ModuleContainer moduleContainer = ModuleContainer.peekInstance();
                        //如果当前环境存在依赖的模块
                        if (moduleContainer != null && moduleContainer.isModuleReady(moduleName)
                                && SERVICES.get(type) != null) {
                            //拿到提供者
                            service = SERVICES.get(type);
                            //实例化这个 Service。
                            if (service != null) {
                                ret = service.get(args);
                            }
                            if (ret != null) {
                                return (T) ret;
                            }
                        }
                    }

                    Class<?> impl = t.implementation();
                    if (impl != Void.class) {
                        // Needs an accessible no-arg constructor; the instance is cached via
                        // register so the next call hits the map.
                        ret = impl.newInstance();
                        if (type.isInstance(ret)) {
                            register(new ValueProvider((T) ret, type));
                        } else {
                            // clear ret if not instanceof type
                            ret = null;
                        }
                    }

                    if (ret != null) {
                        return (T) ret;
                    }
                }
            } catch (Throwable t) {
                // Debug builds rethrow; release builds print and continue to the fallback.
                t.printStackTrace();
                if (DEBUG) {
                    throw new RuntimeException(t);
                }
            }
        }

        // apply the fallback service
        if (fallback != null) {
            // A non-null fallback result is cached, so the fallback is asked at most once per type
            // that gets a result.
            T ret = fallback.get(type, args);
            if (ret != null) {
                register(new ValueProvider<>(ret, type));
            }
            return ret;
        }

        return null;
    }


    /**
     * get multi instance
     */
    public static <T> List<T> getServices(Class<T> type, Object... args) {
        // Only a ListProvider entry is used here; a single registered service under this type is
        // not returned by this method.
        Provider<?> provider = SERVICES.get(type);
        if (provider instanceof ListProvider) {
            // already multi instance
            return (List<T>) provider.get(args);
        }

        // fallback
        Object impl = null;
        if (type.isAnnotationPresent(Service.class)) {
            Service ImplAnnotation = type.getAnnotation(Service.class);
            // Failures in this method are only logged, never rethrown even in debug, unlike
            // getService.
            if (ImplAnnotation == null || ImplAnnotation.implementation() == Void.class) {
                // ignore
            } else {
                try {
                    impl = ImplAnnotation.implementation().newInstance();
                    if (!type.isInstance(impl)) {
                        impl = null; // clear ret if not instanceof type
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    if (DEBUG) {
                        Log.d("AppServiceManager", "getMultiImpl exception = " + Log.getStackTraceString(t));
                    }
                }
            }
        }

        // apply the fallback service
        if (impl == null && fallback != null) {
            // The fallback result is not registered on its own here, only inside the list built
            // below.
            impl = fallback.get(type, args);
        }

        if (impl == null) {
            // Returns null, not an empty list, when neither annotation nor fallback yields an
            // instance.
            return null;
        }

        // register multi instance
        ListProvider<T> listProvider = new ListProvider<>(type);
        // The single found instance is wrapped in a fresh list and registered, so the next call
        // takes the ListProvider path above.
        listProvider.addProvider(new ValueProvider<>((T) impl, type));
        register(listProvider);
        return listProvider.resolveAll(args);
    }

}
