package com.ss.android.article.base.feature.category.activity;

import com.ss.android.article.base.feature.app.web.ArticleWebFragment;

/**
 * The page of a web category (article type 5) inside CategoryActivity: an article web page
 * whose address and options come from the arguments CategoryActivity sets.
 */
public class CategoryFragment extends ArticleWebFragment {

    /** Visibility events are sent only when the page may run scripts. */
    @Override
    public boolean shouldReportVisibility() {
        return getArguments() != null && getArguments().getBoolean("support_js", false);
    }
}
