/*
 * Binds an album or kid-album card in the feed: cover image, title, an optional episode-count tag
 * and a position-dependent background. A tap is handled by AlbumClickListener, which reads the
 * holder's public callback, image and position and asks buildCoverInfo for the cover's size and
 * view to start playback. Holder state is shared with that listener, so bind must have run before
 * a click can be handled.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.feedlist.FeedAdapterCallback;
import com.ss.android.article.base.feature.feedlist.FeedViewHolder;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.VideoController2;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.kids.ui.CellBackgroundHelper;
import com.ss.android.kids.ui.font.TypefaceHelper;

import java.lang.ref.WeakReference;

public class AlbumCardViewHolder extends FeedViewHolder {
    public Context context;
    public CellRef item;
    public FeedAdapterCallback callback;
    public AsyncImageView image;
    /**
     * Starts true and is set true again whenever a different group is bound; nothing in this class
     * sets it back to false.
     */
    public boolean dataChanged = true;
    /**
     * Package-private so AlbumClickListener can report which adapter slot was tapped.
     */
    int position;

    private TextView title;
    private TextView albumTag;
    private CellBackgroundHelper albumHelper;
    /**
     * A single listener instance is reused across binds, since it reads the holder's current
     * fields when clicked.
     */
    private View.OnClickListener clickListener = new AlbumClickListener(this);

    public AlbumCardViewHolder(Context context, View view, FeedAdapterCallback callback) {
        super(view);
        this.context = context;
        this.callback = callback;
        albumHelper = new CellBackgroundHelper(context);
        image = (AsyncImageView) view.findViewById(AppResources.IdRes.large_image);
        title = (TextView) view.findViewById(AppResources.IdRes.video_title);
        albumTag = (TextView) view.findViewById(AppResources.IdRes.album_tag);
    }

    public void bind(CellRef item, int position) {
        // Cells without an article are skipped entirely, which leaves the views showing whatever
        // was bound before.
        if (item == null || item.article == null) {
            return;
        }

        // Group ids are compared only when a previous item exists; the first bind relies on the
        // field's initial true value.
        if (this.item != null && item.article.mGroupId != this.item.article.mGroupId) {
            dataChanged = true;
        }
        this.item = item;
        this.position = position;

        if (item.article.mLargeImage != null) {
            // The recycled view is cleared before the new image is requested, so the previous
            // card's cover is not shown while the new one loads; when there is no large image
            // nothing is reset.
            ViewUtils.resetImage(image);
            ImageUtils.bindImage(image, this.item.article.mLargeImage);
        }

        if (item.article.isKidAlbum()) {
            UIUtils.setViewVisibility(albumTag , View.VISIBLE);
            // The episode count comes from the article's hash tag, so a kid album is expected to
            // carry a non-null hash tag.
            TypefaceHelper.setEpisodeCountText(albumTag, item.article.hashTag.itemCount);
        } else {
            UIUtils.setViewVisibility(albumTag, View.GONE);
        }

        title.setText(item.article.mTitle);
        itemView.setOnClickListener(clickListener);
        // The background depends on the position and category, so rebinding the same item at
        // another position can change its look.
        albumHelper.applyCellBackground(itemView, albumTag, position, this.item.category);
    }

    VideoController2 buildCoverInfo() {
        // Returns null when no image view exists; otherwise it snapshots the image's current pixel
        // size, which is 0 by 0 before the view is laid out.
        VideoController2 info = null;
        if (image != null) {
            info = new VideoController2();
            info.width = image.getWidth();
            info.height = image.getHeight();
            // The view is held weakly, so the cover info does not keep the card's image view
            // alive.
            info.viewRef = new WeakReference<View>(image);
        }
        return info;
    }
}
