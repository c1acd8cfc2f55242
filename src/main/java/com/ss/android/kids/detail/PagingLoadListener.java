/*
 * Loads more related articles when the list reaches an end. scroll 1 asks for items before the
 * first article and scroll 2 for items after the last; other values are ignored. A new loader is
 * made for each request, and its reply goes to the panel's onLoaded.
 */
package com.ss.android.kids.detail;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.kids.ui.paging.PagingRecyclerView;

class PagingLoadListener implements PagingRecyclerView.PagingListener {

    final DetailPanel owner;

    PagingLoadListener(DetailPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onPaging(PagingRecyclerView recyclerView, int scroll) {
        if (scroll == 1) {
            Article headArticle = owner.adapter.getFirstArticle();
            new KidDetailLoader(owner).requestDetail(headArticle, KidDetailLoader.TYPE_HEAD);
        } else if (scroll == 2) {
            Article tailArticle = owner.adapter.getLastArticle();
            new KidDetailLoader(owner).requestDetail(tailArticle, KidDetailLoader.TYPE_TAIL);
        }
    }
}
