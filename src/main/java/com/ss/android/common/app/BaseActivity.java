package com.ss.android.common.app;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.utils.ParamsBuilder;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.KeyboardHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's activities: tracks the lifecycle state (active, visible, stopped, destroyed),
 * passes it to lifecycle listeners and to the page presenter, closes tied dialogs when it goes
 * away, passes permission answers to PermissionManager, logs the page's stay time when asked to,
 * and closes on a swipe from the left edge.
 */
public abstract class BaseActivity extends AppCompatActivity implements AppActivity, AbstractActivity,
        LifecycleActivity, GestureActivity {

    /**
     * Local broadcast that closes every BaseActivity (sent when the app exits).
     */
    public static final String ACTION_CLOSE_ALL = "com.ss.android.common.app.action.CLOSE_ALL";

    /**
     * Reason given to dismiss listeners when the activity is destroyed.
     */
    public static final int DISMISS_REASON_DESTROY = 1;

    private final LifecycleDispatcher lifecycleDispatcher = new LifecycleDispatcher();
    private final List<DismissListener> dismissListeners = new ArrayList<DismissListener>();

    public PageSource pageSource;

    private boolean active;
    private boolean visible;
    protected boolean stopped;
    private boolean viewCreated;
    private boolean destroyed;

    private boolean preCreated;
    private boolean swipeBackEnabled = true;
    private OnGestureBackListener gestureBackListener;
    /**
     * True while onBackPressed runs for a finished swipe-back gesture: the user already swiped
     * the page away, so back handlers close it without asking.
     */
    protected boolean forceBack;
    private float swipeStartX = -1;
    private float swipeStartY;
    private boolean swiping;

    private CloseReceiver closeReceiver;
    private KeyboardHelper keyboardHelper;
    private ParamsBuilder stayParams;
    private long stayStart;

    /**
     * Prepares what must be set before the window is created: the swipe-back state. Runs from
     * onCreate if the subclass did not call it first.
     */
    protected void onPreCreate() {
        preCreated = true;
        swipeBackEnabled = useSwipeBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!preCreated) {
            onPreCreate();
        }
        super.onCreate(savedInstanceState);
        if (Logger.debug()) {
            Logger.d("Activity&Fragment", getClass().getSimpleName());
        }
        destroyed = false;
        viewCreated = true;

        pageSource = createPageSource();
        if (pageSource != null) {
            addLifecycleListener(pageSource);
        }

        closeReceiver = new CloseReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, new IntentFilter(ACTION_CLOSE_ALL));
        lifecycleDispatcher.dispatchCreate();
    }

    /**
     * The presenter that follows this activity's lifecycle and results; none by default.
     */
    protected PageSource createPageSource() {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
        visible = true;
        lifecycleDispatcher.dispatchStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        lifecycleDispatcher.dispatchRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        if (stayParams != null && stayStart == 0) {
            stayStart = SystemClock.elapsedRealtime();
        }
        lifecycleDispatcher.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
        lifecycleDispatcher.dispatchPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        visible = false;
        if (stayParams != null && stayStart != 0 && !isSamePageOnTop()) {
            reportStay();
        }
        lifecycleDispatcher.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        viewCreated = false;
        active = false;
        if (closeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
        for (DismissListener listener : new ArrayList<DismissListener>(dismissListeners)) {
            listener.onDismissed(DISMISS_REASON_DESTROY);
        }
        dismissListeners.clear();
        if (stayParams != null && stayStart != 0) {
            reportStay();
        }
        lifecycleDispatcher.dispatchDestroy();
        lifecycleDispatcher.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pageSource != null) {
            pageSource.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().handlePermissionResult(this, permissions, grantResults);
    }

    /**
     * Makes this activity log a "stay" event (tag, label, value and the stay time) when the user
     * leaves it. Time spent in the activities the params name as the same page counts as time
     * here.
     */
    public void setStayParams(ParamsBuilder params) {
        stayParams = params;
        if (params != null && active && stayStart == 0) {
            stayStart = SystemClock.elapsedRealtime();
        }
    }

    private boolean isSamePageOnTop() {
        if (isFinishing()) {
            return false;
        }
        Activity top = ActivityStack.getTopActivity();
        return top != null && top != this && stayParams.sameActivities.contains(top.getClass());
    }

    private void reportStay() {
        long stay = SystemClock.elapsedRealtime() - stayStart;
        stayStart = 0;
        EventLogger.onEvent(this, stayParams.tag, stayParams.label, stayParams.value, 0L, stayParams.toJson(stay));
    }

    @Override
    public void addLifecycleListener(LifecycleCallback listener) {
        lifecycleDispatcher.addListener(listener);
    }

    @Override
    public void removeLifecycleListener(LifecycleCallback listener) {
        lifecycleDispatcher.removeListener(listener);
    }

    @Override
    public void addDismissListener(DismissListener listener) {
        if (listener != null && !dismissListeners.contains(listener)) {
            dismissListeners.add(listener);
        }
    }

    @Override
    public void removeDismissListener(DismissListener listener) {
        dismissListeners.remove(listener);
    }

    /**
     * True while resumed.
     */
    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * True from onCreate until onDestroy.
     */
    public boolean isViewCreated() {
        return viewCreated;
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    /**
     * Only the splash screen enters the main screen; other activities never do.
     */
    public boolean isMainEntered() {
        return false;
    }

    /**
     * Whether this activity closes on a swipe from the left edge.
     */
    protected boolean useSwipeBack() {
        return true;
    }

    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
    }

    @Override
    public void setOnGestureBackListener(OnGestureBackListener listener) {
        gestureBackListener = listener;
    }

    /**
     * The swipe-back gesture moved: fraction is how far across the screen it is (0 to 1).
     */
    protected void onSlide(View view, float fraction) {
    }

    /**
     * The swipe-back gesture finished: closes the activity unless the gesture listener keeps it.
     */
    protected void onGestureBack() {
        if (gestureBackListener == null || !gestureBackListener.onGestureBack()) {
            forceBack = true;
            try {
                onBackPressed();
            } finally {
                forceBack = false;
            }
        }
    }

    /**
     * Follows the soft keyboard of this activity; made on first use.
     */
    public KeyboardHelper getKeyboardHelper() {
        if (keyboardHelper == null) {
            keyboardHelper = new KeyboardHelper(this);
        }
        return keyboardHelper;
    }

    /**
     * A swipe that starts within the left tenth of the screen, stays mostly horizontal and runs
     * over a third of the width calls onGestureBack.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (swipeBackEnabled && event != null) {
            int width = getWindow().getDecorView().getWidth();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    swiping = false;
                    swipeStartX = width > 0 && event.getX() < width / 10f ? event.getX() : -1;
                    swipeStartY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (swipeStartX >= 0 && !swiping) {
                        float dx = event.getX() - swipeStartX;
                        float dy = Math.abs(event.getY() - swipeStartY);
                        int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                        if (dx > slop && dx > dy * 2) {
                            swiping = true;
                        } else if (dy > slop) {
                            swipeStartX = -1;
                        }
                    }
                    if (swiping && width > 0) {
                        onSlide(getWindow().getDecorView(), Math.min(1f, (event.getX() - swipeStartX) / width));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (swiping && event.getX() - swipeStartX > width / 3f) {
                        swiping = false;
                        swipeStartX = -1;
                        onSlide(getWindow().getDecorView(), 1f);
                        onGestureBack();
                        return true;
                    }
                    swiping = false;
                    swipeStartX = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    swiping = false;
                    swipeStartX = -1;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
