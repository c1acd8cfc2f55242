package com.ss.android.article.base.feature.subscribe.model;

/**
 * An entry of the user's subscribed list with the list's per-entry values (new-item count,
 * text and update time).
 */
public class SubscribeItem {

    public final EntryItem entryItem;
    public final long entryId;
    public int intValue;
    public String strValue;
    public long timeValue;

    public SubscribeItem(EntryItem entryItem) {
        this.entryItem = entryItem;
        this.entryId = entryItem.mId;
    }
}
