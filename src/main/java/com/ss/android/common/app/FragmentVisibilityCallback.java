package com.ss.android.common.app;

/**
 * Routes dispatcher resume and pause to the fragment's dispatchResume and dispatchPause. It holds
 * a strong reference to the fragment.
 */
class FragmentVisibilityCallback extends LifecycleCallback.Adapter {
    final BaseFragment fragment;

    FragmentVisibilityCallback(BaseFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResumed() {
        fragment.dispatchResume();
    }

    @Override
    public void onPaused() {
       fragment.dispatchPause();
    }

}
