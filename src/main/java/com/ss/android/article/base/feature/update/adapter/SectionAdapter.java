/*
 * Inflates section heading rows and writes a CommentInfo's title into the heading text view. The
 * holders need no context or listener, so the adapter keeps no state.
 */
package com.ss.android.article.base.feature.update.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.update.model.CommentInfo;
import com.ss.android.article.base.ui.adapter.FollowSectionViewHolder;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;

public class SectionAdapter extends ItemAdapter {

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
        this.bindHolder((FollowSectionViewHolder) holder, (CommentInfo) item, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return this.createHolder(inflater, parent, viewType);
    }


    public FollowSectionViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(AppResources.LayoutRes.update_comment_section_item, parent, false);
        // Unlike the comment and digg adapters, there is no bindViews step here; binding goes
        // straight through setText on the holder.
        FollowSectionViewHolder holder = new FollowSectionViewHolder(view);
        return holder;
    }

    public void bindHolder(FollowSectionViewHolder holder, CommentInfo info, int position) {
        // A null info throws here, because title is read without a check.
        holder.setText(AppResources.IdRes.update_section_title, (CharSequence) info.title);
    }


    @Override
    public Object getType() {
        // Integer 2 sets section rows apart from CommentAdapter's type 1.
        return 2;
    }

}
