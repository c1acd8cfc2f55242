/*
 * Item decoration for the owner's video list that keeps the spacing set up in its parent class and
 * changes only the top offset of one item.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.ui.view.recyclerview.SpacingItemDecoration;

class HeaderSpacingDecoration extends SpacingItemDecoration {
  final UgcVideoListFragment owner;

  HeaderSpacingDecoration(UgcVideoListFragment owner, int left, int top, int right, int bottom) {
    super(left, top, right, bottom);
    this.owner = owner;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // Extra top spacing for the first item after the header views.
    if (parent.getChildLayoutPosition(view) == owner.recyclerView.getHeaderViewsCount()) {
      // The base top spacing is replaced, not added to; with two header views, the item at layout
      // position 2 gets exactly 16 dp converted to pixels, and every other item keeps the base
      // offsets.
      outRect.top = (int) UIUtils.dip2Px(owner.activityContext, 16.0F);
    }
  }
}
