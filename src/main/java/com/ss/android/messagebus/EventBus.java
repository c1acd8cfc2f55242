/*
 * All state is static. subscribers maps each registered object to its methods, and methodCache
 * maps each class to the methods found by one reflective scan. Each map is guarded by its own
 * lock, while handlers run outside both locks, in the registration order of their subscribers.
 */
package com.ss.android.messagebus;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.utility.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide typed event bus. register(subscriber) collects the subscriber's @Subscribe methods
 * (one parameter each, declared in its class or a superclass); post(event) calls every method
 * whose parameter type accepts the event, on the main thread: at once when posted on the main
 * thread, otherwise posted to the main looper. unregister(subscriber) removes them all.
 */
public class EventBus {
    private static final String TAG = "MessageBus";

    /** Subscriber methods by subscriber, in registration order. */
    private static final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();
    /** Subscriber methods found per class, so each class is scanned once. */
    private static final Map<Class<?>, List<Method>> methodCache = new HashMap<>();
    private static Handler mainHandler;

    public static void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        // The scan runs before the lock on subscribers is taken; a class without @Subscribe
        // methods still registers, with an empty list.
        List<Method> methods = findSubscriberMethods(subscriber.getClass());
        synchronized (subscribers) {
            // Registering an object that is already present keeps its first entry; keys compare by
            // equals and hashCode.
            if (!subscribers.containsKey(subscriber)) {
                subscribers.put(subscriber, methods);
            }
        }
    }

    public static void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscribers) {
            subscribers.remove(subscriber);
        }
    }

    public static boolean isRegistered(Object subscriber) {
        synchronized (subscribers) {
            return subscriber != null && subscribers.containsKey(subscriber);
        }
    }

    public static void post(final Object event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
    }

    /**
     * Created lazily under the class lock, so only one handler is ever made.
     */
    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static void dispatch(Object event) {
        List<Map.Entry<Object, List<Method>>> snapshot;
        synchronized (subscribers) {
            // Handlers run over a copy, so they may register or unregister during dispatch;
            // objects registered meanwhile miss this event.
            snapshot = new ArrayList<>(subscribers.entrySet());
        }
        Class<?> eventClass = event.getClass();
        for (Map.Entry<Object, List<Method>> entry : snapshot) {
            Object subscriber = entry.getKey();
            // A subscriber removed by an earlier handler of this event no longer receives it.
            if (!isRegistered(subscriber)) {
                continue;
            }
            for (Method method : entry.getValue()) {
                // Matching is by assignability: a method taking Object receives every event, and
                // one taking a superclass receives events of its subclasses.
                if (!method.getParameterTypes()[0].isAssignableFrom(eventClass)) {
                    continue;
                }
                try {
                    method.invoke(subscriber, event);
                } catch (InvocationTargetException e) {
                    // A failing handler is logged and the remaining handlers still run; in debug
                    // builds the cause is also passed to Logger.throwException.
                    Logger.e(TAG, "subscriber " + method + " failed", e.getCause());
                    if (Logger.debug()) {
                        Logger.throwException(e.getCause());
                    }
                } catch (IllegalAccessException e) {
                    Logger.e(TAG, "cannot call " + method, e);
                }
            }
        }
    }

    private static List<Method> findSubscriberMethods(Class<?> clazz) {
        synchronized (methodCache) {
            List<Method> cached = methodCache.get(clazz);
            if (cached != null) {
                return cached;
            }
            List<Method> methods = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            // Walks from the class up through its superclasses, subclass first, so overrides are
            // met before the methods they replace.
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                String name = c.getName();
                // Stops at platform classes, whose methods are never scanned.
                if (name.startsWith("java.") || name.startsWith("android.")) {
                    break;
                }
                for (Method method : c.getDeclaredMethods()) {
                    if (!method.isAnnotationPresent(Subscribe.class)) {
                        continue;
                    }
                    // Invalid methods are warned about once per class, since the result is cached.
                    if (method.getParameterTypes().length != 1 || Modifier.isStatic(method.getModifiers())) {
                        Logger.w(TAG, "@Subscribe method needs one parameter and an instance: " + method);
                        continue;
                    }
                    // An override in a subclass replaces the superclass method.
                    String signature = method.getName() + "(" + method.getParameterTypes()[0].getName() + ")";
                    if (seen.contains(signature)) {
                        continue;
                    }
                    seen.add(signature);
                    // Lets private and package-private handlers be invoked from dispatch.
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
            methodCache.put(clazz, methods);
            return methods;
        }
    }
}
