/*
 * Turns a delete-button click into a call to the adapter's ItemDeleteListener with the row's
 * layout position.
 */
package com.ss.android.offline.offline;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.account.helper.ThrottledClickListener;

class PositionClickListener extends ThrottledClickListener {
	final OfflineAdapter2 adapter;

	PositionClickListener(OfflineAdapter2 offlineAdapter) {
		this.adapter = offlineAdapter;
	}

	@Override
	public void onSafeClick(View view) {
		// The button's direct parent must be the RecyclerView's child, because only then are its
		// layout params RecyclerView.LayoutParams; otherwise the click does nothing.
		ViewGroup parent = (ViewGroup) view.getParent();
		ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();

		if (layoutParams instanceof RecyclerView.LayoutParams) {
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)layoutParams;
			int position = params.getViewLayoutPosition();
			// With no listener set, the click is ignored.
			if (adapter.callback != null) {
				adapter.callback.onDelete(position);
			}
		}
	}
}
