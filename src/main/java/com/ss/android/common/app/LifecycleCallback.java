package com.ss.android.common.app;

/**
 * Receives the lifecycle events of a host (an activity, a fragment or a page). Hosts register it
 * through LifecycleHost.addLifecycleListener.
 */
public interface LifecycleCallback {

    /**
     * The host was created. Most listeners are added after that, so this is optional.
     */
    default void onCreate() {
    }

    void onStart();

    /**
     * The host came back from stopped. Optional.
     */
    default void onRestart() {
    }

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    /**
     * A callback that ignores every event; subclasses override the ones they need.
     */
    class Adapter implements LifecycleCallback {
        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
        }
    }
}
