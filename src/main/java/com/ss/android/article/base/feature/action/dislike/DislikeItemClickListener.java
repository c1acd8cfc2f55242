/*
 * Handles a tap on a dislike row. It restyles the row from its state before the tap, then has the
 * dialog flip the selection and update the confirm label.
 */
package com.ss.android.article.base.feature.action.dislike;

import android.view.View;
import android.widget.TextView;

import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.ui.adapter.BaseListAdapter;

class DislikeItemClickListener implements BaseListAdapter.ItemClickListener {
    
    final ActionHelper helper;
    
    DislikeItemClickListener (ActionHelper helper) {
        this.helper = helper;
    }
    
    @Override
    public void onItemClick(View v, int position) {
        TextView titleView = (TextView) v.findViewById(AppResources.IdRes.video_dislike_text);
        TextView detailView = (TextView) v.findViewById(AppResources.IdRes.cancel);
        // The check reads the state before toggleSelection inverts it. An unselected row becomes
        // dimmed with its detail text shown; a selected row returns to normal with the detail
        // hidden.
        if (!v.isSelected()) {
            titleView.setTextColor(helper.resources.getColor(AppResources.ColorRes.material_black_38));
            detailView.setVisibility(View.VISIBLE);
        } else {
            titleView.setTextColor(helper.resources.getColor(AppResources.ColorRes.material_black_87));
            detailView.setVisibility(View.GONE);
        }
        // Must come after the styling above, because it inverts isSelected; the label update then
        // counts the new state.
        helper.toggleSelection(v);
        helper.updateConfirmText();
    }
}
