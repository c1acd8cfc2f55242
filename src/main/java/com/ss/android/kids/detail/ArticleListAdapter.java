/*
 * Backs the related-video list on the detail screen. It holds the rows as Article objects, binds
 * each one to a title, duration and cover image, and turns taps into DetailPanel calls through
 * ArticleClickListener or, after setCacheItems, through ItemClickListener. Rows are matched by
 * getItemKey rather than by reference, both for the selection highlight and for the next-item
 * lookups. In cache mode the OfflineVideo list is read by the same index as the article list, so
 * the two lists must line up. setSelectedArticle rebinds only the old and new rows instead of
 * refreshing the whole list.
 */
package com.ss.android.kids.detail;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.app.module.ServiceManager;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.offlinecache.OfflineCacheManager;
import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.base.utils.DurationUtils;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.kids.ui.anim.AnimatedRecyclerAdapter;
import com.ss.android.kids.ui.font.TypefaceHelper;
import com.ss.android.kids.ui.paging.PagingRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ArticleListAdapter extends AnimatedRecyclerAdapter {
    DetailPanel listener;
    private Context context;
    private List<Article> articles = new ArrayList<Article>();
    private List<OfflineVideo> cacheItems;
    private Article selectedArticle;

    /**
     * Set by setCacheItems and never reset in this class; it switches covers to local files and
     * clicks to ItemClickListener.
     */
    private boolean useCacheItems;

    public class ArticleViewHolder extends RecyclerView.ViewHolder {
        AsyncImageView coverImage;
        TextView titleView;
        TextView durationView;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            coverImage = (AsyncImageView) itemView.findViewById(R.id.video_image);
            titleView = (TextView) itemView.findViewById(R.id.video_title);
            durationView = (TextView) itemView.findViewById(R.id.video_time);
        }
    }

    ArticleListAdapter(Context context, DetailPanel listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Operation 0 adopts the given list as the backing list, 1 prepends it and 2 appends it; any
     * other value is ignored. For example, appending 5 onto 10 rows grows the list to 15, and the
     * insert is reported at 15 - 5 = 10 for 5 items.
     */
    void updateArticles(List<Article> articles, int operation) {
        if (operation == 0) {
            this.articles = articles;
            notifyDataSetChanged();
        }
        else if (operation == 1) {
            this.articles.addAll(0, articles);
            notifyItemRangeInserted(0, articles.size());
        }
        else if (operation == 2) {
            this.articles.addAll(articles);
            notifyItemRangeInserted(this.articles.size() - articles.size(), articles.size());
        }
    }

    /**
     * Appends each cached video's article so that row i and cacheItems entry i describe the same
     * video, which holds only when the article list was empty beforehand; no change notification
     * is sent here.
     */
    void setCacheItems(List<OfflineVideo> offlineItems) {
        this.cacheItems = offlineItems;
        for (OfflineVideo item : offlineItems) {
            this.articles.add(item.article);
        }
        useCacheItems = true;
    }

    /**
     * Resets the rows and the selection only; the cache list and the cache mode stay as they were,
     * and no change notification is sent.
     */
    void clear() {
        articles.clear();
        selectedArticle = null;
    }

    void setSelectedArticle(Article article) {
        int previousSelectedPosition = -1;
        // The old row is located before the selection changes, because afterwards only the new key
        // is known.
        if (selectedArticle != null) {
            previousSelectedPosition = indexOfArticle(articles, selectedArticle);
        }

        selectedArticle = article;
        int currentSelectedPosition = indexOfArticle(articles, article);

        // Both rows are rebound so the old one loses the selected background and the new one gains
        // it; a row that is not found is skipped.
        if (previousSelectedPosition != -1) {
            rebindPosition(previousSelectedPosition);
        }

        if (currentSelectedPosition != -1) {
            rebindPosition(currentSelectedPosition);
        }
    }

    /**
     * Rebinds a visible row in place after mapping the article index through toAdapterPosition.
     * Nothing happens for an off-screen row or when the list is not a PagingRecyclerView.
     */
    private void rebindPosition(int articlePosition) {
        if (recyclerView != null && recyclerView instanceof PagingRecyclerView) {
            int pagingPosition = ((PagingRecyclerView) recyclerView).toAdapterPosition(articlePosition);
            ArticleViewHolder holder = (ArticleViewHolder) recyclerView.findViewHolderForAdapterPosition(pagingPosition);
            if (holder != null) {
                bindArticleViewHolder(holder, articlePosition);
            }
        }
    }

    Article getFirstArticle() {
        return articles.size() > 0 ? articles.get(0) : null;
    }

    Article getLastArticle() {
        return articles.size() > 0 ? articles.get(articles.size() - 1) : null;
    }

    /**
     * True when nothing is selected, the list is empty, or the last row's key differs from the
     * selected one.
     */
    boolean isSelectedNotLast() {
        return selectedArticle == null || articles.size() <= 0
                || !articles.get(articles.size() - 1).getItemKey().equals(selectedArticle.getItemKey());
    }

    Article getNextArticle() {
        // With no selection or an unknown one, indexOfArticle gives -1, so position becomes 0 and
        // the first article is returned; past the last row the result is null.
        int position = indexOfArticle(articles, selectedArticle) + 1;
        return articles.size() > 0 && position < articles.size() ? articles.get(position) : null;
    }

    OfflineVideo getNextCacheItem() {
        // Uses the article index to pick from cacheItems, so it relies on both lists sharing
        // positions.
        int position = indexOfArticle(articles, selectedArticle) + 1;
        return cacheItems.size() > 0 && position < cacheItems.size() ? cacheItems.get(position) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindArticleViewHolder((ArticleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createArticleViewHolder(parent, viewType);
    }

    public ArticleViewHolder createArticleViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.kid_detail_list_item, parent, false);
        ArticleViewHolder holder = new ArticleViewHolder(view);
        holder.durationView.setTypeface(TypefaceHelper.getTypeface());
        return holder;
    }

    public void bindArticleViewHolder(ArticleViewHolder holder, int position) {
        Article article = articles.get(position);
        // Non-video articles get a blank title and duration so that a recycled holder keeps no old
        // text.
        if (article.hasVideo()) {
            holder.titleView.setText(article.mTitle);
            holder.durationView.setText(DurationUtils.formatDuration(article.mVideoDuration));
        } else {
            holder.titleView.setText("");
            holder.durationView.setText("");
        }
        // With no selected article, no row shows the selected background.
        if (selectedArticle != null && article.getItemKey().equals(selectedArticle.getItemKey())) {
            holder.itemView.setBackgroundResource(R.drawable.kid_detail_cell_bg_selected);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.kid_detail_cell_bg);
        }

        // The cover is reset before binding because holders are reused and a row may end up
        // without any image.
        ViewUtils.resetImage(holder.coverImage);
        if (useCacheItems) {
            OfflineVideo cacheItem = cacheItems != null ? cacheItems.get(position) : null;
            OfflineCacheManager cacheManager = ServiceManager.getService(OfflineCacheManager.class);
            if (cacheManager != null && cacheItem != null) {
                // The cached cover is loaded from a local file path built from the cache directory
                // and the video id.
                Uri uri = Uri.parse("file://" + cacheManager.getCacheDir() + cacheItem.videoId);
                holder.coverImage.setImageURI(uri);
            }

            // The handler is set even when no cache entry was found; ItemClickListener then
            // ignores the click.
            holder.itemView.setOnClickListener(new ItemClickListener(this, cacheItem));
        } else {
            ImageInfo info = article.mMiddleImage;
            // Falls back to the first image in the list when the article has no middle image.
            if (info == null && article.mImageInfoList != null && !article.mImageInfoList.isEmpty()) {
                info = article.mImageInfoList.get(0);
            }

            if (info != null) {
                ImageUtils.bindImage(holder.coverImage, info);
                holder.coverImage.setTag(R.id.tag_image_info, info);
            }

            holder.itemView.setOnClickListener(new ArticleClickListener(this, article));
        }
    }

    /**
     * Linear search by item key that returns the first match, or -1 for a null list, a null
     * article or no match.
     */
    static int indexOfArticle(List<Article> list, Article article) {
        if (list == null || article == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getItemKey().equals(article.getItemKey())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }
}
