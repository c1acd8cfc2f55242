/*
 * Drives the cover picker: a horizontal strip of thumbnails spread over the video, and a muted
 * VideoView that previews the chosen moment. setAttachment wires both views from the seek layout,
 * but only if the background is a RecyclerView and the thumb is a VideoView. It then starts a
 * ThumbnailLoadThread, which fills the duration and thumbnail-size fields and calls addThumbnail
 * for each position. addThumbnail posts every bitmap to the UI thread through NotifyAdapterTask.
 * Seeks need the player prepared and canSeek set, and release recycles the collected bitmaps.
 */
package com.ss.android.mediamaker.video.thumbnail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.media.model.VideoAttachment;
import com.ss.android.media.video.widget.VideoView;
import com.ss.android.medialib.FFMpegManager;
import com.ss.android.mediamaker.video.widget.SeekFrameLayout;
import com.ss.android.resource.R;

import java.util.ArrayList;

public class CoverSeekHelper implements MediaPlayer.OnPreparedListener {

  static final String TAG = CoverSeekHelper.class.getSimpleName();

  private Activity activity;
  private SeekFrameLayout seekLayout;

  /**
   * This list backs the adapter and is mutated only on the UI thread, by NotifyAdapterTask.
   */
  final ArrayList<Bitmap> thumbBitmaps = new ArrayList<>();

  private boolean prepared;

  /**
   * These fields are written by the loader thread before it creates any thumbnail. createBitmap
   * relies on thumbWidth and thumbHeight being set by then.
   */
  long duration;
  int thumbViewWidth;
  int screenWidth;
  int thumbWidth;
  int thumbHeight;

  VideoAttachment attachment;
  RecyclerView thumbList;
  VideoView videoView;
  RecyclerView.Adapter adapter;
  /**
   * Cleared by each seek, so later seekTo calls are dropped until it is set back to true.
   */
  boolean canSeek = true;

  public CoverSeekHelper(Activity activity, SeekFrameLayout seekLayout) {
    this.activity = activity;
    this.seekLayout = seekLayout;
    thumbViewWidth = activity.getResources().getDimensionPixelSize(R.dimen.mediamaker_thumbview_width);
    screenWidth = UIUtils.getScreenWidth(seekLayout.getContext());
  }

  public void setAttachment(VideoAttachment attachment) {
    this.attachment = attachment;
    setupViews();
  }

  /**
   * Seeks, starts playback and posts a DelayedSeekTask 50 ms later. Calls made before the player
   * is prepared are ignored rather than queued.
   */
  public void seekTo(int msec) {
    if (videoView == null || !prepared || !canSeek) return;
    canSeek = false;
    videoView.seekTo(msec);
    videoView.start();
    videoView.postDelayed(new DelayedSeekTask(this), 50);
  }

  /**
   * The recycled bitmaps stay in the list and bound to the strip, which must not redraw
   * afterwards, because Android refuses to draw recycled bitmaps.
   */
  public void release() {
    for (Bitmap bitmap: thumbBitmaps) {
      if (bitmap != null && !bitmap.isRecycled()) {
        bitmap.recycle();
      }
    }
  }

  private void setupViews() {
    if (seekLayout.getBackgroundView() instanceof RecyclerView) {
      thumbList = (RecyclerView) seekLayout.getBackgroundView();
    }
    if (seekLayout.getThumbView() instanceof VideoView) {
      videoView = (VideoView) seekLayout.getThumbView();
    }

    // If a view has the wrong type or no attachment is set, nothing is wired and no thumbnails
    // load.
    if (thumbList == null || videoView == null || attachment == null) return;

    thumbList.setLayoutManager(new LinearLayoutManager(thumbList.getContext(), LinearLayoutManager.HORIZONTAL, false));
    adapter = new ThumbnailAdapter(thumbBitmaps);
    thumbList.setAdapter(adapter);

    videoView.setVideoPath(attachment.getVideoPath());
    videoView.setOnPreparedListener(this);
    videoView.setOnSeekCompleteListener(new SeekCompleteHandler(this));

    startLoadThumbs();
  }

  private void startLoadThumbs() {
    new ThumbnailLoadThread(this).start();
  }

  /**
   * Runs on the loader thread. Each bitmap is added to the adapter's list, and announced, on the
   * UI thread.
   */
  void addThumbnail(int position) {
    long t1 = System.currentTimeMillis();
    int[] pixels = FFMpegManager.getInstance().getFrameThumbnail(position, 1);
    Bitmap bitmap = createBitmap(pixels);
    if (bitmap != null) {
      activity.runOnUiThread(new NotifyAdapterTask(this, bitmap));
    }
    long t2 = System.currentTimeMillis();
    Logger.d(TAG, "parser image time = " + (t2 - t1));
  }

  /**
   * Returns null for null pixels, or when createBitmap throws, for example on a zero thumbnail
   * size or an array shorter than thumbWidth times thumbHeight.
   */
  private Bitmap createBitmap(int[] pixels) {
    Bitmap bitmap = null;
    if (pixels != null) {
      try {
        bitmap = Bitmap.createBitmap(pixels, thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return bitmap;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    videoView.setVolume(0f, 0f);
    prepared = true;
    seekTo(0);
  }

  private class ThumbnailAdapter extends RecyclerView.Adapter {

    private ArrayList<Bitmap> thumbs;

    public ThumbnailAdapter(ArrayList<Bitmap> thumbs) {
      this.thumbs = thumbs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_seek_image_item, parent, false);
      return new ThumbnailViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof ThumbnailViewHolder) {
        ((ThumbnailViewHolder) holder).setBitmap(thumbs.get(position));
      }
    }

    @Override
    public int getItemCount() {
      // The strip grows one item at a time as NotifyAdapterTask appends bitmaps.
      return thumbs == null ? 0 : thumbs.size();
    }

    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {

      public ImageView thumbImage;

      public ThumbnailViewHolder(View itemView) {
        super(itemView);
        bindView(itemView);
      }

      private void bindView(View itemView) {
        thumbImage = (ImageView) itemView.findViewById(R.id.thumb_image);
      }

      public void setBitmap(Bitmap bitmap) {
        thumbImage.setImageBitmap(bitmap);
      }
    }
  }
}
