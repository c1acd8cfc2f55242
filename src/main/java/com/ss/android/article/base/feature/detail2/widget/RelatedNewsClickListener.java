/*
 * Click listener that passes every click to the RelatedNewsItemHolder it was built with, through
 * handleClick.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.view.View;

class RelatedNewsClickListener implements View.OnClickListener {

    final RelatedNewsItemHolder holder;

    RelatedNewsClickListener(RelatedNewsItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.handleClick(v);
    }
}
