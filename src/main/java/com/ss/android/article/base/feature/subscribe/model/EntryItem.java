package com.ss.android.article.base.feature.subscribe.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A subscribable source (a PGC account): its id, name, icon and whether the user subscribed.
 * There is one instance per id (obtain), so every screen showing the entry sees the same
 * subscribe state.
 */
public class EntryItem {

    private static final Map<Long, EntryItem> sEntries = new HashMap<Long, EntryItem>();

    public final long mId;
    public String mName;
    public String mDescription;
    public String mIconUrl;
    public String mShareUrl;
    public String mWapUrl;
    public int mType;
    public int mSubscribeCount;
    public boolean mShowNewTip;
    public long mGroupId;
    public long mUserId;
    /** True while a subscribe request for this entry is running. */
    public boolean mIsLoading;
    private boolean subscribed;

    private EntryItem(long id) {
        this.mId = id;
    }

    public static EntryItem obtain(long id) {
        synchronized (sEntries) {
            EntryItem item = sEntries.get(id);
            if (item == null) {
                item = new EntryItem(id);
                sEntries.put(id, item);
            }
            return item;
        }
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setUserId(long userId) {
        this.mUserId = userId;
    }

    /** True when only the id is known (nothing was read for it yet). */
    public boolean isIdOnly() {
        return mName == null || mName.length() == 0;
    }
}
