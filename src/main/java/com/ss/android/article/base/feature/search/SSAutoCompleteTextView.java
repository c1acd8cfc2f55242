package com.ss.android.article.base.feature.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * The search box: an auto-complete field whose suggestion list can be kept open (while a dialog
 * about it shows), that tells a listener when the list drops down, and that shows no list while
 * a search is loading.
 */
public class SSAutoCompleteTextView extends AutoCompleteTextView {

    /** Told when the suggestion list drops down. */
    public interface OnShowListener {
        void onShow();
    }

    private OnShowListener onShowListener;
    private boolean dropDownAlwaysVisible;
    private boolean loading;

    public SSAutoCompleteTextView(Context context) {
        super(context);
    }

    public SSAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SSAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnShowListener(OnShowListener listener) {
        this.onShowListener = listener;
    }

    /** Keeps the list open whatever happens to the text or focus. */
    public void setDropDownAlwaysVisiable(boolean alwaysVisible) {
        this.dropDownAlwaysVisible = alwaysVisible;
    }

    public void setIsLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            dismissDropDown();
        }
    }

    @Override
    public boolean enoughToFilter() {
        // History shows for an empty box too.
        return !loading && (getThreshold() <= 0 || super.enoughToFilter() || length() == 0);
    }

    @Override
    public void showDropDown() {
        if (loading) {
            return;
        }
        boolean wasShowing = isPopupShowing();
        super.showDropDown();
        if (!wasShowing && isPopupShowing() && onShowListener != null) {
            onShowListener.onShow();
        }
    }

    @Override
    public void dismissDropDown() {
        if (dropDownAlwaysVisible) {
            return;
        }
        super.dismissDropDown();
    }
}
