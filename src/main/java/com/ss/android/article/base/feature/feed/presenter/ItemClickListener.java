/*
 * Handles a header click: asks the app's feed presenter to refresh this category, clears the stick
 * flag on the cell before the pending item, then forwards the click to the header listener, if one
 * is set.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.view.View;

import com.ss.android.article.base.app.AppData;

class ItemClickListener implements View.OnClickListener {
    final FeedTemplatePresenter presenter;

    ItemClickListener(FeedTemplatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        AppData.getInstance().getFeedPresenter().refreshCategory(presenter.category);
        if (presenter.previousItem != null) {
            presenter.previousItem.isStick = false;
        }
        if (presenter.headerClickListener != null) {
            presenter.headerClickListener.onClick(view);
        }
    }
}
