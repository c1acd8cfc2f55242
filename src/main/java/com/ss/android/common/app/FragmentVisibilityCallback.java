/*
 * Lifecycle listener that forwards dispatched resume and pause to its fragment's dispatchResume
 * and dispatchPause; other events keep the adapter's defaults.
 */
package com.ss.android.common.app;

class FragmentVisibilityCallback extends LifecycleCallback.Adapter {
    final BaseFragment fragment;

    FragmentVisibilityCallback(BaseFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResume() {
        fragment.dispatchResume();
    }

    @Override
    public void onPause() {
       fragment.dispatchPause();
    }

}
