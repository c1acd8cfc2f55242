package com.bytedance.common.utility.concurrent;

/**
 * The background task under the name the avatar upload uses; it is a {@link BackgroundTask}.
 */
public abstract class BaseThread extends BackgroundTask {
}
