package com.ss.android.article.base.feature.detail.model;

/**
 * One entry of an item list page: the item's type and its group id. Two entries are equal when
 * both match, so a merged page never holds the same item twice.
 */
public class ArticleItem {

    public int type;
    public long groupId;

    public ArticleItem(int type, long groupId) {
        this.type = type;
        this.groupId = groupId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ArticleItem)) {
            return false;
        }
        ArticleItem other = (ArticleItem) o;
        return type == other.type && groupId == other.groupId;
    }

    @Override
    public int hashCode() {
        return 31 * type + (int) (groupId ^ (groupId >>> 32));
    }
}
