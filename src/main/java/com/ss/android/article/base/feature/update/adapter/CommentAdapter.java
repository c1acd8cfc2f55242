/*
 * Inflates and binds comment rows for a RecyclerView item adapter, turning each CommentInfo into a
 * CommentViewHolder. Each holder gets the context, groupId and listener when it is created, so
 * setGroupId and setListener must run before rows are created to reach them. On each bind the
 * row's data is filled in first. The row's onRecycle then runs if its position directly follows
 * one of the marked positions.
 */
package com.ss.android.article.base.feature.update.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.update.comment.CommentViewHolder;
import com.ss.android.article.base.feature.update.model.CommentInfo;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends ItemAdapter {

    private Context context;
    private CommentViewHolder.Listener listener;
    /**
     * Empty by default, so no row is marked until setPositions is called.
     */
    private List<Integer> positions = new ArrayList<>();
    /**
     * Stays -1 until setGroupId is called, and is copied into each holder when it is created.
     */
    private long groupId = -1;


    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
        this.bindHolder((CommentViewHolder) holder, (CommentInfo) item, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return this.createHolder(inflater, parent, viewType);
    }

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public CommentViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(AppResources.LayoutRes.update_comment_item, parent, false);
        CommentViewHolder holder = new CommentViewHolder(view, context, groupId);
        holder.bindViews(view);
        // The listener is read only here, so holders created before setListener keep the older
        // value, which is null by default.
        holder.setListener(this.listener);
        return holder;
    }

    public void bindHolder(CommentViewHolder holder, CommentInfo info, int position) {
        holder.bindComment(position, info);
        // The item directly after a marked position gets special treatment.
        for (Integer recyclePosition : positions) {
            // With positions [3, 7], rows 4 and 8 take this branch. The break stops after the
            // first match, so onRecycle runs at most once per bind.
            if (position == recyclePosition + 1) {
                holder.onRecycle();
                break;
            }
        }
    }


    @Override
    public Object getType() {
        // Returns integer 1 as this adapter's type, which differs from SectionAdapter's 2 and
        // DiggAdapter's class object.
        return 1;
    }

    public void setListener(CommentViewHolder.Listener listener) {
        this.listener = listener;
    }

    public void setPositions(List<Integer> positions) {
        // The list is kept by reference, so later changes to it affect later binds. Passing null
        // makes the next bind throw.
        this.positions = positions;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
