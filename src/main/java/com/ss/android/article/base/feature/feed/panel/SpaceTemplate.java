/*
 * Provides an empty placeholder row for view type 0. createHolder wraps a bare Space view in a
 * SpaceHolder, and bindSpace hides it on every bind, so the cell's content is never read.
 * SpaceHolder reports a null ActionState.
 */
package com.ss.android.article.base.feature.feed.panel;

import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.action.item.ActionState;
import com.ss.android.article.base.feature.feedlist.BaseFeedAdapter;
import com.ss.android.article.base.feature.feedlist.FeedViewHolder;
import com.ss.android.article.base.feature.model.CellRef;

public class SpaceTemplate extends BaseFeedAdapter {

    @Override
    public Object getType() {
        return getViewType();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object cellObj, int pos) {
        CellRef cell = (CellRef) cellObj;
        SpaceHolder spaceHolder = (SpaceHolder) holder;
        bindSpace(spaceHolder, cell, pos);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parentView, int viewType) {
        return this.createHolder(inflater, parentView, viewType);
    }

    public SpaceHolder createHolder(LayoutInflater inflater, ViewGroup container, int viewType) {
        return new SpaceHolder(new Space(inflater.getContext()));
    }

    public void bindSpace(SpaceHolder holder, CellRef cell, int pos) {
        // Sets the view to GONE (8) on every bind, so the placeholder takes no space whatever the
        // cell holds.
        UIUtils.setViewVisibility(holder.itemView, 8);
    }

    public Integer getViewType() {
        return 0;
    }
    /**
     * Minimal FeedViewHolder around the Space view with no action state.
     */
    static class SpaceHolder extends FeedViewHolder {
        SpaceHolder(View itemView) {
            super(itemView);
        }
        @Override
        public ActionState getActionState() {
            return null;
        }
    }

}
