package com.ss.android.article.base.feature.app.web;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the error view from reaching the page under it.
 */
class ErrorTouchListener implements View.OnTouchListener {

    final WebErrorViewClient owner;

    ErrorTouchListener(WebErrorViewClient owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return owner.errorView != null && owner.errorView.getVisibility() == View.VISIBLE;
    }
}
