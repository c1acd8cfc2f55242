/*
 * Shows favorite articles as cover-and-title cards in a RecyclerView. Pages arrive through
 * setItems, which either appends to the list or replaces it. getLastFavTime hands the oldest
 * fav_time shown back as the cursor for the next page. bindItem clears each recycled holder before
 * filling it. A click builds an intent and video controller pair with buildDetailPair, and the
 * hosting context opens it.
 */
package com.ss.android.kids.favorite;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.detail2.VideoDetailPage;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.VideoController2;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.kids.ui.anim.AnimatedRecyclerAdapter;
import com.ss.android.kids.ui.font.TypefaceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends AnimatedRecyclerAdapter {

    Context context;
    private List<Article> items;
    /**
     * This view is both the parent for inflation and the queue for the posted EmptyStateRunnable.
     */
    private RecyclerView recyclerView2;

    FavoriteAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView2 = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FavoriteViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Append example: 20 items shown plus 20 new notifies an insert of 20 items at position 20.
     * Replace refreshes everything and holds the animate-fallback flag off until the posted
     * runnable turns it on again on a later queue turn, so the order of the last three lines
     * matters.
     */
    void setItems(List<Article> items, boolean append) {
        if (append) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.addAll(items);
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        } else {
            this.items = items;
            notifyDataSetChanged();
            setAnimateFallback(false);
            recyclerView2.post(new EmptyStateRunnable(this));
        }
    }

    /**
     * Returns 0 when there are no items, which the load path treats as a request for the first
     * page. Otherwise the last item is the oldest, because every page is read in fav_time
     * descending order.
     */
    long getLastFavTime() {
        if (items == null || items.size() == 0) {
            return 0;
        }
        return items.get(items.size() - 1).mFavTime;
    }

    public FavoriteViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against recyclerView2 rather than parent, without attaching. viewType is
        // ignored because every card uses one layout.
        final View mView = LayoutInflater.from(context).inflate(R.layout.kid_history_item, recyclerView2, false);
        return new FavoriteViewHolder(mView);
    }


    public void bindItem(final FavoriteViewHolder holder, int position) {
        final Article item = items.get(position);
        // Null items and items without a large image are left blank.
        ViewUtils.resetImage(holder.coverImage);
        // A recycled holder keeps the previous item's listener and text, so every field is cleared
        // before the item is checked.
        holder.itemView.setOnClickListener(null);
        holder.titleView.setText(null);
        UIUtils.setViewVisibility(holder.albumTagView, View.GONE);
        if (item != null && item.mLargeImage != null) {
            ImageUtils.bindImage(holder.coverImage, item.mLargeImage);
            holder.itemView.setOnClickListener(new ItemClickListener(this, item, holder));
            // An album favorite shows its tag's name and episode count instead of the article
            // title.
            if (item.isKidAlbum()) {
                UIUtils.setViewVisibility(holder.albumTagView, View.VISIBLE);
                TypefaceHelper.setEpisodeCountText(holder.albumTagView, item.hashTag.itemCount);
                holder.titleView.setText(item.hashTag.name);
            } else {
                UIUtils.setViewVisibility(holder.albumTagView, View.GONE);
                holder.titleView.setText(item.mTitle);
            }
        }
    }

    public static final class FavoriteViewHolder extends RecyclerView.ViewHolder {

        AsyncImageView coverImage;
        TextView titleView, albumTagView;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            coverImage = (AsyncImageView) itemView.findViewById(R.id.large_image);
            titleView = (TextView) itemView.findViewById(R.id.video_title);
            albumTagView = (TextView) itemView.findViewById(R.id.album_tag);
        }
    }




    /**
     * This runs at click time, so the controller gets the cover's current size. The weak reference
     * lets the cover view be collected while the controller still exists.
     */
    Pair<Intent, VideoController2> buildDetailPair(Article item, FavoriteViewHolder holder) {
        Intent intent = new Intent(context, VideoDetailPage.class);
        intent.putExtra("list_type", 2);
        intent.putExtra("category", "favorite");
        intent.putExtra("view_comments", false);
        intent.putExtra("show_write_comment_dialog", false);
        intent.putExtra("group_flags", item.mGroupFlags);
        VideoController2 controller = new VideoController2();
        controller.article = item;
        controller.width = holder.coverImage.getWidth();
        controller.height = holder.coverImage.getHeight();
        controller.viewRef = new WeakReference<>(holder.coverImage);
        return Pair.create(intent, controller);
    }

    @Override
    public int getItemCount() {
        // Returns zero until the first setItems call.
        return items == null ? 0 : items.size();
    }

}
