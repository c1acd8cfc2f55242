package com.ss.android.newmedia.browser;

import android.view.View;
import android.widget.TextView;

import com.ss.android.newmedia.R;

/**
 * The "load more" footer of a list, over the footer content view of layout list_footer (a
 * loading animation, footer_loading, and a text, footer_text). It shows one state at a time:
 * hidden, loading, "more" (tap to load), a text such as "no more content", or an error. A tap
 * while not loading calls onLoadMore.
 */
public abstract class LoadMoreViewHolder {
    protected final View itemView;
    /** The loading animation (footer_loading); may be null in other layouts. */
    protected View refreshView;
    /** Same view as refreshView, under the name some footers use. */
    protected View loadingView;
    protected TextView textView;
    protected boolean loading;

    public LoadMoreViewHolder(View itemView) {
        this.itemView = itemView;
        if (itemView != null) {
            refreshView = itemView.findViewById(R.id.footer_loading);
            View text = itemView.findViewById(R.id.footer_text);
            textView = text instanceof TextView ? (TextView) text : null;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!loading) {
                        onLoadMore();
                    }
                }
            });
        }
        loadingView = refreshView;
    }

    /** Asks the list for its next page. */
    protected abstract void onLoadMore();

    public boolean isLoading() {
        return loading;
    }

    public void hide() {
        loading = false;
        setVisible(itemView, false);
    }

    public void showLoading() {
        loading = true;
        setVisible(itemView, true);
        setVisible(loadingView, true);
        if (textView != null) {
            textView.setText(R.string.ss_hint_loading);
        }
    }

    /** Ready for the next page: a tap loads it. */
    public void showMore() {
        showText(R.string.action_more);
    }

    public void showText(int resId) {
        loading = false;
        setVisible(itemView, true);
        setVisible(loadingView, false);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(resId);
        }
    }

    /** The last page failed; a tap retries. */
    public void showError() {
        showText(R.string.click_to_retry);
    }

    public void showNetworkError() {
        showText(R.string.error_no_network);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
