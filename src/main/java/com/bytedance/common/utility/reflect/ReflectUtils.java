package com.bytedance.common.utility.reflect;

import java.lang.reflect.Method;

/**
 * Static reflective calls.
 */
public class ReflectUtils {

    /**
     * Calls a static method; returns {@code fallback} when the class has no such method or the
     * call throws.
     */
    public static Object invokeStaticMethod(Class<?> cls, String name, Class<?>[] types, Object[] args,
                                            Object fallback) {
        if (cls == null) {
            return fallback;
        }
        try {
            Method method = Reflect.findMethod(cls, name, types);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Throwable t) {
            return fallback;
        }
    }
}
