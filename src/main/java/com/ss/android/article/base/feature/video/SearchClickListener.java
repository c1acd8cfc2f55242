/*
 * Throttled click handler shared by the category icon and the search bar. Both open SearchActivity
 * with the same fixed extras, and only a search bar click logs an event first. Clicks on any other
 * view id do nothing.
 */
package com.ss.android.article.base.feature.video;

import android.content.Intent;
import android.view.View;

import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.search.SearchActivity;
import com.ss.android.common.applog.AppLog;
import com.ss.android.account.helper.ThrottledClickListener;

class SearchClickListener extends ThrottledClickListener {

	/**
	 * Outer Fragment
	 */
	private final TabVideoFragment fragment;

	SearchClickListener(TabVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSafeClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.icon_category
				|| viewId == R.id.search_layout) {
			if (viewId == R.id.search_layout) {
				AppLog.trackEvent("search_tab_enter", "position", "main_top_strip");
			}
			// Uses the context that initTabs stores in the fragment.
			Intent intent = new Intent(fragment.context, SearchActivity.class);
			intent.putExtra("from", "video");
			intent.putExtra("enter_from", "main");
			intent.putExtra("extra_hide_tips", true);
			fragment.startActivity(intent);
		}
	}

}
