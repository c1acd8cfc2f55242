/*
 * Base fragment that turns the platform lifecycle into union resume and pause events, which fire
 * only while the fragment is both resumed and visible to the user. onCreate registers a
 * FragmentVisibilityCallback on the internal dispatcher; onResume, onPause and setUserVisibleHint
 * dispatch through that dispatcher, which routes back to dispatchResume and dispatchPause. It also
 * tracks resumed, view-created and destroyed flags, keeps a list of pending objects that is
 * cleared on destroy, and forwards permission results to the permission manager.
 */
package com.ss.android.common.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bytedance.article.common.monitor.LeakMonitor;
import com.bytedance.common.utility.Logger;
import com.ss.android.common.app.permission.PermissionManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements LifecycleHost, ViewStateHost, PlayerCallback {
    /**
     * Read once when the class loads, unlike onCreate and setUserVisibleHint, which ask the logger
     * on each call.
     */
    private static final boolean DEBUG = Logger.debug();
    private LifecycleDispatcher lifecycleDispatcher;
    protected boolean resumed;
    protected boolean viewCreated;
    protected boolean destroyed;
    /**
     * Created on the first addPending call and cleared in onDestroy.
     */
    private List<Object> pendingObjects;
    private LifecycleCallback lifecycleCallback;
    /**
     * The activity the fragment is attached to (null before onAttach and after onDetach).
     */
    public Context activityContext;

    public BaseFragment() {
        super();
        this.lifecycleDispatcher = new LifecycleDispatcher();
    }

    @Override
    public void addLifecycleListener(LifecycleCallback listener) {
        this.lifecycleDispatcher.addListener(listener);
    }

    @Override
    public void removeLifecycleListener(LifecycleCallback listener) {
        this.lifecycleDispatcher.removeListener(listener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activityContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activityContext = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Logger.debug()) {
            Logger.d("Activity&Fragment", this.getClass().getSimpleName());
        }

        // All three flags restart as false on each create, so a recreated fragment does not keep
        // old state.
        boolean bool = false;
        this.resumed = bool;
        this.viewCreated = bool;
        this.destroyed = bool;
        // Registered here, so resume and pause dispatched from this point on reach dispatchResume
        // and dispatchPause.
        lifecycleCallback = new FragmentVisibilityCallback(this);
        this.addLifecycleListener(lifecycleCallback);
        this.lifecycleDispatcher.dispatchCreate();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewCreated = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds a marker entry, so the saved bundle is never empty when the superclass stores its
        // state.
        if (outState != null) {
            outState.putBoolean("WORKAROUND_FOR_BUG_19917_KEY", true);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.lifecycleDispatcher.dispatchStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
        // A fragment that is not visible, such as an off-screen page, gets no union resume here;
        // it gets one later from setUserVisibleHint(true).
        if (this.getUserVisibleHint()) {
            this.lifecycleDispatcher.dispatchResume();
        }
    }

    public void dispatchResume() {
        if (BaseFragment.DEBUG) {
            Logger.d("AbsFragment", "AbsFragment@" + Integer.toHexString(this.hashCode()) + ".onUnionResume");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.getUserVisibleHint()) {
            this.lifecycleDispatcher.dispatchPause();
        }
    }

    public void dispatchPause() {
        if (BaseFragment.DEBUG) {
            Logger.d("AbsFragment", "AbsFragment@" + Integer.toHexString(this.hashCode()) + ".onUnionPause");
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // resumed is cleared in onStop, not onPause, so isActive and isWebViewReady stay true
        // between pause and stop.
        this.resumed = false;
        this.lifecycleDispatcher.dispatchStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.viewCreated = false;
        this.destroyed = true;
        this.lifecycleDispatcher.dispatchDestroy();
        // Clears the list but keeps the object, so a later addPending adds to the same list.
        if (this.pendingObjects != null) {
            this.pendingObjects.clear();
        }

        LeakMonitor.watch(this);
    }

    @Override
    public boolean isWebViewReady() {
        return this.resumed;
    }

    @Override
    public boolean isViewCreated() {
        return this.viewCreated;
    }

    /**
     * True while the fragment is resumed and visible to the user.
     */
    public boolean isActive() {
        return this.resumed && this.getUserVisibleHint();
    }

    public boolean isDestroyed() {
        return this.destroyed;
    }

    protected <T extends View> T findViewById2(int id) {
        View view = this.getView();
        // Null before the fragment's view exists or after it has been destroyed.
        return view == null ? null : view.findViewById(id);
    }

    /**
     * Called when the user-visible hint changes, before the resume or pause it dispatches.
     */
    public void onUserVisibleChanged(boolean visible) {
    }

    // 仅在可见性变化且已 resume 时分发 resume/pause
    @Override
    public void setUserVisibleHint(boolean visible) {
        // Without a fragment manager the call is ignored outright, and the hint itself is not
        // stored.
        if (this.getFragmentManager() != null) {
            if(Logger.debug()) {
                int flag = this.hashCode();
                Logger.d("AbsFragment", "AbsFragment@" + Integer.toHexString(flag) + ".setUserVisibleHint:" + visible);
            }

            boolean isVisibleOld = this.getUserVisibleHint();
            super.setUserVisibleHint(visible);
            // Setting the same value again does nothing; for example, going from false to true
            // while resumed calls onUserVisibleChanged(true) and then dispatches resume.
            if (visible != isVisibleOld) {
                onUserVisibleChanged(visible);
                if (visible) {
                    // Checks the platform's isResumed rather than the resumed field.
                    if (this.isResumed()) {
                        this.lifecycleDispatcher.dispatchResume();
                    }
                } else if (this.isResumed()) {
                    this.lifecycleDispatcher.dispatchPause();
                }

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Ignores requestCode and passes the host activity, which is null while detached.
        PermissionManager.getInstance().handlePermissionResult(this.getActivity(), permissions, grantResults);
    }

    @Override
    public <T> T addPending(T pending) {
        // Null is ignored, and the argument is returned unchanged, so a call can wrap an
        // expression.
        if (pending != null) {
            if (this.pendingObjects == null) {
                this.pendingObjects = new ArrayList<Object>();
            }

            this.pendingObjects.add(pending);
        }

        return pending;
    }

    public <T> void removePending(T pending) {
        if ((pending != null) && (this.pendingObjects != null)) {
            this.pendingObjects.remove(pending);
        }

    }

    public void finishActivity() {
        Activity activity = this.getActivity();
        // Does nothing when the fragment is not attached to an activity.
        if (activity != null) {
            activity.finish();
        }
    }
}
