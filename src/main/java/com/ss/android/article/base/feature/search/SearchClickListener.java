/*
 * One shared listener for every hot-word view; it passes the tapped view to onHotwordClick, which
 * reads the word from the view's tag.
 */
package com.ss.android.article.base.feature.search;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final SearchFragment owner;

    SearchClickListener(SearchFragment searchFragment) {
        owner = searchFragment;
    }

    @Override
    public void onClick(View v) {
        owner.onHotwordClick(v);
    }
}
