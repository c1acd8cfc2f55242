/*
 * Tracks how a category page was entered: 1 for a tab click, 2 for a swipe, 0 for none.
 * onTabSelected decides the code and logs an enter_click_ or enter_flip_ event. consumeEnterType
 * hands the code out once and resets it to 0.
 */
package com.ss.android.article.base.feature.video;

import android.support.v4.app.Fragment;

import com.ss.android.article.base.feature.main.TabPagerAdapter;
import com.ss.android.article.base.feature.model.CategoryItem;

class TabPageListener implements TabPagerAdapter.PageSelectCallback {
	/**
	 * Outer Fragment
	 */
	private final TabVideoFragment outer;

	TabPageListener(TabVideoFragment outer) {
		this.outer = outer;
	}

	@Override
	public int consumeEnterType() {
		// For example, enterType 1 returns 1 and clears the field, so an immediate second call
		// returns 0.
		int result = 0;
		if (outer.enterType == 1) {
			outer.enterType = 0;
			result = 1;
		} else if (outer.enterType == 2) {
			outer.enterType = 0;
			result = 2;
		}
		return result;
	}

	@Override
	public void onFragmentLoaded(Fragment fragment) {

	}

	@Override
	public void onTabSelected(int position) {
		// A selection that is neither a click nor the first selection counts as a swipe.
		if (outer.enterType != 1 && !outer.initialSelect) {
			outer.enterType = 2;
		}
		outer.initialSelect = false;
		outer.switchState = 1;
		CategoryItem ci = outer.categories.get(position);
		if (outer.enterType == 1)
			outer.trackCategoryEvent("category", "enter_click_" + ci.categoryId, position);
		else if (outer.enterType == 2) {
			outer.trackCategoryEvent("category", "enter_flip_" + ci.categoryId, position);
		}
	}
}
