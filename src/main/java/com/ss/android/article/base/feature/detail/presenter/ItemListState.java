/*
 * Holds a paged list of ArticleItem entries with its paging flags; mergeFrom folds another state
 * in without duplicates, and removeItem drops an entry by type and group id.
 */
package com.ss.android.article.base.feature.detail.presenter;

import com.ss.android.article.base.feature.detail.model.ArticleItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemListState
{
  public final List<ArticleItem> items = new ArrayList();
  public boolean refreshable = true;
  public boolean hasMore;
  private boolean initialized;
  public int categoryType;
  public boolean endReached;
  public int selectedIndex = -1;
  public boolean fromCache;
  public long lastUpdateTime;
  private int loadCount = 0;
  public int offset = 0;

  /**
   * Appends only items not already present by equals, keeping order; categoryType -1 accepts every
   * type, otherwise only that type. Flags are copied from otherState, its categoryType included,
   * while lastUpdateTime, offset and loadCount are kept. Example: with filter 2 and incoming types
   * 1, 2, 2, only new type-2 items are added.
   */
  public void mergeFrom(ItemListState otherState, int categoryType)
  {
    if (otherState != null) {
      if (!this.initialized)
        this.initialized = true;
      List otherItems = otherState.items;
      if (otherItems != null)
        for (ArticleItem item : otherState.items)
          if (categoryType == -1) {
            if (!this.items.contains(item))
              this.items.add(item);
          }
          else if ((!this.items.contains(item)) && (item.type == categoryType))
            this.items.add(item);

      this.refreshable = otherState.refreshable;
      this.hasMore = otherState.hasMore;
      this.categoryType = otherState.categoryType;
      this.endReached = otherState.endReached;
      this.selectedIndex = otherState.selectedIndex;
      this.fromCache = otherState.fromCache;
    }
  }

  public boolean isEmpty()
  {
    // True only when refreshing is off and there are no items.
    return (!this.refreshable) && (this.items.size() == 0);
  }

  public boolean isInitialized() {
    return this.initialized;
  }

  public int incrementLoadCount() {
    return ++this.loadCount;
  }

  public int getLoadCount() {
    return this.loadCount;
  }

  /**
   * Removes at most the first entry matching both type and group id and returns whether one was
   * found.
   */
  public boolean removeItem(int type, long groupId)
  {
    if ((this.items == null) || (this.items.size() == 0)) {
      return false;
    }
    Iterator iterator = this.items.iterator();
    ArticleItem item;
    do
    {
      if (!iterator.hasNext())
        return false;
      item = (ArticleItem)iterator.next();
    }while ((item.type != type) || (groupId != item.groupId));

    iterator.remove();

    return true;
  }
}
