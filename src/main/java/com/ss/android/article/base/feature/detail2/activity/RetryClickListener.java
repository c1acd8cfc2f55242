package com.ss.android.article.base.feature.detail2.activity;

import android.view.View;

/**
 * The retry button of the detail error view loads the article again.
 */
class RetryClickListener implements View.OnClickListener {

    final NewDetailActivity activity;

    RetryClickListener(NewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reloadArticle();
    }
}
