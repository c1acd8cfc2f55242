/*
 * Turns a cell list into two-column feed rows and maps an adapter position back to a cell's place
 * in the input. pairFeedItems numbers every input cell in refIndex and keeps only identity 2 and 4
 * cells. getFeedRefreshIndex later reads those numbers through the paired list.
 */
package com.ss.android.article.base.feature.feed.ab.twofeed;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.ss.android.article.base.feature.model.CellRef;

import java.util.ArrayList;
import java.util.List;

public class TwoFeedListUtils {

    // 双列配对：类型2的相邻两条配成一对，类型4单独成行，其余类型不保留
    public static List<CellRef> pairFeedItems(List<CellRef> items) {
        // Empty input is returned as-is rather than as a new list.
        if (CollectionUtils.isEmpty(items)) {
            return items;
        }
        CellRef pairCacheCell = null;
        CellRef pivotCacheCell = null;
        List<CellRef> newItems = new ArrayList<>();
        int indexConter = 0;
        for (int i = 0; i < items.size(); i++) {
            CellRef cellRef = items.get(i);
            indexConter++;
            // refIndex is the 1-based input position and is set even on cells that are dropped, so
            // the kept cells can have gaps in their numbering.
            cellRef.refIndex = indexConter;
            if (cellRef.getIdentity() == 2 || cellRef.getIdentity() == 4) {
                // A positive skipPairId drops the cell entirely, so it neither pairs nor starts a
                // pair.
                if (cellRef.skipPairId > 0) {
                    continue; // 跳过该条，不参与配对
                }
                if (cellRef.getIdentity() == 4) {
                    // A pending unpaired identity 2 cell is flushed alone before the identity 4
                    // cell, keeping input order.
                    if (pivotCacheCell != null) {
                        newItems.add(pivotCacheCell);
                        pivotCacheCell = null;
                    }
                    newItems.add(cellRef);
                    continue;
                }
                // Only the first cell of a pair is added to the output; its partner is reached
                // through linkedCell. For identities 2,2,4,2 as A,B,C,D, the rows are A (linked to
                // B), C, D.
                if (pivotCacheCell != null) {
                    pairCacheCell = cellRef;
                    pivotCacheCell.linkedCell = pairCacheCell;
                    newItems.add(pivotCacheCell);
                    pivotCacheCell = null;
                    pairCacheCell = null;
                } else {
                    pivotCacheCell = cellRef;
                    pairCacheCell = null;
                }
            }
        }
        // An odd identity 2 cell left at the end becomes a single-cell row.
        if (pivotCacheCell != null) {
            newItems.add(pivotCacheCell);
        }

        return newItems;
    }

    /**
     * position is 1-based into the paired list. The partner's refIndex is used when there is one,
     * and 0 is returned when position is out of range. In the example above, position 1 gives B's
     * index 2.
     */
    public static int getFeedRefreshIndex(List<CellRef> data, int position) {
        int ret = 0;
        if (!CollectionUtils.isEmpty(data) && position > 0 && position <= data.size()) {
            CellRef cell = data.get(position - 1);
            CellRef cellTmp = cell.linkedCell != null ? cell.linkedCell : cell;
            ret = cellTmp.refIndex;
        }
        return ret;
    }
}
