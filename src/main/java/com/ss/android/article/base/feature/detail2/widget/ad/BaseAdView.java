package com.ss.android.article.base.feature.detail2.widget.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;

/**
 * Base of the ad cards of the detail page: it inflates the card layout into itself, pads it by
 * the detail ad padding on both sides, lets the card find its views, and applies day or night
 * colours whenever the card is attached.
 */
public abstract class BaseAdView extends FrameLayout {

    public BaseAdView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
        initViews();
    }

    /** The card layout. */
    protected abstract int getLayoutRes();

    /**
     * Finds the card's views; subclasses call through first.
     */
    protected void initViews() {
        int padding = (int) getResources().getDimension(R.dimen.detail_ad_layout_padding);
        setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
    }

    /** Applies the day or night colours. */
    public abstract void onNightModeChanged(boolean nightMode);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onNightModeChanged(AppData.getInstance().isNightMode());
    }
}
