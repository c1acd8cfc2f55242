/*
 * Callback contract between a feed list and its host, covering playback state, long clicks on an
 * article item, page scrolls, visibility changes and access to the list's RecyclerView.
 */
package com.ss.android.article.base.feedlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.article.base.feature.model.Article;

public interface ArticleListListener {
    boolean isPlaying();

    boolean onArticleLongClick(View itemView, Article article);

    void onPageScrolled(int position, int offset);

    void onVisibilityChanged(boolean visible);

    public RecyclerView getRecyclerView();

    /**
     * Returns false for both boolean queries and null for the RecyclerView, so callers must cope
     * with a null list.
     */
    public static class NoOpArticleListListener implements ArticleListListener {

        @Override
        public boolean isPlaying() {
            return false;
        }

        @Override
        public boolean onArticleLongClick(View itemView, Article article) {
            return false;
        }

        @Override
        public void onPageScrolled(int position, int offset) {
            return;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            return;
        }

        @Override
        public RecyclerView getRecyclerView() {
            return null;
        }
    }
}
