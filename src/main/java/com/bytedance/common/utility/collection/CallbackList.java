package com.bytedance.common.utility.collection;

/**
 * The listener set under the name some screens use; it is a {@link ListenerContainer}.
 */
public class CallbackList<T> extends ListenerContainer<T> {
}
