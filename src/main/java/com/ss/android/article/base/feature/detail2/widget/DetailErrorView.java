/*
 * An overlay that switches between a loading animation and a no-network message with a retry
 * button. showLoading and showNoData each make the overlay visible and show one of the two
 * children while hiding the other; hide makes the whole overlay gone. setVisibility is overridden
 * so that any non-visible state stops the loading animation, and every touch is consumed so
 * content underneath cannot be tapped through.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.ui.LoadingFlashView;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;

/**
 * Loading and error view
 */
public class DetailErrorView extends FrameLayout {
    private LoadingFlashView loadingView;
    private NoDataView noDataView;
    OnClickListener retryClickListener;
    /**
     * Field initializers run before the constructor body calls initViews, so this listener already
     * exists when it is handed to the retry button; the caller's listener is kept separately in
     * retryClickListener.
     */
    private OnClickListener retryListener = new RetryListener(this);

    public DetailErrorView(Context context) {
        super(context);
        initViews();
    }

    public DetailErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DetailErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.detail_error_view, this);
        loadingView = (LoadingFlashView) findViewById(AppResources.IdRes.loading_view);
        // The no-data view uses the not-network image, the not-network tip text, and a
        // click-to-retry button wired to retryListener.
        noDataView = NoDataViewFactory.createView(getContext(), this,
                NoDataViewFactory.EmptyViewImage.create(NoDataViewFactory.ImgType.NOT_NETWORK, 0),
                NoDataViewFactory.EmptyViewHint.create(
                        getContext().getString(AppResources.StringRes.not_network_tip)),
                NoDataViewFactory.ButtonOption.create(new NoDataViewFactory
                        .ButtonAction(
                        getContext().getString(AppResources.StringRes.click_to_retry),
                        retryListener)));

        // The cast assumes createView attached noDataView to this FrameLayout; its params are
        // edited in place so it wraps its content and sits centered.
        FrameLayout.LayoutParams lp = (LayoutParams) noDataView.getLayoutParams();
        lp.width = LayoutParams.WRAP_CONTENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        this.retryClickListener = listener;
    }

    public void showLoading() {
        if (getVisibility() != View.VISIBLE)
            setVisibility(View.VISIBLE);
        // prepare runs only when the loading view was hidden, so repeated showLoading calls do not
        // prepare it again, while startAnim runs on every call.
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.prepare(false);
        }
        if (noDataView.getVisibility() == View.VISIBLE)
            noDataView.setVisibility(View.GONE);
        loadingView.startAnim();
    }

    public void showNoData() {
        if (getVisibility() != View.VISIBLE)
            setVisibility(View.VISIBLE);
        if (loadingView.getVisibility() == View.VISIBLE)
            loadingView.setVisibility(View.GONE);
        if (noDataView.getVisibility() != View.VISIBLE)
            noDataView.setVisibility(View.VISIBLE);

        // stopAnim is called even when the loading view was already gone, halting any animation
        // still running.
        loadingView.stopAnim();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setNoDataConfig(NoDataViewFactory.ButtonOption button, NoDataViewFactory
            .EmptyViewImage
            image,
                                         NoDataViewFactory.EmptyViewHint hint) {
        noDataView.setOptions(button, image, hint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch keeps the page behind the overlay from reacting while loading or
        // showing the error.
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Stopping the animation whenever the overlay becomes invisible or gone means hide needs
        // no separate stop call.
        if (visibility != View.VISIBLE) {
            loadingView.stopAnim();
        }
    }
}
