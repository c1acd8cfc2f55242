// Stand-in for the maker-modified Android-PullToRefresh library (com.handmark.pulltorefresh),
// which no registry serves; written from the app's calls.
package com.handmark.pulltorefresh.library.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The loading layout: the header shown above the list while it is pulled or refreshing.
 * Subclasses give the layout to inflate ({@link #a(PullToRefreshBase.Orientation)}) and react to
 * the phases: {@link #a(float)} while pulling, {@link #d()} when release would refresh,
 * {@link #b()} while refreshing, {@link #e()} on reset and {@link #a()} when a new image is set.
 * Views are found by the ids fl_inner, pull_to_refresh_image, pull_to_refresh_progress,
 * pull_to_refresh_text and pull_to_refresh_sub_text of the app's layout, when present.
 */
@SuppressLint("ViewConstructor")
public abstract class c_2 extends FrameLayout implements ILoadingLayout {

    /** The inner frame that holds the header content. */
    protected ViewGroup b;

    /** The header image. */
    protected ImageView c;

    /** The progress bar. */
    protected View d;

    /** True when the image is an AnimationDrawable that animates by itself. */
    protected boolean e;

    protected final PullToRefreshBase.Mode f;

    protected final PullToRefreshBase.Orientation g;

    private TextView headerText;

    private TextView subHeaderText;

    private CharSequence pullLabel = "Pull to refresh";

    private CharSequence releaseLabel = "Release to refresh";

    private CharSequence refreshingLabel = "Loading...";

    public c_2(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation orientation,
               TypedArray attrs) {
        super(context);
        this.f = mode;
        this.g = orientation;
        LayoutInflater.from(context).inflate(a(orientation), this);
        View inner = find("fl_inner");
        b = inner instanceof ViewGroup ? (ViewGroup) inner : this;
        View image = find("pull_to_refresh_image");
        c = image instanceof ImageView ? (ImageView) image : null;
        d = find("pull_to_refresh_progress");
        headerText = (TextView) find("pull_to_refresh_text");
        subHeaderText = (TextView) find("pull_to_refresh_sub_text");
        if (c != null && c.getDrawable() != null) {
            e = c.getDrawable() instanceof AnimationDrawable;
        }
    }

    private View find(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id != 0 ? findViewById(id) : null;
    }

    /** The layout resource of this header. */
    protected abstract int a(PullToRefreshBase.Orientation orientation);

    /** A new loading image was set. */
    protected abstract void a();

    /** The list is being pulled; 1 means pulled by the full header height. */
    protected abstract void a(float pullPercentage);

    /** Refreshing started. */
    protected abstract void b();

    /** Releasing now would refresh. */
    protected abstract void d();

    /** Back to the resting state. */
    protected abstract void e();

    /** True while the header's refresh animation runs. */
    public boolean c() {
        return e && c != null && c.getDrawable() instanceof AnimationDrawable
                && ((AnimationDrawable) c.getDrawable()).isRunning();
    }

    // ---- phases, called by PullToRefreshBase

    public final void onPull(float percentage) {
        a(percentage);
    }

    public final void pullToRefresh() {
        setText(headerText, pullLabel);
    }

    public final void releaseToRefresh() {
        setText(headerText, releaseLabel);
        d();
    }

    public final void refreshing() {
        setText(headerText, refreshingLabel);
        if (e && c != null && c.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) c.getDrawable()).start();
        }
        b();
    }

    /** Shows a one-line result (for example "10 new items") in place of the labels. */
    public final void showTip(CharSequence tip) {
        if (c != null) {
            c.setVisibility(View.INVISIBLE);
        }
        if (d != null) {
            d.setVisibility(View.GONE);
        }
        setText(headerText, tip);
    }

    public final void reset() {
        if (e && c != null && c.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) c.getDrawable()).stop();
        }
        if (c != null) {
            c.setVisibility(View.VISIBLE);
        }
        setText(headerText, pullLabel);
        if (headerText != null) {
            headerText.setVisibility(View.GONE);
        }
        b(0);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        e();
    }

    private static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
            view.setVisibility(text != null && text.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void setLoadingDrawable(Drawable drawable) {
        if (c != null) {
            c.setImageDrawable(drawable);
            e = drawable instanceof AnimationDrawable;
            a();
        }
    }

    public void setSubText(CharSequence text) {
        setText(subHeaderText, text);
    }

    // ---- size and position

    /** Height of the header content in pixels. */
    public int getContentSize() {
        int height = b.getHeight();
        if (height <= 0) {
            b.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = b.getMeasuredHeight();
        }
        return height;
    }

    public int getRealHeight() {
        return getVisibility() == View.VISIBLE ? getContentSize() : 0;
    }

    public int getRealWidth() {
        return b.getWidth();
    }

    /** Sets the width of the header content (MATCH_PARENT restores it). */
    public void setWidth(int width) {
        ViewGroup.LayoutParams params = b.getLayoutParams();
        if (params != null && b != this) {
            params.width = width;
            b.setLayoutParams(params);
        }
    }

    /** Sets the gravity of the header content inside the header. */
    public void setGravity(int gravity) {
        if (b != this && b.getLayoutParams() instanceof LayoutParams) {
            LayoutParams params = (LayoutParams) b.getLayoutParams();
            params.gravity = gravity;
            b.setLayoutParams(params);
        }
    }

    /** Moves the header content vertically by {@code offset} pixels (0 = resting place). */
    public void b(int offset) {
        b.setTranslationY(offset);
    }

    // ---- ILoadingLayout

    @Override
    public void setPullLabel(CharSequence label) {
        pullLabel = label;
    }

    @Override
    public void setReleaseLabel(CharSequence label) {
        releaseLabel = label;
    }

    @Override
    public void setRefreshingLabel(CharSequence label) {
        refreshingLabel = label;
    }
}
