package com.bytedance.frameworks.baselib.network.dispatcher;

/**
 * A request run by the request dispatcher.
 */
public interface IRequest extends Runnable {

    /** Scheduling priority: IMMEDIATE runs before NORMAL, NORMAL before LOW. */
    enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    Priority getPriority();
}
