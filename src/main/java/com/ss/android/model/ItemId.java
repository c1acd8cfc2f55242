/*
 * Holds an item's fixed ids and builds a dedup key from them, preferring the item id: item id 5
 * gives "i_5", and item id 0 with group 9 gives "g_9".
 */
package com.ss.android.model;

public class ItemId {
    public final long mGroupId;
    public final long mItemId;
    public final int mAggrType;

    public ItemId(long id) {
        mGroupId = id;
        mItemId = 0;
        mAggrType = 0;
    }

    public ItemId(long groupId, long itemId, int aggrType) {
        mGroupId = groupId;
        mItemId = itemId;
        mAggrType = aggrType;
    }

    /**
     * Returns false here; Item overrides this to follow isPhony.
     */
    public boolean skipDedup() {
        return false;
    }

    public String getItemKey() {
        if (mItemId > 0) {
            return "i_" + mItemId;
        } else {
            return "g_" + mGroupId;
        }
    }
}
