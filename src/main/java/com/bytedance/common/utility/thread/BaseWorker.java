package com.bytedance.common.utility.thread;

import com.bytedance.common.utility.concurrent.BackgroundTask;

/**
 * The background task under the name the kids upload uses; it is a {@link BackgroundTask}.
 */
public abstract class BaseWorker extends BackgroundTask {
}
