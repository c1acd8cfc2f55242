/*
 * A RelativeLayout tip bubble that inflates a text-and-arrow layout and is set up through chained
 * setters for the text, the arrow's side and offset, and auto-hiding. Auto-hide depends on both
 * autoHide and dismissDelay. scheduleAutoHide reads them when the view attaches and when
 * setDismissDelay runs on an attached view, and detaching cancels any pending hide. showDelayed
 * makes the tip visible later. hide sets it GONE, but only when canHide allows.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.ActivityUtils;

public class ArrowTipsView extends RelativeLayout {
    private Context context;
    protected View contentLayout;
    /**
     * This is read only when the hide is scheduled, so calling setAutoHide on a view that is
     * already attached does nothing until setDismissDelay or a new attach schedules the hide.
     */
    boolean autoHide;

    public ArrowTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // getLayoutId is overridable and is called from the constructor, before a subclass's
        // fields are set, so an override must return a value that needs none of them.
        inflate(this.context, getLayoutId(), this);
        contentLayout = findViewById(AppResources.IdRes.content_layout);
    }

    /**
     * A replacement layout must still contain content_layout, art_tips and art_arrow, because the
     * setters look up these ids and use the results without null checks.
     */
    protected int getLayoutId() {
        return AppResources.LayoutRes.view_arrow_tips;
    }

    public ArrowTipsView setTipText(CharSequence tip) {
        ((TextView)this.findViewById(AppResources.IdRes.art_tips)).setText(tip);
        return this;
    }

    /**
     * Sides are tested in the order LEFT, TOP, RIGHT, BOTTOM, and the first match wins, so
     * LEFT|TOP gives a left arrow. For a left or right arrow the offset is a top margin, and for a
     * top or bottom arrow it is a left margin. Rules are only added here, so a second call with
     * another side keeps the earlier rule.
     */
    public ArrowTipsView setArrowPosition(int gravity, int offset) {
        Class<RelativeLayout.LayoutParams> clazz = RelativeLayout.LayoutParams.class;
        ImageView arrow = (ImageView)this.findViewById(AppResources.IdRes.art_arrow);
        ViewGroup.LayoutParams params = arrow.getLayoutParams();
        // If the arrow's params are not RelativeLayout params, the arrow is left as it is and the
        // view is still returned for chaining.
        if (clazz.isInstance(params)) {
            RelativeLayout.LayoutParams layoutParams = clazz.cast(params);
            if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.topMargin = offset;
            } else if ((gravity & Gravity.TOP) == Gravity.TOP) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParams.leftMargin = offset;

                // Only a top arrow moves the content below the arrow so the two don't overlap. For
                // the other sides the content layout is left alone.
                RelativeLayout.LayoutParams p = ActivityUtils.safeCast(
                        contentLayout.getLayoutParams(), RelativeLayout.LayoutParams.class);
                if (p != null) {
                    p.addRule(BELOW, AppResources.IdRes.art_arrow);
                }
            } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.topMargin = offset;
            } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.leftMargin = offset;
            }

            arrow.setLayoutParams(layoutParams);
        }

        return this;
    }

    public ArrowTipsView setAutoHide(boolean hide) {
        autoHide = hide;
        return this;
    }

    /** How long (ms) an auto-hiding tip stays once shown; 0 keeps it. */
    long dismissDelay;

    /**
     * One shared runnable, so removeCallbacks cancels exactly this pending hide. It hides without
     * animation.
     */
    private final Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            hide(false);
        }
    };

    /**
     * With setAutoHide(true), the tip hides itself this many ms after it is attached to a window.
     */
    public ArrowTipsView setDismissDelay(long delay) {
        dismissDelay = delay;
        // When detached, nothing is posted now; onAttachedToWindow schedules the hide with the
        // stored delay.
        if (ViewCompat.isAttachedToWindow(this)) {
            scheduleAutoHide();
        }
        return this;
    }

    private void scheduleAutoHide() {
        // Removing first restarts the countdown instead of stacking hides. With a 3000 ms delay
        // set twice, one second apart, the tip hides 3000 ms after the second call. If autoHide is
        // false or the delay is 0 or less, the pending hide is only cancelled.
        removeCallbacks(autoHideTask);
        if (autoHide && dismissDelay > 0) {
            postDelayed(autoHideTask, dismissDelay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoHide();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached tip keeps no pending hide. Attaching again restarts the full delay.
        removeCallbacks(autoHideTask);
        super.onDetachedFromWindow();
    }

    /**
     * The runnable is not kept, so this show can't be cancelled and is not removed on detach. The
     * auto-hide countdown starts at attach, regardless of this delay.
     */
    public ArrowTipsView showDelayed(long delay) {
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
            }
        }, delay);
        return this;
    }

    public void hide(boolean anim) {
        // Repeated calls, or calls made while canHide is false, return without changing anything.
        if (!canHide()) {
            return;
        }

        UIUtils.setViewVisibility(this, GONE);

        if (anim) {
            BaseApplication.getMainHandler().post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    /**
     * Protected so subclasses can add conditions. A tip with no parent is never hidden here.
     */
    protected boolean canHide() {
        return UIUtils.isViewVisible(this) && getParent() != null;
    }
}
