/*
 * Limits the pgc name view of a FeedCellBottomView so that it ends 8dp before the watch count text
 * begins, recomputing the limit whenever the name view's size changes.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.ui.SizeChangedListener;

class PgcNameWidthListener implements SizeChangedListener {
    final FeedCellBottomView owner;
    PgcNameWidthListener(FeedCellBottomView owner) {
        this.owner = owner;
    }

    @Override
    public void onSizeChanged(View view, int w, int h, int oldw, int oldh) {
        if (owner.watchCountText != null && owner.pgcNameText != null) {
            // For example, watch left at 300px, name left at 100px and 8dp equal to 24px at
            // density 3 give a maximum of 176px. A gap of zero or less keeps the old maximum
            // width.
            int maxWidth = owner.watchCountText.getLeft() - owner.pgcNameText.getLeft() - (int) UIUtils.dip2Px(owner.getContext(), 8);
            if (maxWidth > 0) {
                owner.pgcNameText.setMaxWidth(maxWidth);
            }
        }
    }
}
