package com.ss.android.article.base.ui;

import android.view.View;

/**
 * Told when a view's size changed.
 */
public interface SizeChangedListener {
    void onSizeChanged(View view, int w, int h, int oldw, int oldh);
}
