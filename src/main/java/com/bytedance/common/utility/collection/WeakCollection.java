package com.bytedance.common.utility.collection;

/**
 * The weak set under the name the orientation code uses; it is a {@link WeakContainer}.
 */
public class WeakCollection<T> extends WeakContainer<T> {
}
