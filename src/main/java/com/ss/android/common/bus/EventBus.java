/*
 * Static, main-thread-only publish and subscribe hub. register and unregister add or remove
 * listeners in per-name containers, and post looks up the container for an event type's name and
 * calls each listener with the parameters. The event type checks the parameters before delivery,
 * and a listener can call abort to stop delivery to the rest during the current post.
 */
package com.ss.android.common.bus;

import android.os.Looper;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.ListenerContainer;

import java.util.HashMap;

public class EventBus {
    /**
     * Shared by all posts; each delivering post resets it to false first, so abort only stops the
     * post in progress.
     */
    private static boolean aborted;
    /**
     * Keyed by type name, so two EventType objects with the same name share one listener list.
     */
    private static HashMap<String, ListenerContainer<NotificationListener>> listeners;

    static {
        listeners = new HashMap<>();
    }

    public EventBus() {
        super();
    }

    // 中止当前正在进行的事件分发
    public static void abort() {
        EventBus.aborted = true;
    }

    // 查询类型对应的监听器列表，依次调用各监听器的 onEvent 方法
    public static void post(EventType type, Object... params) {
        // A null type is dropped silently; invalid parameters, or a call off the main thread, are
        // logged and nothing is delivered.
        if (type != null) {
            if (!type.isValid(params)) {
                Logger.alertErrorInfo("type:" + type.name + "; params is not valid:" + params);
            } else if (Looper.myLooper() != Looper.getMainLooper()) {
                Logger.alertErrorInfo("must be in the main thread !");
            } else {
                ListenerContainer<NotificationListener> fixedListenerList = listeners.get(type.name);
                if ((fixedListenerList != null) && (fixedListenerList.size() != 0)) {
                    EventBus.aborted = false;
                    for (NotificationListener listener : fixedListenerList) {
                        // Checked before each listener, so a listener that calls abort finishes
                        // its own handling but no later listener runs.
                        if (EventBus.aborted) {
                            return;
                        }
                        if (listener == null) {
                            continue;
                        }
                        try {
                            listener.handleEvent(params);
                        } catch (Exception e) {
                            // In release builds the exception is printed and delivery moves on; in
                            // debug builds it is passed to Logger.throwException.
                            if (!Logger.debug()) {
                                e.printStackTrace();
                                continue;
                            }

                            Logger.throwException(e);
                        }
                    }
                }
            }
        }
    }

    public static void register(EventType type, NotificationListener listener) {
        if ((type != null) && (listener != null)) {
            ListenerContainer<NotificationListener> fixedListenerList = EventBus.listeners.get(type.name);
            // The list for a name is created on first registration and is kept even after
            // unregister empties it.
            if (fixedListenerList == null) {
                fixedListenerList = new ListenerContainer<NotificationListener>();
                EventBus.listeners.put(type.name, fixedListenerList);
            }

            fixedListenerList.add(listener);
        }
    }

    public static void unregister(EventType type, NotificationListener listener) {
        if ((type != null) && (listener != null)) {
            ListenerContainer<NotificationListener> fixedListenerList = EventBus.listeners.get(type.name);
            if (fixedListenerList != null) {
                fixedListenerList.remove(listener);
            }
        }
    }

    /**
     * Identifies an event by name; equality and hash code use only the name. The default isValid
     * accepts any parameters, and subclasses can narrow it with checkParams.
     */
    public static class EventType {
        private final String name;

        public EventType(String name) {
            super();
            this.name = name;
        }

        @Override
        public boolean equals(Object obj) {
            boolean equal;
            if(this == obj) { 
                equal = true;
            } else if(obj != null && this.getClass() == obj.getClass()) {
                equal = this.name.equals(((EventType) obj).name);
            } else {
                equal = false;
            }

            return equal;
        }

        public boolean isValid(Object... params) {
            return true;
        }

        // 校验前 count 个参数均非空且为对应类型的实例
        protected static boolean checkParams(Object[] params, int count, Class<?>...classes) {
            // A count of 0 or less passes even with null arrays; with count 2, params of length 1
            // fails, as does a null first param.
            boolean valid = true;
            if(count > 0) {
                if(params != null && classes != null && params.length >= count && classes.length >= count) {
                    for(int i = 0; i < count; ++i) {
                        Object param = params[i];
                        Class clazz = classes[i];
                        if(param == null || clazz == null || !clazz.isInstance(param)) {
                            return false;
                        }
                    }
                } else {
                    valid = false;
                }
            }

            return valid;
        }

        @Override
        public int hashCode() {
            return this.name.hashCode();
        }
    }
}
