/*
 * Adapts CommentData items to CommentViewHolder rows, taking its CommentAdapter2 collaborator from
 * the data source the first time a holder is created. Each new holder gets a CommentActionListener
 * that hands its events to that collaborator. On bind the holder is filled, its action state is
 * tagged with the comment id and possibly recorded, and the selected position is highlighted once.
 */
package com.ss.android.article.base.feature.detail2.comment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.action.item.ActionHolders;
import com.ss.android.action.item.ActionState;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.detail.model.CommentData;
import com.ss.android.common.bus.NotificationListener;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;

public class CommentAdapter extends ItemAdapter {
    CommentAdapter2 callback;
    
    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder viewHolder, final Object o, final int n) {
        this.bindHolder((CommentViewHolder)viewHolder, (CommentData)o, n);
    }
    
    @Override
    public RecyclerView.ViewHolder createViewHolder(final LayoutInflater inflater, final ViewGroup group, final int n) {
        return this.createHolder(inflater, group, n);
    }
    
    public CommentViewHolder createHolder(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final int n) {
        // callback is assigned only here, so a holder must be created before any bind; unless
        // callback was already set, the data source must be a CommentAdapter2 because the next
        // lines read callback.fragmentHost.
        if (this.callback == null && this.dataSource instanceof CommentAdapter2) {
            this.callback = (CommentAdapter2)this.dataSource;
        }
        // Inflated without attaching to the parent, since RecyclerView adds the item view itself.
        final View inflate = layoutInflater.inflate(AppResources.LayoutRes.new_comment_item, viewGroup, false);
        final CommentViewHolder commentViewHolder = new CommentViewHolder(layoutInflater.getContext(), this.callback.fragmentHost, inflate);
        commentViewHolder.setActionListener((NotificationListener)new CommentActionListener(this));
        return commentViewHolder;
    }
    
    public void bindHolder(final CommentViewHolder commentViewHolder, final CommentData commentData, final int n) {
        commentViewHolder.bindData(this.callback.article, commentData);
        final CommentItem comment = commentData.comment;
        // A null action state skips id tagging and recording; otherwise slot 20 gets the comment
        // id as text before the callback decides from the position whether to record the state.
        final ActionState actionState = ActionHolders.getActionState(commentViewHolder);
        if (actionState != null) {
            actionState.setValue(20, String.valueOf(comment.mId));
            if (this.callback.shouldRecord(n, actionState)) {
                this.callback.bindActionState(actionState);
            }
        }
        // The highlight plays once: the selection is cleared to -1, so a later rebind of the same
        // position does not replay it.
        if (n == this.callback.selectedPosition) {
            commentViewHolder.playHighlight();
            this.callback.setSelectedPosition(-1);
        }
    }
    
    @Override
    public Object getType() {
        return CommentData.class;
    }
}
