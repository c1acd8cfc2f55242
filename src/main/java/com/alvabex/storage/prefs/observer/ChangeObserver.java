package com.alvabex.storage.prefs.observer;

/**
 * Observer for value changes.
 * <p>
 * Implementations override {@link #onChanged(Object, Object)} to react. The default
 * implementation is a no-op so clients can override only what they need.
 */
public abstract class ChangeObserver<T> {

    /**
     * A no-op by default, so subclasses override it only when they need to react.
     */
    public void onChanged(T oldValue, T newValue) {

    }
}
