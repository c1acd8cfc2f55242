package com.ss.android.common.util;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Wraps a callback so that the pending operation only holds it weakly. The owner keeps the real
 * callback in a field; once the owner is gone, late results are dropped instead of keeping it alive.
 */
public final class CallbackWrapper {

    private CallbackWrapper() {
    }

    /**
     * Returns a proxy for every interface of the callback that forwards calls while the callback
     * is still referenced elsewhere. A callback that implements no interface is returned as is.
     */
    @SuppressWarnings("unchecked")
    public static <T> T wrap(T callback) {
        if (callback == null) {
            return null;
        }
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                interfaces.add(i);
            }
        }
        if (interfaces.isEmpty()) {
            return callback;
        }
        return (T) Proxy.newProxyInstance(callback.getClass().getClassLoader(),
                interfaces.toArray(new Class<?>[0]), new WeakHandler(callback));
    }

    private static final class WeakHandler implements InvocationHandler {
        private final WeakReference<Object> ref;

        WeakHandler(Object target) {
            this.ref = new WeakReference<>(target);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return "CallbackWrapper(" + ref.get() + ")";
                }
            }
            Object target = ref.get();
            if (target == null) {
                return defaultValue(method.getReturnType());
            }
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }

        private static Object defaultValue(Class<?> type) {
            if (!type.isPrimitive() || type == void.class) {
                return null;
            }
            if (type == boolean.class) {
                return Boolean.FALSE;
            }
            if (type == char.class) {
                return (char) 0;
            }
            if (type == long.class) {
                return 0L;
            }
            if (type == float.class) {
                return 0f;
            }
            if (type == double.class) {
                return 0d;
            }
            if (type == byte.class) {
                return (byte) 0;
            }
            if (type == short.class) {
                return (short) 0;
            }
            return 0;
        }
    }
}
