/*
 * Merges feed cell lists by cellKey and tests article group flags for video. The merge builds a
 * key map from one list, then walks the other list. It keeps keyless cells and cells whose key has
 * not been seen. The direction flag decides whether the result is only the fresh new cells or a
 * rewritten old list.
 */
package com.ss.android.article.base.feature.app;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArticleMerger {
    public static List<CellRef> mergeItems(final List<CellRef> oldItems, final List<CellRef> newItems) {
        return mergeItems(oldItems, newItems, true);
    }

    public static List<CellRef> mergeItems(final List<CellRef> oldItems, final List<CellRef> newItems, boolean appendNewToResult) {
        return mergeItems(oldItems, newItems, appendNewToResult,false);
    }

    /**
     * With appendNewToResult true, the result holds only the new cells whose key is absent from
     * oldItems, plus keyless ones: old [a,b] and new [b,c] give [c]. With it false, oldItems is
     * rewritten in place and the possibly shortened newItems is returned, so both lists must be
     * mutable.
     */
    public static List<CellRef> mergeItems(final List<CellRef> oldItems, final List<CellRef> newItems, boolean appendNewToResult, boolean replaceOldItems) {
        List<CellRef> listItems = new ArrayList<CellRef>();
        // Empty new input returns an empty list, not oldItems; empty old input returns the
        // newItems instance itself.
        if (newItems == null || newItems.isEmpty()) {
            return listItems;
        }

        if (oldItems == null || oldItems.isEmpty()) {
            return newItems;
        }

        HashMap<String, CellRef> existItemMap = new HashMap<String, CellRef>();
        List<CellRef> firstList;
        List<CellRef> secondList;

        if (appendNewToResult == false) {
            firstList = newItems;
            secondList = oldItems;
        } else {
            firstList = oldItems;
            secondList = newItems;
        }

        final int firstSize = firstList.size();
        for (int i = 0; i < firstSize; i++) {
            final CellRef item = firstList.get(i);
            if (!StringUtils.isEmpty(item.cellKey)) {
                existItemMap.put(item.cellKey, item);
            }
        }

        final int secondSize = secondList.size();
        CellRef item;
        String key = null;
        for (int i = 0; i < secondSize; i++) {
            item = secondList.get(i);
            if (StringUtils.isEmpty(item.cellKey)) {
                listItems.add(item);
                continue;
            }
            key = item.cellKey;
            if (existItemMap == null) {
                listItems.add(item);
                continue;
            }
            // Recording the key here means a later cell with the same key in the second list is
            // not added again, unless the replace branch below applies.
            if (!existItemMap.containsKey(key)) {
                existItemMap.put(key, item);
                listItems.add(item);
            } else {
                // This branch runs only in old-list mode with replaceOldItems. The matching new
                // cell takes the old cell's place and is taken out of newItems. Example: old [a,b]
                // and new [b,c] leave old as [a,b'] and return [c]; without replace, old becomes
                // [a] and newItems stays [b,c].
                if (appendNewToResult == false && replaceOldItems) {
                    CellRef oldItem = existItemMap.get(key);
                    if (oldItem != null) {
                        listItems.add(oldItem);
                        firstList.remove(oldItem);
                        existItemMap.remove(key);
                    }
                }
            }
        }

        if (appendNewToResult == false) {
            // 合并结果写回 oldItems，返回 newItems
            oldItems.clear();
            oldItems.addAll(listItems);
            return newItems;
        }
        return listItems;
    }

    public static boolean isValidVideoArticle(final Article article) {
        return article != null && hasVideoFlag(article.mGroupFlags) && article.isVideoInfoValid();
    }

    // group flags 中的视频标记位
    public static boolean hasVideoFlag(long flags)
    {
        // Tests bit 0x40 alone: flags 0x41 gives true, and 0x3F gives false.
        boolean result = (flags & 0x40L) == 64L;
        return result;
    }
}
