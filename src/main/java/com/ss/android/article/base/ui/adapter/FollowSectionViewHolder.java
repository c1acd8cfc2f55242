package com.ss.android.article.base.ui.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The view holder of BaseListAdapter rows: finds a row's child views by id once and caches them,
 * with shortcuts to set their text, picture, visibility and click listener.
 */
public class FollowSectionViewHolder extends RecyclerView.ViewHolder {

    /** The row's root view (same as itemView). */
    public final View rootView;
    /** The row's content (the root, or its only child when the root wraps it). */
    public final View contentView;
    private final SparseArray<View> views = new SparseArray<View>();

    public FollowSectionViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        if (itemView instanceof android.view.ViewGroup && ((android.view.ViewGroup) itemView).getChildCount() == 1
                && itemView.getId() == View.NO_ID) {
            this.contentView = ((android.view.ViewGroup) itemView).getChildAt(0);
        } else {
            this.contentView = itemView;
        }
    }

    public View getItemView() {
        return itemView;
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return view;
    }

    public FollowSectionViewHolder setText(int id, CharSequence text) {
        View view = getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public FollowSectionViewHolder setImageUrl(int id, String url) {
        View view = getView(id);
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(url != null ? Uri.parse(url) : null);
        } else if (view instanceof ImageView && url == null) {
            ((ImageView) view).setImageDrawable(null);
        }
        return this;
    }

    public FollowSectionViewHolder setVisible(int id, boolean visible) {
        View view = getView(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public FollowSectionViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        View view = getView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }
}
