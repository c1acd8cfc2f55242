/*
 * Handles taps on the category strip. Reselecting a tab scrolls the current page with type 1. A
 * new click marks the entry as a click, switches the pager, closes the stay time of the old
 * category and starts timing the new one.
 */
package com.ss.android.article.base.feature.video;

import com.ss.android.article.base.feature.category.activity.CategoryTabStrip;
import com.ss.android.article.base.feature.model.CategoryItem;

class TabClickListener implements CategoryTabStrip.OnTabClickListener {
	/**
	 * Outer Fragment
	 */
	private final TabVideoFragment outer;

	TabClickListener(TabVideoFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onTabReselected(int position) {
		outer.scrollCurrentFragment(1);
	}

	@Override
	public void onTabClicked(int position) {
		// These are set before setCurrentItem, so any selection callback it triggers sees a click
		// rather than a swipe or the initial selection.
		outer.switchState = 2;
		outer.enterType = 1;
		outer.initialSelect = false;
		outer.viewPager.setCurrentItem(position);
		// Positions past the end of the list switch the pager but record no category.
		if (position < outer.categories.size()) {
			CategoryItem category = outer.categories.get(position);
			if (category != null) {
				outer.reportStayTime();
				outer.enterTime = System.currentTimeMillis();
				outer.lastCategoryId = category.categoryId;
				outer.notifyCategoryChanged();
			}
		}
	}
}
