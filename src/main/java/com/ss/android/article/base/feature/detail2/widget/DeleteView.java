/*
 * Full-screen view shown for a deleted article: it inflates its own layout into itself, gives the
 * title bar's back button a BackClickListener built around this view, and consumes every touch.
 * Callers store their own back listener through setOnBackClickListener.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ss.android.article.base.AppResources;
import com.ss.android.common.ui.view.CommonTitleBar;

/**
 * A view for delete info of the article
 */
public class DeleteView extends RelativeLayout {
    CommonTitleBar titleBar;
    View.OnClickListener backClickListener;

    public DeleteView(Context context) {
        this(context, null);
    }

    public DeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), AppResources.LayoutRes.new_detail_delete, this);
        titleBar = (CommonTitleBar) findViewById(AppResources.IdRes.delete_title_bar);
        // The back button receives a BackClickListener constructed with this view; the caller's
        // listener lives separately in backClickListener.
        titleBar.setBackClickListener(new BackClickListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true after the default handling consumes every touch, so taps do not pass
        // through to views stacked beneath.
        super.onTouchEvent(event);
        return true;
    }

    public void setOnBackClickListener(OnClickListener listener) {
        this.backClickListener = listener;
    }
}
