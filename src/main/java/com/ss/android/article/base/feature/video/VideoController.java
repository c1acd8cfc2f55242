/*
 * Drives a single MediaPlayer for article videos and keeps the player layout in step with it.
 * Every play call goes through beginPlay, which releases the previous player, records the request
 * and readies the layout. The rendition URL then comes from a preloaded config, or from a
 * background play-info fetch whose answer returns through the WeakHandler tagged with
 * requestSerial. Only the newest request therefore reaches onPlayInfo and startPlayer. Player
 * callbacks move the preparing, prepared, started, paused and completed flags. A self-rescheduling
 * progress message refreshes the layout every 500 ms while playing, and the layout reports taps,
 * seeks and surface changes back through the MediaListener methods.
 */
package com.ss.android.article.base.feature.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppGlobals;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.clarity.ClarityManager;
import com.ss.android.article.base.feature.video.preload.PreloadManager;
import com.ss.android.kids.history.PlayPositionHelper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.List;

/**
 * The video player of the app: owns one MediaPlayer and the player layout (MediaViewLayout)
 * shown in a holder view. It turns a video id into a URL through the play-info API (or a cached
 * play info), plays online or cached files, and answers the layout's button taps.
 * One shared instance serves the feed and the detail page; pages may also build their own.
 */
public class VideoController implements IVideoController, MediaListener, WeakHandler.IHandler {

    private static final String TAG = "VideoController";

    /**
     * Posted by the play-info worker thread. Both messages carry the request serial in arg1.
     */
    private static final int MSG_PLAY_INFO = 10;
    private static final int MSG_PLAY_INFO_FAILED = 11;
    /**
     * The progress tick is re-posted every PROGRESS_INTERVAL (500 ms) while the video is actually
     * playing.
     */
    private static final int MSG_PROGRESS = 12;
    private static final long PROGRESS_INTERVAL = 500L;

    /**
     * Built lazily by getInstance and cleared by resetInstance. Both are static synchronized, so
     * they share the class lock.
     */
    private static VideoController instance;

    /** Options of one play call. */
    public static class PlayOptions {
        /** Start as soon as the player is prepared; otherwise wait for the play button. */
        public boolean autoPlay = true;
        /** The play was started by auto play of the next item. */
        public boolean autoPlayNext;
        /** The list keeps playing item after item. */
        public boolean continuousPlay;
        /** The feed's auto-play coordinator (held weakly); it drives its countdown overlay on this player. */
        public WeakReference<AutoPlayCoordinator> coordinatorRef;
        /** The coordinator may start the next item by itself (auto play on scroll is on). */
        public boolean autoPlayEnabled;
        /** The play was started by scrolling the item into view. */
        public boolean autoPlayOnScroll;
    }

    /** Told when the player is released. */
    public interface ReleaseListener {
        /**
         * Receives the full-screen state the player had when released, or true when Back closes an
         * open video page.
         */
        void onRelease(boolean fullscreen);
    }

    /** The host of a detail player: what to do at the end of a video and on touches. */
    public interface FullscreenHandler {
        void onPlayComplete();

        /**
         * Consulted at completion and on next taps. Returning true lets the host take over the end
         * of the video.
         */
        boolean hasNextVideo();

        void onTouchChanged(boolean touching);

        void playNext();
    }

    /** Told when playback starts or stops. */
    public interface ControllerListener {
        void onPlayStateChanged(boolean playing);
    }

    /**
     * An activity that hosts the shared controller: its feeds reach the controller through it,
     * and it builds the controller's layout when asked.
     */
    public interface FullscreenStateProvider extends VideoControllerProvider {
        void ensureVideoController();
    }

    protected Context context;
    private ViewGroup holder;
    private MediaViewLayout mediaLayout;
    /**
     * Receives the worker's play-info messages and the progress ticks; handleMsg dispatches them.
     */
    private final WeakHandler handler = new WeakHandler(this);

    private MediaPlayer player;
    private Surface surface;
    private SurfaceHolder surfaceHolder;

    private Article article;
    private String videoId;
    private String category;
    private String title;
    private String enterFrom;
    private long adId;
    /**
     * Milliseconds to seek to once prepared. While playing, updateProgress keeps it at the current
     * position, so a clarity switch or retry resumes there.
     */
    private long startPosition;
    private PlayOptions options = new PlayOptions();
    private String source;

    /**
     * Lifecycle of the current MediaPlayer: preparing lasts from prepareAsync to onPrepared, and
     * prepared follows it. started is set by the first start, paused while playback is held,
     * completed at the end. releaseMediaPlayer clears every one except completed.
     */
    private boolean preparing;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean completed;
    /**
     * Set only when the user paused with the play button. It stops setInteractive and restoreState
     * from resuming the video by themselves.
     */
    private boolean playClickPaused;
    /**
     * Tracks full screen as the layout reports it through setFullscreen. isLandscape and
     * isFullScreen both read it.
     */
    private boolean landscape;
    private boolean muted;
    private boolean seeking;
    /**
     * True when the current play came from a list rather than a detail page. It picks the event
     * tag suffix and isAtList.
     */
    private boolean playingInFeed;
    private boolean keepScreenOn = true;
    private int mode;
    private int videoHeight;
    private Object tag;
    private View anchorView;
    private boolean interactive;

    private ReleaseListener releaseListener;
    private FullscreenHandler fullscreenHandler;
    private ControllerListener controllerListener;
    private PlayerEvent eventHandler;

    /** The play request a play-info fetch belongs to; older answers are dropped. */
    private int requestSerial;

    /**
     * Leaves context, holder and mediaLayout null. beginPlay builds the layout when the first play
     * brings a holder.
     */
    private VideoController() {
    }

    public VideoController(Context context, ViewGroup holder, boolean detachOnRelease,
                           EnumSet<VideoControllerStyle> styles) {
        initMediaLayout(context, holder, detachOnRelease, styles);
    }

    public VideoController(Context context, ViewGroup holder, boolean detachOnRelease) {
        this(context, holder, detachOnRelease, null);
    }

    /** The shared controller; its layout is built by the first page that shows it. */
    public static synchronized VideoController getInstance() {
        if (instance == null) {
            instance = new VideoController();
        }
        return instance;
    }

    /** Releases the shared controller, so the next getInstance builds a fresh one. */
    public static synchronized void resetInstance() {
        if (instance != null) {
            // The player is released first, recording an unfinished video's place. Emptying the
            // handler then keeps queued play-info and progress messages from reaching the
            // discarded instance.
            instance.releasePlayer();
            instance.handler.removeCallbacksAndMessages(null);
            instance = null;
        }
    }

    // ---------------------------------------------------------------- layout

    /**
     * Inflates the player root and builds the layout, which shows in the holder on play.
     */
    public void initMediaLayout(Context context, ViewGroup holder, boolean detachOnRelease,
                                EnumSet<VideoControllerStyle> styles) {
        // Falls back to the context from AppGlobals when none is given.
        this.context = context != null ? context : AppGlobals.getContext();
        this.holder = holder;
        // Inflated with the holder as parent for layout params but not attached, because
        // attachToRoot is false. beginPlay or attachViews attaches it later.
        View root = LayoutInflater.from(this.context).inflate(
                AppResources.LayoutRes.video_player_layout, holder, false);
        mediaLayout = new MediaViewLayout(this.context, root, detachOnRelease, toCtrlFlags(styles));
        // The controller receives the layout's taps and surface events through its MediaListener
        // methods.
        mediaLayout.setListener(this);
    }

    /** Same as initMediaLayout, for callers that name it init. */
    public void init(Context context, ViewGroup holder, boolean detachOnRelease,
                     EnumSet<VideoControllerStyle> styles) {
        initMediaLayout(context, holder, detachOnRelease, styles);
    }

    public void applyStyles(boolean detachOnRelease, EnumSet<VideoControllerStyle> styles) {
        if (mediaLayout != null) {
            mediaLayout.setFlags(detachOnRelease, toCtrlFlags(styles));
        }
    }

    /**
     * Only Style_alwaysShowMediaView maps to a flag. Null or any other style gives an empty set.
     */
    private static EnumSet<IMediaLayout.CtrlFlag> toCtrlFlags(EnumSet<VideoControllerStyle> styles) {
        EnumSet<IMediaLayout.CtrlFlag> flags = EnumSet.noneOf(IMediaLayout.CtrlFlag.class);
        if (styles != null && styles.contains(VideoControllerStyle.Style_alwaysShowMediaView)) {
            flags.add(IMediaLayout.CtrlFlag.alwaysShowMediaView);
        }
        return flags;
    }

    @Override
    public IMediaLayout getMediaLayout() {
        return mediaLayout;
    }

    // ---------------------------------------------------------------- play calls

    /**
     * Plays an online video: the play info of {@code vid} is looked up (cache first), then the
     * chosen rendition plays in {@code holder}. Arguments are in the callers' order.
     */
    @Override
    public boolean playUrl(String unused, String category, String title, long adId, Article article,
                           String vid, int videoSp, int width, int height, List<String> adTrackUrls,
                           long startPosition, String enterFrom, boolean directPlayInFeed,
                           String extra, ViewGroup holder, PlayOptions options) {
        // An empty id fails at once, before the current video is released.
        if (TextUtils.isEmpty(vid)) {
            return false;
        }
        if (!beginPlay(holder, article, vid, category, title, width, height, startPosition, options)) {
            return false;
        }
        this.adId = adId;
        this.enterFrom = enterFrom;
        this.playingInFeed = directPlayInFeed;
        // Each play raises the serial, and handleMsg ignores worker answers tagged with an older
        // one. For example, tap A (serial 5) and then B (serial 6) before A's info arrives: A's
        // message comes back with arg1 5 and is dropped.
        final int serial = ++requestSerial;
        // A config preloaded earlier skips the network, and the player starts preparing within
        // this call.
        VideoUrlHolder cached = PreloadManager.getInstance().getCachedVideo(vid);
        if (cached != null && cached.config != null) {
            onPlayInfo(cached.config);
            return true;
        }
        final String videoId = vid;
        final int sp = videoSp;
        // Copied into finals for the worker because the fields may change with the next play call
        // before the thread runs.
        final long itemId = article != null ? article.mItemId : 0L;
        final String cat = category;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs off the main thread. The controller is touched only through the handler
                    // message.
                    PlayerConfig config = PreloadTask.fetchPlayInfo(videoId, sp, itemId, cat);
                    handler.sendMessage(handler.obtainMessage(MSG_PLAY_INFO, serial, 0, config));
                } catch (Exception e) {
                    Logger.w(TAG, "play info of " + videoId + " failed: " + e);
                    handler.sendMessage(handler.obtainMessage(MSG_PLAY_INFO_FAILED, serial, 0));
                }
            }
        }, "play-info-" + vid);
        // There is no cancel. A late answer is discarded by the serial check instead.
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    /** The same call as playUrl, used by the detail panel for related videos. */
    public boolean play(String unused, String category, String title, long adId, Article article,
                        String vid, int videoSp, int width, int height, List<String> adTrackUrls,
                        long startPosition, String enterFrom, boolean directPlayInFeed,
                        String extra, ViewGroup holder, PlayOptions options) {
        return playUrl(unused, category, title, adId, article, vid, videoSp, width, height,
                adTrackUrls, startPosition, enterFrom, directPlayInFeed, extra, holder, options);
    }

    /**
     * Plays a downloaded video from {@code path}.
     */
    public boolean playOffline(String vid, String category, String path, int width, int height,
                               String extra, Article article) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String title = article != null ? article.mTitle : null;
        // Plays in the current holder with no start position, so a place saved for vid resumes.
        // Null options fall back to the defaults, which include auto play.
        if (!beginPlay(holder, article, vid, category, title, width, height, 0L, null)) {
            return false;
        }
        // Invalidates any pending play-info answer so it cannot replace this local file.
        ++requestSerial;
        startPlayer(path);
        return true;
    }

    private boolean beginPlay(ViewGroup target, Article article, String vid, String category,
                              String title, int width, int height, long startPosition,
                              PlayOptions options) {
        // A controller built by getInstance gets its layout from the first target it plays in.
        if (target != null && mediaLayout == null) {
            initMediaLayout(context != null ? context : target.getContext(), target, false, null);
        }
        if (mediaLayout == null) {
            Logger.w(TAG, "play without a player layout");
            return false;
        }
        // Releasing before the fields change records the old video's place under the old videoId.
        releaseMediaPlayer();
        if (target != null) {
            holder = target;
        }
        this.article = article;
        this.videoId = vid;
        // Cleared so that a retry before the new URL is known goes through playUrl rather than the
        // old source.
        this.source = null;
        this.category = category;
        this.title = title;
        // A negative position counts as zero.
        this.startPosition = Math.max(0L, startPosition);
        // Without a position from the caller, a video left unfinished resumes where it stopped.
        if (this.startPosition == 0 && !TextUtils.isEmpty(vid)) {
            this.startPosition = Math.max(0L, PlayPositionHelper.getPosition(this.context, vid));
        }
        // Null options become defaults: autoPlay true, every other flag false and no coordinator.
        this.options = options != null ? options : new PlayOptions();
        AutoPlayCoordinator coordinator = this.options.coordinatorRef != null ? this.options.coordinatorRef.get() : null;
        if (coordinator != null) {
            // Tells the coordinator which controller now plays. The reference is held weakly, like
            // the coordinator itself.
            coordinator.controllerRef = new WeakReference<IVideoController>(this);
        }
        // Attaches only when the layout root sits in another parent or in none.
        if (holder != null && mediaLayout.rootView.getParent() != holder) {
            mediaLayout.attachTo(holder);
        }
        mediaLayout.setSurfaceViewVisible(View.VISIBLE);
        // The article's image size takes precedence over the width and height arguments.
        // onVideoSizeChanged later replaces it with the decoded size.
        int videoWidth = article != null && article.mVideoImageInfo != null ? article.mVideoImageInfo.mWidth : width;
        int videoHeight = article != null && article.mVideoImageInfo != null ? article.mVideoImageInfo.mHeight : height;
        this.videoHeight = videoHeight;
        mediaLayout.setSize(videoWidth, videoHeight);
        // The article duration is in seconds and the range in milliseconds: 90 s gives 0 to 90000.
        // Without an article the total is 0.
        mediaLayout.setRange(0, article != null ? article.mVideoDuration * 1000L : 0);
        mediaLayout.showLoadingView();
        // The layout starts each load muted on its sound button; the player plays as it shows.
        mediaLayout.showLoading();
        muted = mediaLayout.soundMuted;
        return true;
    }

    private void onPlayInfo(PlayerConfig config) {
        // The layout receives every rendition before one is chosen.
        SparseArray<MediaItem> models = config.getModels();
        mediaLayout.setItems(title, models);
        // ClarityManager picks the rendition. If there is no pick or the URL is empty, the layout
        // is stopped and no player is created.
        MediaItem item = ClarityManager.selectModel(models);
        if (item == null || TextUtils.isEmpty(item.url)) {
            mediaLayout.stop();
            return;
        }
        mediaLayout.bindItem(item, null);
        startPlayer(item.url);
    }

    private void startPlayer(String source) {
        // Kept for a retry from onPauseClick and a replay from onTipClosed.
        this.source = source;
        // Any previous player is released first. The m == player checks below also silence its
        // late callbacks.
        releaseMediaPlayer();
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        preparing = true;
        prepared = false;
        started = false;
        paused = false;
        completed = false;
        playClickPaused = false;
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer m) {
                // Callbacks from a replaced player carry an m other than player and are ignored.
                if (m == player) {
                    onPlayerPrepared();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                if (m == player) {
                    onPlayerCompleted();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer m, int what, int extra) {
                if (m == player) {
                    onPlayerError("error " + what + "/" + extra);
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer m, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mediaLayout.showLoadingView();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    mediaLayout.release();
                }
                return false;
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer m, int width, int height) {
                // Zero sizes are skipped, so the layout keeps the last known size.
                if (width > 0 && height > 0) {
                    videoHeight = height;
                    mediaLayout.setSize(width, height);
                }
            }
        });
        try {
            mp.setDataSource(source);
            // A Surface takes precedence over a SurfaceHolder. With neither, the player prepares
            // without a display and gets one from onSurfaceAvailable.
            if (surface != null) {
                mp.setSurface(surface);
            } else if (surfaceHolder != null) {
                mp.setDisplay(surfaceHolder);
            }
            // Applied to every new player, so the mute state carries over from the previous one.
            applyVolume();
            // Preparation is asynchronous, and onPlayerPrepared continues the play.
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            onPlayerError(e.toString());
        }
    }

    private void onPlayerPrepared() {
        preparing = false;
        prepared = true;
        // A saved place at or beyond the duration is ignored, and playback starts at zero. For
        // example, 30000 in a 20000 ms video is not used.
        if (startPosition > 0 && startPosition < player.getDuration()) {
            player.seekTo((int) startPosition);
        }
        mediaLayout.release();
        // Without auto play the player stays prepared but paused and shows its first progress,
        // until the play button calls resumeVideo.
        if (options.autoPlay) {
            startPlayback();
        } else {
            paused = true;
            mediaLayout.setLooping(true);
            updateProgress();
        }
    }

    private void startPlayback() {
        // Does nothing until prepared. onAutoPlayEnabled and resumeVideo rely on this guard.
        if (player == null || !prepared) {
            return;
        }
        player.start();
        started = true;
        paused = false;
        completed = false;
        playClickPaused = false;
        mediaLayout.setLooping(false);
        mediaLayout.setControlsVisible(true);
        mediaLayout.setSurfaceViewVisible(View.VISIBLE);
        onVideoPlayed();
        // Removing pending ticks first keeps two progress chains from running at once.
        handler.removeMessages(MSG_PROGRESS);
        handler.sendEmptyMessage(MSG_PROGRESS);
        if (controllerListener != null) {
            controllerListener.onPlayStateChanged(true);
        }
    }

    private void onPlayerCompleted() {
        // The saved place is dropped, so the next play of this video starts from zero.
        completed = true;
        PlayPositionHelper.removePosition(context, videoId);
        paused = false;
        handler.removeMessages(MSG_PROGRESS);
        // completed is already set, so the bar shows the full duration.
        updateProgress();
        mediaLayout.setLooping(true);
        if (controllerListener != null) {
            controllerListener.onPlayStateChanged(false);
        }
        if (fullscreenHandler != null && fullscreenHandler.hasNextVideo()) {
            fullscreenHandler.onPlayComplete();
        } else {
            mediaLayout.onDetached();
        }
    }

    /**
     * Resets the flags but keeps the MediaPlayer object. The next play or retry releases it.
     * Listeners hear of a stop only if playback had started.
     */
    private void onPlayerError(String reason) {
        Logger.w(TAG, "playback of " + videoId + " failed: " + reason);
        preparing = false;
        prepared = false;
        handler.removeMessages(MSG_PROGRESS);
        if (started && controllerListener != null) {
            controllerListener.onPlayStateChanged(false);
        }
        started = false;
        mediaLayout.stop();
    }

    private void updateProgress() {
        // Skipped during a seek-bar drag, so the thumb is not pulled back.
        if (player == null || !prepared || seeking) {
            return;
        }
        long duration = player.getDuration();
        // After completion the bar is pinned to the duration, and startPosition keeps its last
        // playing value.
        long position = completed ? duration : player.getCurrentPosition();
        if (!completed) {
            startPosition = position;
        }
        // The layout shows the first value as the play time and the second as the total.
        mediaLayout.setRange(position, duration);
    }

    private void applyVolume() {
        if (player != null) {
            // Muting sets both channels to 0, and unmuting restores full volume 1.
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    private void releaseMediaPlayer() {
        handler.removeMessages(MSG_PROGRESS);
        // Only a video that started and did not finish records its place, under the current
        // videoId.
        if (player != null && started && !completed) {
            // An unfinished video keeps its place for the next time it plays.
            PlayPositionHelper.recordPosition(context, videoId, player.getCurrentPosition());
        }
        if (player != null) {
            MediaPlayer mp = player;
            // The field is cleared before reset, so any callback raised during teardown fails the
            // m == player check.
            player = null;
            try {
                mp.reset();
            } catch (RuntimeException ignored) {
                // A player in an error state may refuse reset; release still frees it.
            }
            mp.release();
        }
        preparing = false;
        prepared = false;
        started = false;
        paused = false;
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_PLAY_INFO:
                // Drops stale answers, whose serial was changed by a later play, release, URL or
                // clarity change, and answers that arrive after the layout is gone.
                if (msg.arg1 == requestSerial && msg.obj instanceof PlayerConfig && mediaLayout != null) {
                    onPlayInfo((PlayerConfig) msg.obj);
                }
                break;
            case MSG_PLAY_INFO_FAILED:
                if (msg.arg1 == requestSerial && mediaLayout != null) {
                    onPlayerError("no play info");
                }
                break;
            case MSG_PROGRESS:
                updateProgress();
                // The tick reschedules itself only while playing. Pause, completion, error or
                // release end the chain.
                if (player != null && started && !paused && !completed) {
                    handler.sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_INTERVAL);
                }
                break;
            default:
                break;
        }
    }

    // ---------------------------------------------------------------- control

    @Override
    public void pauseVideo() {
        // Only a playing video pauses. At any other time, including before prepare, the call does
        // nothing.
        if (player != null && started && !paused && !completed) {
            player.pause();
            paused = true;
            handler.removeMessages(MSG_PROGRESS);
            mediaLayout.setLooping(true);
            if (controllerListener != null) {
                controllerListener.onPlayStateChanged(false);
            }
        }
    }

    public void pause() {
        pauseVideo();
    }

    /** Resumes a paused video, or replays a finished one from the start. */
    public void resumeVideo() {
        if (player == null || !prepared) {
            return;
        }
        // A finished video is rewound, so resuming from the completion screen replays it from
        // zero.
        if (completed) {
            player.seekTo(0);
        }
        // startPlayback clears completed, paused and playClickPaused.
        startPlayback();
    }

    @Override
    public void onPause() {
        pauseVideo();
    }

    /** Stops the current video but keeps the layout for the next one. */
    public void releaseMediaWithFlag(boolean notify) {
        // Raising the serial drops any play-info answer still on its way.
        ++requestSerial;
        releaseMediaPlayer();
        if (mediaLayout != null) {
            mediaLayout.release();
        }
        if (notify && releaseListener != null) {
            releaseListener.onRelease(landscape);
        }
    }

    @Override
    public void releasePlayer() {
        // landscape is read before it is reset, so the listener learns the state the player was
        // in.
        boolean wasLandscape = landscape;
        ++requestSerial;
        releaseMediaPlayer();
        // releaseMediaPlayer leaves completed as it was, so it is cleared here.
        completed = false;
        landscape = false;
        if (mediaLayout != null) {
            mediaLayout.release();
            mediaLayout.removeMediaView();
        }
        if (releaseListener != null) {
            releaseListener.onRelease(wasLandscape);
        }
    }

    public void dismiss() {
        releasePlayer();
    }

    @Override
    public void destroy() {
        releasePlayer();
        // Also drops every queued message, including progress ticks and pending play-info answers.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void reset() {
        // article and videoId are cleared only after the release, which records an unfinished
        // video's place under the old id.
        releaseMediaWithFlag(false);
        article = null;
        videoId = null;
    }

    /** Called when the video's page closes from the player's close button. */
    public void onCloseClick(IMediaLayout layout, View view) {
        releasePlayer();
    }

    /** The player of a detail page never belongs to another feed. */
    public boolean isInAnotherFeed() {
        return false;
    }

    /**
     * The player's claim on Back: in full screen it leaves full screen and takes the press; on an
     * open video page (whose release listener is set until it is dismissed) it is released and
     * the page closes, as a release from its full screen closes it; otherwise the caller handles it.
     */
    @Override
    public boolean playInActivity(Activity activity) {
        ReleaseListener page = releaseListener;
        // Full screen is handled first, so Back on an open page in full screen only leaves full
        // screen.
        if (isFullScreen()) {
            exitFullScreen(true);
        } else if (page != null) {
            releasePlayer();
            page.onRelease(true);
        } else {
            return false;
        }
        return true;
    }

    public void exitFullScreen(boolean animate) {
        // Acts only while full screen.
        if (landscape && mediaLayout != null) {
            mediaLayout.attachToKeepState(holder, false);
        }
    }

    public void toggleFullscreen() {
        if (mediaLayout == null) {
            return;
        }
        if (landscape) {
            mediaLayout.attachToKeepState(holder, false);
        } else {
            mediaLayout.attachToWithOptions(holder, false, true);
        }
    }

    /** Returns the player to the list: leaves full screen and resumes playback. */
    public void handleBackToListPlayback() {
        exitFullScreen(false);
        // Leaving interactive mode resumes the video unless the user paused it.
        setInteractive(false);
    }

    /**
     * While interactive (a dialog over the player) playback is paused; leaving that state
     * resumes it unless the user paused it.
     */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
        if (interactive) {
            pauseVideo();
        } else if (paused && !playClickPaused) {
            resumeVideo();
        }
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setReleaseListener(ReleaseListener listener) {
        this.releaseListener = listener;
    }

    public void clearReleaseListener() {
        this.releaseListener = null;
    }

    public void setFullscreenHandler(FullscreenHandler handler) {
        this.fullscreenHandler = handler;
    }

    public void setControllerListener(ControllerListener listener) {
        this.controllerListener = listener;
    }

    @Override
    public void setEventListener(ControllerListener listener) {
        this.controllerListener = listener;
    }

    @Override
    public void setEventHandler(PlayerEvent playerEvent) {
        this.eventHandler = playerEvent;
    }

    // ---------------------------------------------------------------- state

    public boolean isPreparing() {
        return preparing;
    }

    @Override
    public boolean isPlaybackStarted() {
        return started;
    }

    @Override
    public boolean isPlayerReady() {
        return prepared;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    public boolean isPlayClickPaused() {
        return playClickPaused;
    }

    public boolean isPlaying() {
        // False before the first start, while paused, after completion, and once the player is
        // released.
        return player != null && started && !paused && !completed;
    }

    @Override
    public boolean isPlayingNow() {
        return isPlaying();
    }

    @Override
    public boolean isCompletionShown() {
        return completed;
    }

    @Override
    public boolean isLandscape() {
        return landscape;
    }

    @Override
    public boolean isFullScreen() {
        return landscape;
    }

    public boolean isPlayingInFeed() {
        return playingInFeed && isPlaying();
    }

    /** True while the shared player shows in a list rather than a detail page. */
    public boolean isAtList() {
        return playingInFeed;
    }

    @Override
    public boolean isLoading() {
        return preparing;
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public void setMuted(boolean mute) {
        this.muted = mute;
        applyVolume();
    }

    @Override
    public String getVideoId() {
        return videoId;
    }

    @Override
    public String getCategory() {
        return category;
    }

    public String getEnterFrom() {
        return enterFrom;
    }

    public String getEventTag() {
        // Event-name suffix: _list for plays from a feed, _detail otherwise.
        return playingInFeed ? "_list" : "_detail";
    }

    @Override
    public Article getArticle() {
        return article;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public long getPosition() {
        // Returns 0 until prepared and after release.
        if (player != null && prepared) {
            return player.getCurrentPosition();
        }
        return 0L;
    }

    public long getCurrentPlayPosition() {
        return getPosition();
    }

    @Override
    public long getDurationMs() {
        if (player != null && prepared) {
            return player.getDuration();
        }
        // Before prepare, the article's duration in seconds is converted to ms. Without an article
        // it is 0.
        return article != null ? article.mVideoDuration * 1000L : 0L;
    }

    @Override
    public int getProgressPercent() {
        long duration = getDurationMs();
        if (duration <= 0) {
            return 0;
        }
        // Position 30000 of a 120000 ms duration gives 25. Completion reports 100, and a zero or
        // unknown duration gives 0.
        return completed ? 100 : (int) (getPosition() * 100 / duration);
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public void setKeepScreenOn(boolean enable) {
        // Remembered so that onVideoPlayed reapplies it on each start.
        this.keepScreenOn = enable;
        if (mediaLayout != null && mediaLayout.rootView != null) {
            mediaLayout.rootView.setKeepScreenOn(enable);
        }
    }

    @Override
    public void setShowControls(boolean show) {
        if (mediaLayout == null) {
            return;
        }
        if (show) {
            mediaLayout.setControlsVisible(isPlaying());
        } else {
            mediaLayout.prepare();
        }
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void attachViews(View mediaView, View controllerView) {
        // Only a ViewGroup can hold the layout. Any other view leaves the holder unchanged.
        if (mediaLayout != null && mediaView instanceof ViewGroup) {
            holder = (ViewGroup) mediaView;
            mediaLayout.attachTo(holder);
        }
    }

    @Override
    public void setUrl(String url) {
        // An empty URL is ignored. Otherwise pending play info is invalidated and the URL plays
        // directly.
        if (!TextUtils.isEmpty(url)) {
            ++requestSerial;
            startPlayer(url);
        }
    }

    @Override
    public boolean playVideo(CellRef cellRef, int index, int position, View mediaView,
                             View controllerView, boolean isVideoDetailActivity, PlayOptions options) {
        if (cellRef == null || cellRef.article == null) {
            return false;
        }
        Article item = cellRef.article;
        // A media view that is not a ViewGroup falls back to the current holder.
        ViewGroup target = mediaView instanceof ViewGroup ? (ViewGroup) mediaView : holder;
        // The play counts as a list play unless it comes from the detail activity. enterFrom
        // becomes click_ plus the category, for example click_news for category news.
        return playUrl(null, cellRef.category, item.mTitle, 0L, item, item.mVid, item.getVideoSp(),
                target != null ? target.getWidth() : 0, target != null ? target.getHeight() : 0,
                item.mVideoAdTrackUrls, position, "click_" + cellRef.category, !isVideoDetailActivity,
                null, target, options);
    }

    @Override
    public void onVideoPlayed() {
        // Reapplies the remembered keep-screen-on flag to the layout root on each start.
        setKeepScreenOn(keepScreenOn);
    }

    @Override
    public void restoreState() {
        // Resumes only a pause that came from outside, not one from the play button or from an
        // open dialog.
        if (paused && !playClickPaused && !interactive) {
            resumeVideo();
        }
    }

    // ---------------------------------------------------------------- MediaListener

    @Override
    public boolean isBusy() {
        return preparing;
    }

    @Override
    public boolean isTransitioning() {
        return false;
    }

    @Override
    public boolean isLive() {
        return article != null && article.isLiveVideo();
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        // Each change the layout reports is passed to the page's PlayerEvent.
        landscape = fullscreen;
        if (eventHandler != null) {
            eventHandler.onFullScreenChanged(fullscreen);
        }
    }

    @Override
    public void onControlsToggled(boolean shown) {
        if (fullscreenHandler != null) {
            fullscreenHandler.onTouchChanged(shown);
        }
    }

    @Override
    public void onClarityChanged() {
        // The layout has already made the chosen rendition current, and it restarts from the
        // present position.
        MediaItem item = mediaLayout != null ? mediaLayout.getCurrentItem() : null;
        if (item == null || TextUtils.isEmpty(item.url)) {
            return;
        }
        // Stored as the default clarity for later plays.
        ClarityManager.saveDefaultClarity(item.getClarityIndex());
        // Read before startPlayer releases the old player, after which getPosition would return 0.
        startPosition = getPosition();
        ++requestSerial;
        mediaLayout.showLoadingView();
        startPlayer(item.url);
    }

    @Override
    public void onSurfaceAvailable(IMediaLayout layout, Surface surface) {
        // Kept so a player built later gets the surface in startPlayer.
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceAvailable(IMediaLayout layout, SurfaceHolder holder) {
        this.surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void onSurfaceDestroyed(IMediaLayout layout, Surface surface) {
        // Cleared so a new player is not given a destroyed surface.
        this.surface = null;
        if (player != null) {
            player.setSurface(null);
        }
    }

    @Override
    public void onSurfaceDestroyed(IMediaLayout layout, SurfaceHolder holder) {
        this.surfaceHolder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }

    @Override
    public void onAutoPlayEnabled() {
        // The traffic tip was accepted: playback goes on over mobile data.
        mediaLayout.showControls();
        // An unprepared player is started later by onPlayerPrepared if autoPlay is on.
        if (prepared) {
            startPlayback();
        }
    }

    @Override
    public void onMuteChanged(boolean mute) {
        setMuted(mute);
    }

    @Override
    public void onTipClosed() {
        // Replay from the completion screen.
        if (player != null && prepared) {
            // A prepared player rewinds. Otherwise the saved source is played again from zero.
            player.seekTo(0);
            startPlayback();
        } else if (!TextUtils.isEmpty(source)) {
            startPosition = 0;
            startPlayer(source);
        }
    }

    @Override
    public void onPauseClick(IMediaLayout layout, View view) {
        // Retry after an error: this video's source is played again from where it stopped.
        if (!TextUtils.isEmpty(source)) {
            // Only a prepared player has a position to keep. Otherwise the startPosition last kept
            // by updateProgress is used.
            if (prepared) {
                startPosition = getPosition();
            }
            ++requestSerial;
            mediaLayout.showLoadingView();
            startPlayer(source);
        } else if (!TextUtils.isEmpty(videoId)) {
            // Without a source the play-info lookup never finished, so the whole request is redone
            // with the saved arguments.
            playUrl(null, category, title, adId, article, videoId, article != null ? article.getVideoSp() : 0,
                    0, 0, null, startPosition, enterFrom, playingInFeed, null, holder, options);
        }
    }

    @Override
    public void onPlayClick(IMediaLayout layout, View view) {
        if (isPlaying()) {
            pauseVideo();
            // Marks the pause as the user's, so restoreState and setInteractive leave it paused.
            playClickPaused = true;
        } else {
            resumeVideo();
        }
    }

    @Override
    public void onStartTrackingTouch(IMediaLayout layout, SeekBar seekBar) {
        // Stops progress ticks so they do not move the thumb during the drag.
        seeking = true;
        handler.removeMessages(MSG_PROGRESS);
        if (fullscreenHandler != null) {
            fullscreenHandler.onTouchChanged(true);
        }
    }

    @Override
    public void onStopTrackingTouch(IMediaLayout layout, SeekBar seekBar) {
        seeking = false;
        if (player != null && prepared) {
            // Maps the bar to milliseconds, with max kept at 1 or more. Progress 250 of max 1000
            // on a 120000 ms video seeks to 30000.
            long target = getDurationMs() * seekBar.getProgress() / Math.max(1, seekBar.getMax());
            player.seekTo((int) target);
            // Seeking leaves the completion state, so a later resume continues from here rather
            // than rewinding.
            completed = false;
            // Restarts the tick chain only while playing. Otherwise the new position is shown
            // once.
            if (isPlaying()) {
                handler.sendEmptyMessage(MSG_PROGRESS);
            } else {
                updateProgress();
            }
        }
        if (fullscreenHandler != null) {
            fullscreenHandler.onTouchChanged(false);
        }
    }

    @Override
    public void onProgressChanged(IMediaLayout layout, SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && mediaLayout != null) {
            long duration = getDurationMs();
            // Shows the time under the thumb during the drag, using the same mapping as the seek.
            mediaLayout.setTimestamp(duration * progress / Math.max(1, seekBar.getMax()));
        }
    }

    @Override
    public void onNextClick(View view) {
        // Next is ignored without a host or when the host reports no next video.
        if (fullscreenHandler != null && fullscreenHandler.hasNextVideo()) {
            fullscreenHandler.playNext();
        }
    }
}
