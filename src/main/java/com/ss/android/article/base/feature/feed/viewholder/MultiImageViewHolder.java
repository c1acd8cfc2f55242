package com.ss.android.article.base.feature.feed.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.base.AppResources;

/**
 * A feed row that shows several images side by side; auto play measures it by its image row.
 */
public class MultiImageViewHolder extends RecyclerView.ViewHolder {

    public final ViewGroup imageContainer;

    public MultiImageViewHolder(View itemView) {
        super(itemView);
        this.imageContainer = (ViewGroup) itemView.findViewById(AppResources.IdRes.image_layout);
    }
}
