/*
 * Inflates and binds rows that list users, one DiggViewHolder per CommentUser. While binding, it
 * also remembers the item view of the row whose position equals the size of DiggData's item list.
 * getHeaderView hands out that view.
 */
package com.ss.android.article.base.feature.update.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.update.comment.DiggViewHolder;
import com.ss.android.article.base.feature.update.model.CommentUser;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;

public class DiggAdapter extends ItemAdapter {
    private Context context;
    /**
     * Null until a row is bound at that position, and replaced by each later bind there.
     */
    private View headerView;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
        this.bindHolder((DiggViewHolder) holder, (CommentUser) item, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return this.createHolder(inflater, parent, viewType);
    }

    public DiggAdapter(Context context) {
        this.context = context;
    }


    public DiggViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(AppResources.LayoutRes.material_digg_list_item, parent, false);
        DiggViewHolder holder = new DiggViewHolder(view, context);
        holder.bindViews(view);
        return holder;
    }

    public void bindHolder(DiggViewHolder holder, CommentUser info, int position) {
        // Keep the view bound at the position equal to the item count.
        if (position == DiggData.getItems().size()) {
            headerView = holder.getItemView();
        }
        holder.bind(info);
    }


    @Override
    public Object getType() {
        // Reports the CommentUser class object as its type, unlike the integer types of the other
        // two adapters.
        return CommentUser.class;
    }

    public View getHeaderView() {
        // Returns null if no matching row has been bound yet.
        return headerView;
    }
}
