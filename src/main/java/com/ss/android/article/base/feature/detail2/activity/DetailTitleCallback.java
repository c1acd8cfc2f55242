package com.ss.android.article.base.feature.detail2.activity;

import com.ss.android.common.app.GestureActivity;

/**
 * The swipe-back gesture on the article (web) detail page: it closes the whole page at once,
 * instead of stepping back through the page history, and reports the gesture as the back type.
 */
class DetailTitleCallback implements GestureActivity.OnGestureBackListener {

    final NewDetailActivity activity;

    DetailTitleCallback(NewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGestureBack() {
        activity.finishPage("page_close_gesture");
        return true;
    }
}
