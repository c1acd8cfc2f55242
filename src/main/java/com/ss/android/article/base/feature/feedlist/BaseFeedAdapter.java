/*
 * Base for feed item adapters that take their context from the presenter they are bound to, so
 * bindPresenter must run before either field is read.
 */
package com.ss.android.article.base.feature.feedlist;

import android.content.Context;

import com.ss.android.article.base.feature.feed.presenter.FeedTemplatePresenter;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;

public abstract class BaseFeedAdapter<VH extends FeedViewHolder> extends ItemAdapter<VH, CellRef, Object> {
    protected Context context;
    protected FeedTemplatePresenter presenter;

    public void bindPresenter(FeedTemplatePresenter presenter) {
        this.presenter = presenter;
        this.context = presenter.context;
    }
}
