package com.ss.android.article.base.feature.update.model;

/**
 * One entry of an update list: the item it shows, with the reason it is in the list and when it
 * was created there.
 */
public class DataList<T> {

    public T item;
    public long id;
    public String reason;
    public long createTime;

    public DataList(T item) {
        this.item = item;
    }
}
