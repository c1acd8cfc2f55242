package com.ss.android.common.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the lifecycle listeners of one host and passes each event to them in the order they were
 * added. A listener may remove itself (or add others) while an event is being passed on.
 */
public class LifecycleDispatcher {
    private final List<LifecycleCallback> listeners = new ArrayList<LifecycleCallback>();

    public void addListener(LifecycleCallback listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LifecycleCallback listener) {
        listeners.remove(listener);
    }

    public void clear() {
        listeners.clear();
    }

    private List<LifecycleCallback> snapshot() {
        return new ArrayList<LifecycleCallback>(listeners);
    }

    public void dispatchCreate() {
        for (LifecycleCallback listener : snapshot()) {
            listener.onCreate();
        }
    }

    public void dispatchStart() {
        for (LifecycleCallback listener : snapshot()) {
            listener.onStart();
        }
    }

    public void dispatchRestart() {
        for (LifecycleCallback listener : snapshot()) {
            listener.onRestart();
        }
    }

    public void dispatchResume() {
        for (LifecycleCallback listener : snapshot()) {
            listener.onResume();
        }
    }

    public void dispatchPause() {
        for (LifecycleCallback listener : snapshot()) {
            listener.onPause();
        }
    }

    public void dispatchStop() {
        for (LifecycleCallback listener : snapshot()) {
            listener.onStop();
        }
    }

    public void dispatchDestroy() {
        for (LifecycleCallback listener : snapshot()) {
            listener.onDestroy();
        }
    }
}
