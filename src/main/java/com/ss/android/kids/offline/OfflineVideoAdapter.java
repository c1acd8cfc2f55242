/*
 * Binds the offline video list to grid cells. setVideos and setDeleteMode each store their input
 * and call refreshList, which rebinds every cell with the animation fallback off and posts
 * EmptyStateRunnable to turn it back on. Each bind creates new click and delete listeners for the
 * bound entry and holder. Those listeners read this adapter's package-visible context, list, cache
 * service and visibility listener directly, so a deletion changes the same list in place.
 */
package com.ss.android.kids.offline;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.detail2.VideoDetailPage;
import com.ss.android.article.base.feature.video.VideoController2;
import com.ss.android.article.base.offlinecache.OfflineCacheManager;
import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.image.AsyncImageView;
import com.ss.android.kids.page.VisibilityListener;
import com.ss.android.kids.ui.anim.AnimatedRecyclerAdapter;
import com.ss.android.kids.ui.font.TypefaceHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public class OfflineVideoAdapter extends AnimatedRecyclerAdapter {

    Context context;
    /**
     * Null until setVideos is first called, and getItemCount treats null as zero items;
     * DeleteClickListener removes entries from this same list object.
     */
    List<OfflineVideo> videos;
    private ExtendRecyclerView recyclerView4;
    /**
     * Fetched once at construction; binding builds thumbnail paths from its cache directory, and
     * DeleteClickListener deletes files through it.
     */
    OfflineCacheManager videoService;
    /**
     * Set only when the context implements VisibilityListener; while null, DeleteClickListener
     * skips the empty-list notification.
     */
    VisibilityListener listener;

    private boolean deleteMode = false;

    OfflineVideoAdapter(Context context, ExtendRecyclerView recyclerView) {
        this.context = context;
        this.recyclerView4 = recyclerView;

        videoService = ServiceManager.getService(OfflineCacheManager.class);
        if (context instanceof VisibilityListener) {
            listener = (VisibilityListener) context;
        }
    }

    void setVideos(List<OfflineVideo> videos) {
        this.videos = videos;
        refreshList();
    }

    void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        refreshList();
    }


    private void refreshList() {
        notifyDataSetChanged();
        // The fallback is turned off for the rebind triggered here and turned back on only when
        // the posted EmptyStateRunnable runs later on the view's queue.
        setAnimateFallback(false);
        recyclerView4.post(new EmptyStateRunnable(this));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOfflineViewHolder((OfflineViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOfflineViewHolder(parent, viewType);
    }

    public OfflineViewHolder createOfflineViewHolder(ViewGroup parent, int viewType) {
        // The recycler view is passed as parent only for layout parameters; attachToRoot is false
        // because RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.kid_offline_item, recyclerView4, false);

        return new OfflineViewHolder(itemView);
    }

    public void bindOfflineViewHolder(OfflineViewHolder holder, int position) {
        // An entry with no video or article clears the recycled holder's image, text and
        // listeners, then returns early.
        OfflineVideo video = videos.get(position);
        if (video == null || video.article == null) {
            ViewUtils.resetImage(holder.thumbnail);
            holder.titleView.setText("");
            UIUtils.setViewVisibility(holder.albumTagView, View.GONE);
            holder.itemView.setOnClickListener(null);
            holder.deleteView.setOnClickListener(null);
            return;
        }
        Uri uri = Uri.parse("file://" + videoService.getCacheDir() + video.videoId);

        ViewUtils.resetImage(holder.thumbnail);
        holder.thumbnail.setImageURI(uri);
        holder.titleView.setText(video.title);

        holder.itemView.setOnClickListener(new VideoClickListener(this, video, holder));

        // An album cell shows its child count as the episode count, so three children display 3,
        // and uses the hashtag name in place of the title set above.
        if (video.article.isKidAlbum()) {
            UIUtils.setViewVisibility(holder.albumTagView, View.VISIBLE);
            TypefaceHelper.setEpisodeCountText(holder.albumTagView, video.children.size());
            holder.titleView.setText(video.article.hashTag.name);
        } else {
            UIUtils.setViewVisibility(holder.albumTagView, View.GONE);
            holder.titleView.setText(video.article.mTitle);
        }

        // Visibility follows the current delete mode, but the listener is attached in every case,
        // so it is already in place when the mode turns on.
        UIUtils.setViewVisibility(holder.deleteView, deleteMode ? View.VISIBLE : View.GONE);
        holder.deleteView.setOnClickListener(new DeleteClickListener(this, video, holder));
    }

    /**
     * Pairs a detail-page intent carrying fixed extras with a controller that holds the article,
     * the offline entry, the thumbnail's size at call time, and a weak reference to the thumbnail
     * view, so the controller does not keep that view from being collected.
     */
    Pair<Intent, VideoController2> buildPlayIntent(OfflineVideo video, OfflineViewHolder holder) {
        Intent intent = new Intent(context, VideoDetailPage.class);
        intent.putExtra("list_type", 12);
        intent.putExtra("category", "video_cache");
        intent.putExtra("view_comments", false);
        intent.putExtra("show_write_comment_dialog", false);
        intent.putExtra("group_flags", video.article.mGroupFlags);

        VideoController2 controller = new VideoController2();
        controller.article = video.article;
        controller.offlineVideo = video;
        controller.width = holder.thumbnail.getWidth();
        controller.height = holder.thumbnail.getHeight();
        controller.viewRef = new WeakReference<>(holder.thumbnail);
        return Pair.create(intent, controller);
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    /**
     * Looks up the four subviews by ID once per inflated cell, so each later bind reuses them.
     */
    public static final class OfflineViewHolder extends RecyclerView.ViewHolder {

        AsyncImageView thumbnail;
        TextView titleView;
        TextView albumTagView;
        View deleteView;

        OfflineViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.large_image);
            titleView = itemView.findViewById(R.id.video_title);
            albumTagView = itemView.findViewById(R.id.album_tag);
            deleteView = itemView.findViewById(R.id.cell_delete);
        }
    }
}
