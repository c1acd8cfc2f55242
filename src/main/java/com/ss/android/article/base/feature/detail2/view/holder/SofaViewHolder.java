/*
 * Wraps a row view and its rob_sofa text child, switching the row between visible and gone;
 * binding a null article hides it.
 */
package com.ss.android.article.base.feature.detail2.view.holder;

import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.model.Article;

/**
 * Sofa view holder
 */
public class SofaViewHolder {
    public View rootView;
    public TextView robSofaText;

    public SofaViewHolder(View view) {
        rootView = view;
        robSofaText = (TextView) view.findViewById(AppResources.IdRes.rob_sofa);

    }

    public void setVisible(boolean show) {
        UIUtils.setViewVisibility(rootView, show ? View.VISIBLE : View.GONE);
    }

    public void bindArticle(Article article) {
        // Only a null article changes anything; a non-null article leaves the current visibility
        // as it was.
        if (article == null) {
            setVisible(false);
        }
    }

}
