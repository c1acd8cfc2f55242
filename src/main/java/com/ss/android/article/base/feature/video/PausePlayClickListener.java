/*
 * On tap, switches the play icon to the pause drawable, dismisses the retry view and shows the
 * loading view. These UI changes happen even with no callback; the callback is called only when
 * one exists.
 */
package com.ss.android.article.base.feature.video;

import android.view.View;

import com.ss.android.article.base.AppResources;

class PausePlayClickListener implements View.OnClickListener {

    final MediaViewLayout layout;

    PausePlayClickListener(MediaViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.setPlayIconRes(AppResources.DrawableRes.kid_pause);
        layout.dismissRetry();
        layout.showLoadingView();
        if (layout.hasCallback()) {
            layout.callback.onPauseClick(layout, v);
        }
    }
}
