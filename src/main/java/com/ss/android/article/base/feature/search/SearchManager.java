package com.ss.android.article.base.feature.search;

import android.content.Context;

/**
 * Prepares search when the main screen starts: the hot words are fetched ahead so the search
 * page opens with them.
 */
public class SearchManager {

    private static SearchManager instance;
    private final Context context;

    private SearchManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SearchManager getInstance(Context context) {
        if (instance == null) {
            instance = new SearchManager(context);
        }
        return instance;
    }

    public void initSearch() {
        HotwordProvider.getInstance(context).refresh();
    }
}
