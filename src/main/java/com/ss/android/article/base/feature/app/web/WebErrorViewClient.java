/*
 * Shows a full-size no-network view over a WebView when a load fails, and hides it after a load
 * finishes without error. While an error is shown, a refresh listener stays registered on the
 * event bus. It is unregistered after a clean load or, through RetryListener, when a
 * LifecycleActivity host is destroyed. The error view is created once and afterwards only shown,
 * restyled or hidden.
 */
package com.ss.android.article.base.feature.app.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ss.android.article.base.R;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.common.app.BaseActivity;
import com.ss.android.common.app.LifecycleActivity;
import com.ss.android.common.app.LifecycleCallback;
import com.ss.android.common.bus.EventBus;
import com.ss.android.common.bus.NotificationListener;
import com.ss.android.ripple.compat.DialogFactory;
import com.ss.android.ripple.compat.ThemeUtils;

/**
 * 加载页面出现错误时，提供友好的反馈
 */
public class WebErrorViewClient extends WebViewClient {

    /**
     * True from the first onPageStarted until onPageFinished, so extra starts within one load do
     * not clear an error already recorded.
     */
    private boolean pageLoading;
    private LifecycleCallback lifecycleListener;
    /**
     * Error code of the current load, or 0 when none was seen.
     */
    int errorCode;
    View errorView;
    NotificationListener refreshCallback;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if ( ! pageLoading ) {
            errorCode = 0;
            pageLoading = true;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        pageLoading = false;
        // Hides the view only when no error was recorded since the load began; a failed load keeps
        // the view shown.
        if (errorView != null && errorCode == 0) {
            hideErrorView(errorView);
            if (refreshCallback != null) {
                EventBus.unregister(
                    DialogFactory.eventType, refreshCallback);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        showErrorView(view, errorCode, description, failingUrl);
    }

    private void showErrorView(WebView view, int errorCode, String desc, String failingUrl) {
        if (view == null || view.getContext() == null) {
            return;
        }

        // A repeated error with the same code is ignored while the view is attached.
        if (errorCode == this.errorCode && errorView != null && errorView.getParent() != null) {
            return;
        }

        if ( refreshCallback == null ) {
            refreshCallback = new NetworkRefreshListener(this);
        } else {
            // Unregisters before registering again, so the same listener is never on the bus
            // twice.
            EventBus.unregister(DialogFactory.eventType, refreshCallback);
        }
        EventBus.register(DialogFactory.eventType, refreshCallback);

        final Context context = view.getContext();
        // The view is built and attached only on the first error, and later errors reuse it. It
        // takes the WebView's width and height at that moment.
        if ( null == errorView) {
            final String message = context.getString(R.string.not_network_tip);
            errorView = NoDataViewFactory.createView(context, view,
                NoDataViewFactory.EmptyViewImage.create(NoDataViewFactory.ImgType.NOT_NETWORK),
                NoDataViewFactory.EmptyViewHint.create(message),
                NoDataViewFactory.ButtonOption.create(new NoDataViewFactory.ButtonAction(context.getString(R.string.click_to_retry),
                    new RetryClickListener(WebErrorViewClient.this)))
            );
            errorView.setOnTouchListener(new ErrorTouchListener(this));
            if (errorView.getParent() == null) {
                view.addView(errorView, view.getWidth(), view.getHeight());
            }

            // The lifecycle listener is added at most once per client.
            if (context instanceof LifecycleActivity && lifecycleListener == null) {
                // 随Activity生命周期注销刷新监听
                lifecycleListener = new RetryListener(this);
                ((LifecycleActivity)context).addLifecycleListener(lifecycleListener);
            }
        }

        // Stored for the duplicate check above and for the check in onPageFinished.
        this.errorCode = errorCode;
        applyErrorViewTheme();

        errorView.setVisibility(View.VISIBLE);
    }

    void applyErrorViewTheme() {
        // Skips theming when the view is detached or its BaseActivity host is not active.
        if (errorView == null || errorView.getParent() == null) {
            return;
        }
        if (errorView.getContext() != null) {
            final Context context = errorView.getContext();
            BaseActivity activity = context instanceof BaseActivity ?
                (BaseActivity) context : null;
            if (activity != null && !activity.isActive()) {
                return;
            }
        }
        final Context app = BaseApplication.getInstance();
        errorView.setBackgroundColor(
            ThemeUtils.getColor(app, R.color.detail_activity_bg_color, false));
        if (errorView instanceof RelativeLayout) {
            ((RelativeLayout)errorView).setGravity(Gravity.CENTER);
        }
    }

    private void hideErrorView(View errorView) {
        if (errorView == null) {
            return;
        }
        // The view stays attached but gone, ready for showErrorView to show it again.
        errorView.setVisibility(View.GONE);
    }
}
