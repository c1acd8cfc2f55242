/*
 * Declares the controller that drives video playback. It starts playback either from a CellRef
 * with target views or from a URL with its metadata, and pauses, resumes and releases the player.
 * It also reports position, duration and state. It exposes the IMediaLayout it works with through
 * getMediaLayout and takes a ControllerListener and a PlayerEvent for callbacks.
 */
package com.ss.android.article.base.feature.video;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.base.feature.model.Article;

import java.util.List;

public abstract interface IVideoController {
  /**
   * Five style flags for a controller; none of the methods declared here takes one directly.
   */
  public static enum VideoControllerStyle {
    Style_hideCloseBtn,
    Style_alwaysShowBackBtn,
    Style_alwaysShowMediaView,
    Style_fixedSize,
    Style_hideBackBtn;
  }
  public abstract boolean isMuted();
  public abstract void setMuted(boolean mute);
  public abstract void setShowControls(boolean show);
  /**
   * Starts playback of a CellRef into the given media and controller views and returns a boolean
   * result.
   */
  public abstract boolean playVideo(com.ss.android.article.base.feature.model.CellRef cellRef, int index, int positon, View mediaView, View controllerView, boolean isVideoDetailActivity, VideoController.PlayOptions options);
  public abstract long getDurationMs();
  public abstract void setMode(int mode);
  public abstract void attachViews(View mediaView, View controllerView);
  public abstract void setEventListener(VideoController.ControllerListener controllerListener);
  public abstract void setEventHandler(PlayerEvent playerEvent);
  public abstract void setUrl(String url);
  public abstract boolean playInActivity(Activity activity);
  /**
   * Takes the video fields as separate arguments instead of a cell: ids, URL, size, dimensions,
   * duration, the owning Article, and the container for the controls.
   */
  public abstract boolean playUrl(String title, String videoId, String url, long size, Article article, String from, int width, int height, int source, List<String> fileIds, long videoDuration, String ttvideoEngineSrc, boolean showTitleBar, String heightQuality, ViewGroup controllerContainer, VideoController.PlayOptions options);
  public abstract boolean isPlayerReady();
  public abstract boolean isPlaybackStarted();
  public abstract boolean isCompletionShown();
  /**
   * Links the controller to the layout interface declared alongside it.
   */
  public abstract IMediaLayout getMediaLayout();
  public abstract long getPosition();
  public abstract int getProgressPercent();
  public abstract Context getContext();
  public abstract void setKeepScreenOn(boolean enable);
  public abstract void pauseVideo();
  public abstract void onPause();
  public abstract Article getArticle();
  public abstract boolean isLandscape();
  /**
   * destroy, releasePlayer and reset are separate teardown calls; what each frees is left to the
   * implementation.
   */
  public abstract void destroy();
  public abstract void onVideoPlayed();
  public abstract String getVideoId();
  public abstract String getCategory();
  public abstract void restoreState();
  public abstract void releasePlayer();
  public abstract void reset();
  public abstract Object getTag();
  public abstract boolean isPlayingNow();
  public abstract boolean isPaused();
  public abstract int getVideoHeight();
  public abstract boolean isFullScreen();
  public abstract boolean isLoading();
  public abstract boolean isPlaying();
  public abstract void pause();
  public abstract void dismiss();
  /**
   * getPosition, getCurrentPlayPosition and getDurationMs return long values, while
   * getProgressPercent returns an int.
   */
  public abstract long getCurrentPlayPosition();
  public abstract void setInteractive(boolean interactive);
  /**
   * True while the player shows in a list rather than on a detail page.
   */
  public abstract boolean isAtList();
  /**
   * Resumes a paused video.
   */
  public abstract void resumeVideo();
}
