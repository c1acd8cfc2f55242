/*
 * Binds finished offline videos to rows that show a local cover, duration, title, watched state
 * and file size, with a delete label visible only in edit mode. The list it holds is the same
 * object the fragment passes in, so the fragment's changes appear here after a notify call. A tap
 * plays the video from the download directory through the hosting activity's video controller. On
 * the first play it also marks the video watched, both on the row and through DownloadWorker.
 */
package com.ss.android.offline.offline;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.VideoBaseActivity;
import com.ss.android.article.base.feature.video.VideoController;
import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.utils.TimeUtils;
import com.ss.android.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.offline.R;
import com.ss.android.offline.cache.DownloadManager;
import com.ss.android.offline.cache.DownloadWorker;

import java.util.List;

public class OfflineAdapter extends BaseRecyclerAdapter<OfflineAdapter.VideoViewHolder> {
    private Context context;
    public ItemDeleteListener listener;
    /**
     * Read on every bind, so callers must call notifyDataSetChanged after changing it, as
     * OfflineFragment.setEditMode does.
     */
    public boolean editMode = false;
    private List<OfflineVideo> items;
    private LayoutInflater inflater;

    public OfflineAdapter(Context context, List<OfflineVideo> items, ItemDeleteListener l) {
        this.inflater = LayoutInflater.from(context);
        this.listener = l;
        this.context = context;
        this.items = items;
    }

    void playCachedVideo(int pos, RecyclerView.ViewHolder viewHolder) {
        // Playback needs the host activity's video controller, so nothing happens when the adapter
        // was built with any other context.
        if (this.context instanceof VideoBaseActivity) {
            VideoController controller = (VideoController) ((VideoBaseActivity) this.context).getVideoController();
            // Out-of-range positions and null entries are ignored rather than thrown.
            if (pos >= 0 && this.items != null && pos < this.items.size()) {
                OfflineVideo offlineVideo = this.items.get(pos);
                if (offlineVideo != null) {
                    Article article = offlineVideo.article;
                    if (article != null) {
                        article.mBanDanmaku = 1;
                        // The file path is the download directory plus the video id, the same
                        // naming the fragment uses when it measures a video's size on disk.
                        controller.playOffline(offlineVideo.videoId, "video_cache", DownloadManager.getInstance().videoDir + offlineVideo.videoId, offlineVideo.width, offlineVideo.height, offlineVideo.other, article);
                        // The watched flag only goes from 0 to 1, so the row text, its colour and
                        // the stored record change on the first play only.
                        if (offlineVideo.isWatched == 0) {
                            offlineVideo.isWatched = 1;
                            ((VideoViewHolder) viewHolder).stateText.setText(this.context.getString(R.string.offline_has_watch));
                            ((VideoViewHolder) viewHolder).stateText.setTextColor(this.context.getResources().getColor(R.color.material_black_38));
                            // The row is updated in place before the record goes to
                            // DownloadWorker, so no rebind is needed.
                            DownloadWorker.updateVideo(offlineVideo);
                        }
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(parent.getContext());
        }
        VideoViewHolder videoViewHolder = new VideoViewHolder(this.inflater.inflate(R.layout.offline_fragment_item, parent, false));
        // Each new holder gets its own delete listener, which refers back to this adapter.
        videoViewHolder.deleteText.setOnClickListener(new DeleteClickListener(this));
        // The row tap listener is set on the adapter itself and is set again each time a holder is
        // created.
        setOnItemClickListener(new ItemAttachListener(this));
        return videoViewHolder;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        OfflineVideo item = this.items.get(position);
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        if (this.editMode) {
            // 8 and 0 are View.GONE and View.VISIBLE; the label changes only when it is in the
            // opposite state.
            if (viewHolder.deleteText.getVisibility() == 8) {
                viewHolder.deleteText.setVisibility(0);
            }
        } else if (!this.editMode && viewHolder.deleteText.getVisibility() == 0) {
            viewHolder.deleteText.setVisibility(8);
        }
        viewHolder.cover.setImageURI(Uri.parse("file://" + DownloadManager.getInstance().coverDir + item.videoId));
        viewHolder.durationButton.setText(TimeUtils.formatDuration(item.time * 1000), true);
        viewHolder.titleText.setText(item.title);
        viewHolder.stateText.setText(item.isWatched == 0 ? this.context.getString(R.string.offline_no_watch) : this.context.getString(R.string.offline_has_watch));
        viewHolder.stateText.setTextColor(item.isWatched == 0 ? this.context.getResources().getColor(R.color.material_blue2) : this.context.getResources().getColor(R.color.material_black_38));
        // A size of 0 shows a placeholder text instead of 0.0M.
        if (item.size == 0) {
            viewHolder.sizeText.setText(this.context.getString(R.string.offline_no_size));
        } else {
            // The size is divided by 1048576 (1024 times 1024) and shown with one decimal, so
            // 5242880 shows as 5.0M. The decimal separator follows the default locale.
            viewHolder.sizeText.setText(String.format("%.1fM", ((float) item.size) / 1048576.0f));
        }
    }

    public void setItems(List<OfflineVideo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views and restyles them in code, overriding the layout's size padding and
     * position, the title style and the duration background.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        AsyncImageView cover;
        DrawableButton durationButton;
        TextView titleText;
        TextView stateText;
        TextView sizeText;
        TextView deleteText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.cover = (AsyncImageView) itemView.findViewById(R.id.video_cover);
            this.durationButton = (DrawableButton) itemView.findViewById(R.id.video_time);
            this.titleText = (TextView) itemView.findViewById(R.id.video_title);
            this.stateText = (TextView) itemView.findViewById(R.id.video_state);
            this.sizeText = (TextView) itemView.findViewById(R.id.video_size);
            this.deleteText = (TextView) itemView.findViewById(R.id.delete);
            this.sizeText.setPadding(ViewUtils.dpToPx(5.0f), 0, 0, 0);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.sizeText.getLayoutParams();
            // Rule 1 is RelativeLayout.RIGHT_OF, which places the size text to the right of the
            // state text, with the 5 dp padding as the gap.
            lp.addRule(1, R.id.video_state);
            this.sizeText.setLayoutParams(lp);
            this.titleText.setTextSize(15.0f);
            this.titleText.setLineSpacing(8.0f, 1.0f);
            this.titleText.setTextColor(itemView.getContext().getResources().getColor(R.color.material_black_87));
            this.durationButton.setBackgroundResource(R.color.material_black_54);
        }
    }
}
