package com.alvabex.storage.prefs.observer;

import com.alvabex.storage.prefs.setting.Setting;

/**
 * Base for {@link Setting} implementations that carry an optional observer notified
 * when the value changes.
 */
public abstract class ObservedSetting<T> implements Setting<T> {

    /**
     * Volatile so that set and mergeJson see an observer assigned on another thread.
     */
    protected volatile ChangeObserver<T> observer;

}
