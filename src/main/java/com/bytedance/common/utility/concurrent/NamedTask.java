package com.bytedance.common.utility.concurrent;

/**
 * The background task under the name the start-up code uses; it is a {@link BackgroundTask}
 * that always has a thread name.
 */
public abstract class NamedTask extends BackgroundTask {

    public NamedTask(String name) {
        super(name);
    }
}
