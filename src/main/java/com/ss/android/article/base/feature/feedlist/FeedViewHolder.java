/*
 * Base feed view holder that creates one ActionState on first request and returns that same
 * instance afterwards, so action state stays with the holder across rebinds; recycling does
 * nothing here.
 */
package com.ss.android.article.base.feature.feedlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.action.item.ActionState;
import com.ss.android.action.item.ItemActionSource;

public class FeedViewHolder extends RecyclerView.ViewHolder implements ItemActionSource, RecyclableHolder {
    private ActionState actionState;

    public FeedViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public ActionState getActionState() {
        if (actionState == null) {
            actionState = new ActionState();
        }
        return actionState;
    }

    @Override
    public void onRecycled() {
    }
}
