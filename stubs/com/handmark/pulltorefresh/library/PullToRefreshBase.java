// Stand-in for the maker-modified Android-PullToRefresh library (com.handmark.pulltorefresh),
// which no registry serves; written from the app's calls.
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.a.DefaultLoadingLayout;
import com.handmark.pulltorefresh.library.a.c_2;

import java.util.Collections;
import java.util.List;

/**
 * A vertical container of a loading header and a refreshable view. Pulling down while the view
 * is at its top reveals the header; releasing past the header height starts a refresh and calls
 * the {@link d} listener. The header is hidden by scrolling this container: a scroll of
 * -headerHeight shows it fully.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements b_2 {

    /** Which pulls are allowed. */
    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH,
        MANUAL_REFRESH_ONLY;

        boolean permitsPullToRefresh() {
            return this == PULL_FROM_START || this == BOTH;
        }
    }

    /** The scroll direction of the refreshable view. */
    public enum Orientation {
        VERTICAL,
        HORIZONTAL
    }

    /** Phases of the view. */
    public enum State {
        RESET,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        MANUAL_REFRESHING,
        OVERSCROLLING,
        REFRESH_TIPS
    }

    /** The library's built-in loading layouts. */
    public enum AnimationStyle {
        ROTATE,
        FLIP;

        public c_2 createLoadingLayout(Context context, Mode mode, Orientation orientation, TypedArray attrs) {
            return new DefaultLoadingLayout(context, mode, orientation, attrs, this == FLIP);
        }
    }

    /** Makes the loading layout of every pull-to-refresh view. */
    public interface a_2 {
        c_2 createLoadingLayout(Context context, Mode mode, Orientation orientation, TypedArray attrs);
    }

    /** Hears a pull from the start ({@code a}) or the end ({@code b}) asking for a refresh. */
    public interface d {
        void a(b_2 refreshView);

        void b(b_2 refreshView);
    }

    /** Hears the user start a pull. */
    public interface f {
        void z_();
    }

    private static final float FRICTION = 2.0f;

    private static final int SCROLL_DURATION = 250;

    private static a_2 sLoadingLayoutFactory;

    /** Sets the factory of the loading layouts of views created from now on. */
    public static void setAnimationStyle(a_2 factory) {
        sLoadingLayoutFactory = factory;
    }

    private final T refreshableView;

    private final c_2 headerLayout;

    private Mode mode = Mode.PULL_FROM_START;

    private State state = State.RESET;

    private d refreshListener;

    private f startPullListener;

    private com.handmark.pulltorefresh.library.f.a_2 viewScrollListener;

    private boolean scrollingWhileRefreshingEnabled;

    private boolean showViewWhileRefreshing = true;

    private boolean disabledTemporarily;

    private final int touchSlop;

    private float initialY;

    private float lastY;

    private boolean beingDragged;

    private ValueAnimator scroller;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int[] styleable = styleable(context);
        TypedArray typedArray = styleable != null ? context.obtainStyledAttributes(attrs, styleable) : null;
        headerLayout = createLoadingLayout(context, typedArray);
        refreshableView = createRefreshableView(context, attrs);
        if (typedArray != null) {
            typedArray.recycle();
        }
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        headerLayout.reset();
    }

    /** The app's PullToRefresh styleable, looked up by name (null when the app has none). */
    private static int[] styleable(Context context) {
        try {
            Class<?> styleable = Class.forName(context.getPackageName() + ".R$styleable");
            return (int[]) styleable.getField("PullToRefresh").get(null);
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    /** The header's height: how far the container scrolls to show it. */
    private int headerHeight() {
        int height = headerLayout.getHeight();
        return height > 0 ? height : headerLayout.getContentSize();
    }

    /**
     * Keeps the header just above the top edge while it is hidden (negative top padding), from the
     * first layout on: the refreshable view never lays out below the header, so the scroll its
     * first layout reports starts at its top.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int padding = -headerLayout.getMeasuredHeight();
        if (getPaddingTop() != padding) {
            setPadding(getPaddingLeft(), padding, getPaddingRight(), getPaddingBottom());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private c_2 createLoadingLayout(Context context, TypedArray attrs) {
        a_2 factory = sLoadingLayoutFactory;
        c_2 layout = factory != null ? factory.createLoadingLayout(context, mode, Orientation.VERTICAL, attrs) : null;
        return layout != null ? layout : AnimationStyle.ROTATE.createLoadingLayout(context, mode, Orientation.VERTICAL, attrs);
    }

    /** Creates the view that scrolls under the header. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first item at the top. */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public c_2 getHeaderLayout() {
        return headerLayout;
    }

    public List<c_2> getHeaderLayoutList() {
        return Collections.singletonList(headerLayout);
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return headerLayout;
    }

    @Override
    public State getState() {
        return state;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode != null ? mode : Mode.DISABLED;
    }

    public void setOnRefreshListener(d listener) {
        refreshListener = listener;
    }

    public void setOnStartPullEventListener(f listener) {
        startPullListener = listener;
    }

    public void setOnViewScrollListener(com.handmark.pulltorefresh.library.f.a_2 listener) {
        viewScrollListener = listener;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshingEnabled = enabled;
    }

    public void setShowViewWhileRefreshing(boolean show) {
        showViewWhileRefreshing = show;
    }

    /** Turns pulling off (or back on) without changing the mode. */
    public void setDisableTemporarily(boolean disabled) {
        disabledTemporarily = disabled;
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    /** Shows the refreshing header for a load the app already started (no listener call). */
    public void setRefreshing() {
        if (!isRefreshing()) {
            a(false, State.MANUAL_REFRESHING, null, true);
        }
    }

    /** Starts a refresh as if the user pulled: shows the header and calls the listener. */
    public void h() {
        if (!isRefreshing()) {
            if (refreshableView instanceof android.support.v7.widget.RecyclerView) {
                ((android.support.v7.widget.RecyclerView) refreshableView).scrollToPosition(0);
            }
            a(true, State.REFRESHING, null, true);
        }
    }

    /** Ends the refresh and hides the header. */
    public void onRefreshComplete() {
        if (isRefreshing()) {
            a(false, State.RESET, null, true);
        }
    }

    /** Shows a result tip in the header, which stays until the app hides it. */
    public void a(String tip) {
        a(false, State.REFRESH_TIPS, tip, true);
    }

    /**
     * Moves to {@code newState}: the header shows the phase, and the container scrolls to show
     * or hide it ({@code smooth} animates). With {@code notify}, REFRESHING calls the listener.
     */
    public void a(boolean notify, State newState, String tip, boolean smooth) {
        state = newState;
        int headerHeight = headerHeight();
        switch (newState) {
            case RESET:
                headerLayout.reset();
                scrollTo(0, smooth);
                break;
            case PULL_TO_REFRESH:
                headerLayout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                headerLayout.releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                headerLayout.refreshing();
                scrollTo(showViewWhileRefreshing || newState == State.REFRESHING ? -headerHeight : 0, smooth);
                if (notify && refreshListener != null) {
                    refreshListener.a(this);
                }
                break;
            case REFRESH_TIPS:
                headerLayout.showTip(tip);
                scrollTo(-headerHeight, smooth);
                break;
            default:
                break;
        }
    }

    /** Scrolls the header by {@code delta} pixels (negative hides it); a hidden header resets. */
    public void b(int delta) {
        int target = Math.min(0, getScrollY() - delta);
        scrollTo(target, true);
        if (target == 0 && state != State.RESET && !isRefreshing()) {
            state = State.RESET;
            headerLayout.reset();
        }
    }

    private void scrollTo(int y, boolean smooth) {
        if (scroller != null) {
            scroller.cancel();
        }
        if (!smooth || getScrollY() == y) {
            scrollTo(0, y);
            return;
        }
        scroller = ValueAnimator.ofInt(getScrollY(), y);
        scroller.setDuration(SCROLL_DURATION);
        scroller.addUpdateListener(animation -> scrollTo(0, (Integer) animation.getAnimatedValue()));
        scroller.start();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (viewScrollListener != null) {
            viewScrollListener.a(l, t, oldl, oldt);
        }
    }

    private boolean pullAllowed() {
        return mode.permitsPullToRefresh() && !disabledTemporarily && isEnabled()
                && (!isRefreshing() || scrollingWhileRefreshingEnabled);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!pullAllowed() || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                if (dy > touchSlop && isReadyForPullStart()) {
                    lastY = event.getY();
                    beingDragged = true;
                    if (startPullListener != null) {
                        startPullListener.z_();
                    }
                }
                break;
            default:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pullAllowed() || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                return isReadyForPullStart();
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    // no child took the touch (an empty list): the drag starts here
                    if (event.getY() - initialY <= touchSlop || !isReadyForPullStart()) {
                        return false;
                    }
                    beingDragged = true;
                    if (startPullListener != null) {
                        startPullListener.z_();
                    }
                }
                lastY = event.getY();
                int pull = Math.round(Math.max(0, lastY - initialY) / FRICTION);
                scrollTo(0, -pull);
                int headerHeight = Math.max(1, headerHeight());
                headerLayout.onPull(pull / (float) headerHeight);
                State next = pull >= headerHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                if (next != state) {
                    a(false, next, null, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!beingDragged) {
                    return false;
                }
                beingDragged = false;
                if (state == State.RELEASE_TO_REFRESH) {
                    a(true, State.REFRESHING, null, true);
                } else {
                    a(false, State.RESET, null, true);
                }
                return true;
            default:
                return false;
        }
    }
}
