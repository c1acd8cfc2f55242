/*
 * Shows history articles in a recycler view and hands clicks off to the video detail page. The
 * activity pushes pages in through setArticles, either replacing the list or appending to it, and
 * reads back the oldest watch time so it can ask for the next page. Each bound item gets a click
 * listener that, at click time, builds the detail intent and a video controller sized from the
 * item's image.
 */
package com.ss.android.kids.history;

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

public class HistoryAdapter extends AnimatedRecyclerAdapter {
    /**
     * Package-visible because ItemClickListener checks it for an ArticleClickListener.
     */
    Context context;
    /**
     * Also the inflation parent, and the view that posts the animation re-enable after a full
     * refresh.
     */
    private RecyclerView recyclerView2;
    /**
     * Null until the first setArticles call; getItemCount treats null as empty.
     */
    private List<Article> articles;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    HistoryAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView2 = recyclerView;
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        AsyncImageView image;
        TextView title;
        TextView albumTag;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = (AsyncImageView) itemView.findViewById(R.id.large_image);
            title = (TextView) itemView.findViewById(R.id.video_title);
            albumTag = (TextView) itemView.findViewById(R.id.album_tag);
        }
    }

    void setArticles(List<Article> articles, boolean append) {
        if (append) {
            if (this.articles == null) {
                this.articles = new ArrayList<>();
            }
            this.articles.addAll(articles);
            // The new rows start at the old size: with 20 rows shown and 20 appended, the inserted
            // range is start 20, count 20.
            notifyItemRangeInserted(this.articles.size() - articles.size(), articles.size());
        } else {
            this.articles = articles;
            // A full replace turns the fallback animation off for this redraw, and RefreshRunnable
            // turns it back on once the posted message runs.
            notifyDataSetChanged();
            setAnimateFallback(false);
            recyclerView2.post(new RefreshRunnable(this));
        }
    }

    long getLastWatchTime() {
        // Returns 0 for an empty list, which loadPage reads as a request for the first page rather
        // than an older one.
        if (articles == null || articles.size() == 0) {
            return 0;
        }
        return articles.get(articles.size() - 1).mWatchTime;
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the recycler view with attachToRoot false, so layout params come from
        // it but the view is not added here.
        View view = LayoutInflater.from(context).inflate(R.layout.kid_history_item, recyclerView2, false);
        return new ItemViewHolder(view);
    }

    public void bindItemViewHolder(ItemViewHolder holder, int position) {
        Article article = articles.get(position);

        // Cleared before either branch so a recycled holder never shows the previous item's image.
        ViewUtils.resetImage(holder.image);
        // Items without a large image are not bound; the recycled holder is left cleared.
        if (article == null || article.mLargeImage == null) {
            holder.title.setText(null);
            UIUtils.setViewVisibility(holder.albumTag, View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        ImageUtils.bindImage(holder.image, article.mLargeImage);
        // Set to the article title first; album items then overwrite it with the album name and
        // show the episode count.
        holder.title.setText(article.mTitle);
        holder.itemView.setOnClickListener(new ItemClickListener(this, article, holder));

        if (article.isKidAlbum()) {
            UIUtils.setViewVisibility(holder.albumTag, View.VISIBLE);
            TypefaceHelper.setEpisodeCountText(holder.albumTag, article.hashTag.itemCount);
            holder.title.setText(article.hashTag.name);
        } else {
            UIUtils.setViewVisibility(holder.albumTag, View.GONE);
            holder.title.setText(article.mTitle);
        }
    }

    /**
     * Built at click time so the image size is its current measured size; the controller holds the
     * image view only through a weak reference, so it does not keep the view alive.
     */
    Pair<Intent, VideoController2> buildDetailTransition(Article article, ItemViewHolder holder) {
        Intent detail = new Intent(context, VideoDetailPage.class);
        detail.putExtra("list_type", 6);
        detail.putExtra("category", "video_history");
        detail.putExtra("view_comments", false);
        detail.putExtra("show_write_comment_dialog", false);
        detail.putExtra("history_click_source", "mine_page");
        detail.putExtra("group_flags", article.mGroupFlags);

        VideoController2 controller = new VideoController2();
        controller.article = article;
        controller.width = holder.image.getWidth();
        controller.height = holder.image.getHeight();
        controller.viewRef = new WeakReference<>(holder.image);
        return Pair.create(detail, controller);
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }
}
