/*
 * Wraps one target object and reaches its members by reflection, searching from its runtime class
 * up through each superclass with getDeclared lookups so private members are found. call tries the
 * exact parameter types first, then retries with wrapper types turned primitive; setField and
 * getField share findField, and ReflectUtils reuses findMethod. A failed lookup surfaces as
 * NoSuchMethodException or NoSuchFieldException, and a null target throws at getClass.
 */
package com.bytedance.common.utility.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflective access to one object's methods and fields, looked up in its class and superclasses
 * (private members included).
 */
public class Reflect {

    private final Object target;

    protected Reflect(Object target) {
        this.target = target;
    }

    public static Reflect on(Object target) {
        return new Reflect(target);
    }

    public Object get() {
        return target;
    }

    /** Calls the method with these parameter types; returns its result. */
    public Object call(String name, Class<?>[] types, Object... args) throws ReflectiveOperationException {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Method method = cls.getDeclaredMethod(name, types);
                // setAccessible allows invoking private or protected methods; an exception thrown
                // inside the method arrives wrapped in InvocationTargetException.
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        // a boxed parameter type may stand for the primitive one
        Class<?>[] primitives = new Class<?>[types.length];
        // Example: types {Integer.class, String.class} becomes {int.class, String.class}, matching
        // a method declared as foo(int, String).
        for (int i = 0; i < types.length; i++) {
            primitives[i] = unbox(types[i]);
        }
        // Only the all-exact and the all-unboxed type lists are tried, so a method mixing wrapper
        // and primitive parameters is found only when the given types already match it.
        Method method = findMethod(target.getClass(), name, primitives);
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    /** Sets the named field. */
    public Reflect setField(String name, Object value) throws ReflectiveOperationException {
        Field field = findField(target.getClass(), name);
        field.setAccessible(true);
        // A value of the wrong type makes Field.set throw IllegalArgumentException.
        field.set(target, value);
        return this;
    }

    /** Reads the named field. */
    public Object getField(String name) throws ReflectiveOperationException {
        Field field = findField(target.getClass(), name);
        field.setAccessible(true);
        return field.get(target);
    }

    static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        // The nearest declaration wins: a subclass field hiding a superclass field of the same
        // name is the one returned.
        for (Class<?> cls = type; cls != null; cls = cls.getSuperclass()) {
            try {
                return cls.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    static Method findMethod(Class<?> type, String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> cls = type; cls != null; cls = cls.getSuperclass()) {
            try {
                return cls.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Class<?> unbox(Class<?> type) {
        // Types that are not one of these eight wrappers, Void included, come back unchanged.
        if (type == Boolean.class) return boolean.class;
        if (type == Integer.class) return int.class;
        if (type == Long.class) return long.class;
        if (type == Float.class) return float.class;
        if (type == Double.class) return double.class;
        if (type == Short.class) return short.class;
        if (type == Byte.class) return byte.class;
        if (type == Character.class) return char.class;
        return type;
    }
}
