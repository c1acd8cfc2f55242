package com.ss.android.article.base.feature.feed.presenter;

import com.ss.android.article.base.app.AppData;

import java.util.HashMap;
import java.util.Map;

/**
 * The query handler of a list (see {@link ArticleQueryHandler}) that also keeps, per category,
 * where the user stopped reading (the "last read" marker). AppData keeps one shared instance for
 * the marks.
 */
public class FeedPresenter extends ArticleQueryHandler {

    /** Where the user stopped reading in one category. */
    public static class LastRead {
        /** Time the mark was made. */
        public final long marker;
        /** Key of the cell the mark sits on. */
        public final String cellKey;

        public LastRead(long marker, String cellKey) {
            this.marker = marker;
            this.cellKey = cellKey;
        }
    }

    private final Map<String, LastRead> lastReads = new HashMap<>();

    public FeedPresenter() {
        super(null);
    }

    public FeedPresenter(ArticleQueryListener listener) {
        super(listener);
    }

    public synchronized LastRead getLastRead(String categoryKey) {
        return lastReads.get(categoryKey);
    }

    public synchronized void setLastRead(String categoryKey, long marker, String cellKey) {
        lastReads.put(categoryKey, new LastRead(marker, cellKey));
    }

    public synchronized void clearLastRead(String categoryKey) {
        lastReads.remove(categoryKey);
    }

    /**
     * Asks the list of a category to refresh when it is shown next: the category is marked stale,
     * and a shown list reloads a stale category (AppData.isCategoryFresh).
     */
    public synchronized void refreshCategory(String category) {
        if (category != null) {
            AppData.getInstance().setLastRefreshTime(category, 0);
        }
    }
}
