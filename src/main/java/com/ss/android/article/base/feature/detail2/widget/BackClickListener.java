package com.ss.android.article.base.feature.detail2.widget;

import android.view.View;

/**
 * The back button of the "item deleted" view: passes the tap to the listener the page set.
 */
class BackClickListener implements View.OnClickListener {

    final DeleteView view;

    BackClickListener(DeleteView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.backClickListener != null) {
            view.backClickListener.onClick(v);
        }
    }
}
