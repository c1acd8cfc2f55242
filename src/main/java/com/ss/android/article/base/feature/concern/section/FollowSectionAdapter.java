/*
 * Item adapter for the day-header rows of the follow list. It inflates tab_follow_section_item
 * views and fills each one with the day label that TabFollowUtils.formatDay gives for its cell's
 * time.
 */
package com.ss.android.article.base.feature.concern.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrorio.android.R;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.adapter.FollowSectionViewHolder;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;

public class FollowSectionAdapter extends ItemAdapter {
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
        // The host must pass a FollowSectionViewHolder from createViewHolder and a CellRef item,
        // or the casts fail.
        bindItem((FollowSectionViewHolder)holder, (CellRef)item, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createItemView(inflater, parent, viewType);
    }

    public FollowSectionViewHolder createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.tab_follow_section_item, parent, false);
        return new FollowSectionViewHolder(itemView);
    }

    public void bindItem(FollowSectionViewHolder holder, CellRef item, int position) {
        // A cell without an article is left unbound, so the holder keeps whatever it already
        // shows.
        if (item.article != null) {
            holder.setText(R.id.follow_section_item_text, TabFollowUtils.formatDay(item.article.mBehotTime));
            //只有第一个item不显示顶部分割线
            holder.setVisible(R.id.follow_section_item_divider_h, position != 0);
        }
    }

    @Override
    public Object getType() {
        return 7;
    }
}
