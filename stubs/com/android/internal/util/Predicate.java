// Stand-in for the platform's hidden interface com.android.internal.util.Predicate, which Fresco 1.x
// (the image library the app uses) calls for its cache lookups. Old Android versions carried it;
// the SDK 35 classes that Robolectric runs no longer do.
package com.android.internal.util;

/**
 * A test on one value.
 */
public interface Predicate<T> {

    boolean apply(T t);
}
