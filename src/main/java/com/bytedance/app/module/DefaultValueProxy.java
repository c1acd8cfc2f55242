/*
 * Builds dynamic proxies that answer every call with a zero-like default: false or zero for
 * primitives and their wrappers, and null for anything else, including void and object types.
 * newProxy attaches a fresh handler to the given interfaces, and invoke passes each method's
 * return type to defaultValue.
 */
package com.bytedance.app.module;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Default implementation of javatype's default value
 */
public class DefaultValueProxy implements InvocationHandler {

    @SuppressWarnings("unchecked")
    public static <T> T defaultValue(final Class<T> type) {
        T ret = null;
        if (type != null) {

            if (type == boolean.class || type == Boolean.class) {
                ret = (T) Boolean.FALSE;

            } else if (type == byte.class || type == Byte.class) {
                ret = (T) Byte.valueOf((byte) 0);

            } else if (type == char.class || type == Character.class) {
                ret = (T) Character.valueOf((char) 0);

            } else if (type == short.class || type == Short.class) {
                ret = (T) Short.valueOf((short) 0);

            } else if (type == int.class || type == Integer.class) {
                ret = (T) Integer.valueOf(0);

            } else if (type == long.class || type == Long.class) {
                ret = (T) Long.valueOf(0);

            } else if (type == float.class || type == Float.class) {
                ret = (T) Float.valueOf(0.0f);

            } else if (type == double.class || type == Double.class) {
                ret = (T) Double.valueOf(0.0d);

            }
        }

        return ret;
    }


    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // A primitive return must not receive null, which would throw on unboxing, so an int
        // method gets Integer 0; hashCode on the proxy therefore gives 0, equals gives false and
        // toString gives null.
        return defaultValue((Class<Object>) method.getReturnType());
    }


    /**
     * create the Proxy
     *
     * @param interfaces the implement of the interfaces
     * @param <T>        instance of interface type
     * @return the proxy instance
     */
    public static <T> T newProxy(Class<?>... interfaces) {
        // Uses this class's loader, so every class passed must be an interface visible to that
        // loader.
        return (T) Proxy.newProxyInstance(DefaultValueProxy.class.getClassLoader(),
                interfaces,
                new DefaultValueProxy());
    }
}
