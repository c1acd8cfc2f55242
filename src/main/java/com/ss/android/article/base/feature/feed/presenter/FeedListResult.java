package com.ss.android.article.base.feature.feed.presenter;

import com.ss.android.account.AccountManager;
import com.ss.android.article.base.feature.model.CellRef;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of a loaded list: its cells, the position the user is at, and the paging cursors
 * and flags. Lists keep one, and AppData keeps a copy per list so the detail page can page
 * through the list it was opened from.
 */
public class FeedListResult {

    public List<CellRef> items = new ArrayList<>();
    /** Index of the item the user opened or is looking at. */
    public int position;
    /** behot_time cursor of the newest loaded item. */
    public long topTime;
    /** behot_time cursor of the oldest loaded item. */
    public long bottomTime;
    /** The server has nothing newer than topTime. */
    public boolean topReached;
    public boolean canLoadMore = true;
    public boolean hasMore = true;
    /** Stored rows exist below bottomTime. */
    public boolean hasLocalMore;
    /** Login state the list was loaded in: 0 logged in, 1 not, -1 unknown. */
    public int loginState = -1;
    public boolean fromCache;
    /** Paged lists (search): offset of the next page and the total the server reported. */
    public int offset;
    public int totalCount;
    /**
     * Repin time of the item the user last looked at in the detail page opened from this list
     * (favourites, history), so the list can scroll back near it; 0 when unknown.
     */
    public long repinTime;

    /** Forgets everything loaded. */
    public void reset() {
        items = new ArrayList<>();
        position = 0;
        topTime = 0;
        bottomTime = 0;
        topReached = false;
        canLoadMore = true;
        hasMore = true;
        hasLocalMore = false;
        loginState = -1;
        fromCache = false;
        offset = 0;
        totalCount = 0;
        repinTime = 0;
    }

    /** Takes over the cursors and flags of another result (the cells are copied by the list). */
    public void update(FeedListResult other) {
        if (other == null) {
            return;
        }
        position = other.position;
        topTime = other.topTime;
        bottomTime = other.bottomTime;
        topReached = other.topReached;
        canLoadMore = other.canLoadMore;
        hasMore = other.hasMore;
        hasLocalMore = other.hasLocalMore;
        loginState = other.loginState;
        fromCache = other.fromCache;
        offset = other.offset;
        totalCount = other.totalCount;
        repinTime = other.repinTime;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    /**
     * Whether the cells can still be shown: there are some, and they were loaded in the login
     * state the user is in now.
     */
    public boolean isValid(List<CellRef> cells, AccountManager accountManager) {
        if (cells == null || cells.isEmpty()) {
            return false;
        }
        if (loginState < 0 || accountManager == null) {
            return true;
        }
        int current = accountManager.isLogin() ? 0 : 1;
        return current == loginState;
    }
}
