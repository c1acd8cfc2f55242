/*
 * Declares what a media layout exposes to the video code. It covers attaching to and detaching
 * from a ViewGroup, showing controls and loading states, and binding MediaItem data. It also
 * covers passing playback settings such as mute, looping, speed, volume and seek progress. Callers
 * read state back through query methods such as isFullscreen, isPaused and getDuration, and reach
 * the views it manages through the media, controls, overlay and cover view getters.
 */
package com.ss.android.article.base.feature.video;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.EnumSet;

public abstract interface IMediaLayout {
  public abstract boolean isFullscreen();
  public abstract void prepare();
  public abstract void showControls();
  public abstract void showLoadingView();
  public abstract void detachMediaView();
  /**
   * The three attach methods all take the target ViewGroup; the two below add boolean options
   * whose effect is left to the implementation.
   */
  public abstract void attachTo(ViewGroup viewGroup);
  public abstract void attachToKeepState(ViewGroup viewGroup, boolean keepState);
  public abstract void attachToWithOptions(ViewGroup viewGroup, boolean prepare, boolean show);
  public abstract boolean isReleased();
  public abstract void refresh();
  public abstract void dismiss();
  public abstract boolean isPlayable();
  public abstract void onAttached();
  public abstract void onDetached();
  public abstract void bindItem(MediaItem mediaItem, View view);
  public abstract void release();
  public abstract void setAutoPlay(boolean auto);
  public abstract void setFullscreenMode(boolean enable);
  public abstract void showLoading();
  public abstract void hideLoading();
  public abstract void onError();
  public abstract void onComplete();
  public abstract void setSurfaceViewVisible(int visibility);
  public abstract boolean isBuffering();
  /**
   * The context arrives as a WeakReference, so holding it does not by itself keep the Context
   * alive.
   */
  public abstract void init(WeakReference<Context> context, PlayerConfig playerConfig, long timestamp);
  public abstract void setMuted(boolean mute);
  public abstract void setControlsVisible(boolean visible);
  public abstract void setLooping(boolean loop);
  public abstract void setSeekProgress(int progress);
  public abstract void setTimestamp(long timestamp);
  public abstract void setLocked(boolean locked);
  public abstract void setScale(int scale);
  public abstract void setRotation(int rotation);
  public abstract void setVolume(int volume);
  public abstract void setSpeed(int speed);
  public abstract void setTitle(String title);
  public abstract FrameLayout.LayoutParams getLayoutParams();
  public abstract void setLayoutParams(FrameLayout.LayoutParams params);
  public abstract void setListener(MediaListener mediaListener);
  /**
   * Items are keyed by int in a SparseArray and passed together with a title for the set.
   */
  public abstract void setItems(String title, SparseArray<MediaItem> items);
  public abstract void setRange(long start, long end);
  public abstract MediaItem getCurrentItem();
  public abstract void setFlags(boolean set, EnumSet<IMediaLayout.CtrlFlag> flags);
  public abstract boolean isItemSupported(int flags);
  public abstract void setSize(int width, int height);
  /**
   * Takes an item from AutoPlayCoordinator and returns a boolean, linking the layout to auto-play
   * handling.
   */
  public abstract boolean dispatchState(AutoPlayCoordinator.AutoPlayItem autoPlayItem);
  public abstract View getMediaView();
  public abstract View getControlsView();
  public abstract View getOverlayView();
  public abstract View getCoverView();
  public abstract void reload();
  public abstract boolean isPaused();
  public abstract boolean isMediaHidden();
  public abstract void stop();
  public abstract void removeMediaView();
  public abstract int getDuration();
  public abstract int getProgress();
  public abstract com.ss.android.kids.detail.DetailPanel getDetailPanel();

  /**
   * Flags passed to setFlags inside an EnumSet; alwaysShowMediaView is the only constant.
   */
  public static enum CtrlFlag {
    alwaysShowMediaView;
  }
}
