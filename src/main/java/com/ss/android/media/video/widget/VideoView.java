/*
 * A SurfaceView that plays one video through a MediaPlayer it owns and sizes itself to the video's
 * aspect ratio. openVideo runs only once both a URI (from setVideoURI) and a surface holder exist.
 * It releases any previous player, wires the internal listeners and starts asynchronous
 * preparation. currentState tracks what the player is doing, while targetState records what
 * callers asked for (start sets 3, pause sets 4) even when the player is not ready yet. handleMsg
 * reacts to messages on the WeakHandler: what 0 pauses as a user action, and what 1 repeats a
 * seek.
 */
package com.ss.android.media.video.widget;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.media.PlayStateListener;

public class VideoView extends SurfaceView implements WeakHandler.CollectionListener {
    private Context context;
    String TAG = VideoView.class.getSimpleName();
    private Uri videoUri;
    int surfaceWidth;
    int surfaceHeight;
    int videoWidth;
    int videoHeight;
    /**
     * Values set in this class: -1 error, 0 no player or released, 1 preparing after prepareAsync,
     * 3 playing, 4 paused; isInPlaybackState treats any value other than -1, 0 and 1 as ready.
     */
    int currentState = 0;
    int targetState = 0;
    SurfaceHolder surfaceHolder = null;
    MediaPlayer mediaPlayer = null;
    int bufferPercentage;
    /**
     * Position in milliseconds to seek to once the player can accept it; 0 means no pending seek.
     */
    int seekWhenPrepared;
    boolean canPause;
    boolean canSeekBack;
    boolean canSeekForward;
    /**
     * Cached media length in milliseconds; -1 means unknown and makes getDuration ask the player
     * again.
     */
    private int duration;
    private Handler handler = new WeakHandler(this);
    MediaPlayer.OnVideoSizeChangedListener internalVideoSizeListener = new VideoViewSizeChangedListener(this);
    MediaPlayer.OnPreparedListener internalPreparedListener = new VideoViewPreparedListener(this);
    private MediaPlayer.OnCompletionListener internalCompletionListener = new VideoViewCompletionListener(this);
    private MediaPlayer.OnErrorListener internalErrorListener = new VideoViewErrorListener(this);
    private MediaPlayer.OnBufferingUpdateListener internalBufferingListener = new VideoViewBufferingListener(this);
    PlayStateListener onPlayStateListener;
    MediaPlayer.OnErrorListener onErrorListener;
    MediaPlayer.OnCompletionListener onCompletionListener;
    MediaPlayer.OnPreparedListener onPreparedListener;
    private OnStartedListener onStartedListener;
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    SurfaceHolder.Callback surfaceCallback = new VideoViewSurfaceCallback(this);

    public VideoView(Context context) {
        super(context);
        this.context = context;
        this.initVideoView();
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        this.initVideoView();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.initVideoView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the video size only when the spec is UNSPECIFIED; otherwise the
        // spec's size wins.
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        // shrink one side so the view keeps the video's aspect ratio
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            // Example: a 1920x1080 video offered 1080x1080 gives 1920*1080 > 1080*1080, so height
            // becomes 1080*1080/1920 = 607 and the view measures 1080x607.
            if (this.videoWidth * height > this.videoHeight * width) {
                height = this.videoHeight * width / this.videoWidth;
            } else if (this.videoWidth * height < this.videoHeight * width) {
                width = this.videoWidth * height / this.videoHeight;
            }
        }

        this.setMeasuredDimension(width, height);
    }

    protected void initVideoView() {
        this.videoWidth = 0;
        this.videoHeight = 0;
        // openVideo does nothing while surfaceHolder is null, so playback cannot begin before the
        // holder is known.
        this.getHolder().addCallback(this.surfaceCallback);
        // 3 is SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS.
        this.getHolder().setType(3);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        this.currentState = 0;
        this.targetState = 0;
    }

    public void setVideoPath(String path) {
        this.setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        this.videoUri = uri;
        // A new URI drops any seek left pending for the previous video.
        this.seekWhenPrepared = 0;
        this.openVideo();
        this.requestLayout();
        this.invalidate();
    }

    public int getVideoWidth() {
        return this.videoWidth;
    }

    public int getVideoHeight() {
        return this.videoHeight;
    }

    void openVideo() {
        // Without both a URI and a surface holder, nothing happens and neither state changes.
        if (this.videoUri != null && this.surfaceHolder != null) {
            // ask the music service to pause before playback starts
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "pause");
            this.context.sendBroadcast(intent);
            // The old player is released with targetState kept, so the state the caller asked for
            // survives reopening.
            this.release(false);

            try {
                this.mediaPlayer = new MediaPlayer();
                this.mediaPlayer.setOnPreparedListener(this.internalPreparedListener);
                this.mediaPlayer.setOnVideoSizeChangedListener(this.internalVideoSizeListener);
                // -1 forces getDuration to query the new player instead of returning the old
                // length.
                this.duration = -1;
                this.mediaPlayer.setOnCompletionListener(this.internalCompletionListener);
                this.mediaPlayer.setOnErrorListener(this.internalErrorListener);
                this.mediaPlayer.setOnBufferingUpdateListener(this.internalBufferingListener);
                // The seek-complete listener is read only here, so setting one later affects only
                // the next openVideo.
                this.mediaPlayer.setOnSeekCompleteListener(this.onSeekCompleteListener);
                this.bufferPercentage = 0;
                this.mediaPlayer.setDataSource(this.context, this.videoUri);
                this.mediaPlayer.setDisplay(this.surfaceHolder);
                // 3 is AudioManager.STREAM_MUSIC.
                this.mediaPlayer.setAudioStreamType(3);
                this.mediaPlayer.setScreenOnWhilePlaying(true);
                this.mediaPlayer.prepareAsync();
                this.currentState = 1;
            } catch (Exception e) {
                Logger.w(this.TAG, "Unable to open content: " + this.videoUri, e);
                this.currentState = -1;
                this.targetState = -1;
                // Failures while opening are reported as error 1 (MEDIA_ERROR_UNKNOWN) with extra
                // 0 through the same internal error listener that player errors use; mediaPlayer
                // may already be non-null if construction succeeded.
                this.internalErrorListener.onError(this.mediaPlayer, 1, 0);
            }

        }
    }

    public void setOnStartedListener(OnStartedListener onStartedListener) {
        this.onStartedListener = onStartedListener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        this.onPreparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        this.onCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        this.onErrorListener = l;
    }

    public void setOnPlayStateListener(PlayStateListener onPlayStateListener) {
        this.onPlayStateListener = onPlayStateListener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        // This replaces the internal buffering listener itself, and it is registered with the
        // player only when openVideo next runs.
        this.internalBufferingListener = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        this.onSeekCompleteListener = l;
    }

    /**
     * With no player this does nothing, and both states are left as they are.
     */
    void release(boolean cleartargetstate) {
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.setDisplay(null);
            } catch (Throwable ignored) {
            }
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.currentState = 0;
            if (cleartargetstate) {
                this.targetState = 0;
            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Logger.d(this.TAG, "call onTouchEvent");
        // Returning false leaves touches unconsumed, so they reach the parent views.
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back, volume up, volume down, menu, call and end-call keys (4, 24, 25, 82, 5, 6) are
        // never handled here and go to the default handling.
        boolean isKeyCodeSupported = keyCode != 4 && keyCode != 24 && keyCode != 25 && keyCode != 82 && keyCode != 5 && keyCode != 6;
        if (this.isInPlaybackState() && isKeyCodeSupported) {
            // Headset hook and media play/pause (79, 85) toggle playback; media play (126) only
            // starts; media stop and pause (86, 127) only pause.
            if (keyCode != 79 && keyCode != 85) {
                if (keyCode == 126) {
                    if (!this.mediaPlayer.isPlaying()) {
                        this.start();
                    }

                    return true;
                }

                if (keyCode != 86 && keyCode != 127) {
                    return super.onKeyDown(keyCode, event);
                }

                if (this.mediaPlayer.isPlaying()) {
                    this.pause();
                }

                return true;
            } else {
                if (this.mediaPlayer.isPlaying()) {
                    this.pause();
                } else {
                    this.start();
                }

                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The listeners are notified only when the player is actually started; targetState is still
     * set to 3 when it is not ready.
     */
    public void start() {
        if (this.isInPlaybackState()) {
            this.mediaPlayer.start();
            this.currentState = 3;

            if (this.onStartedListener != null) {
                this.onStartedListener.onStarted(this.mediaPlayer);
            }
            if (this.onPlayStateListener != null) {
                this.onPlayStateListener.onPlayStateChanged(true);
            }
        }

        this.targetState = 3;
    }

    public void pause() {
        this.pause(false);
    }

    /**
     * Pauses only when this view thinks the player is playing and the player confirms it; in every
     * case targetState becomes 4.
     */
    public void pause(boolean byUser) {
        if (this.isInPlaybackState()) {
            if (this.currentState == 3 && this.mediaPlayer.isPlaying()) {
                try {
                    this.mediaPlayer.pause();
                } catch (IllegalStateException e) {
                    // A player in an illegal state is released, and its target state is cleared.
                    release(true);
                    Logger.e(TAG, e.getMessage());
                }
                setKeepScreenOn(false);
                this.currentState = 4;
                if (this.onPlayStateListener != null) {
                    this.onPlayStateListener.onPlayStateChanged(byUser);
                }
            }
        }
        this.targetState = 4;
    }

    /**
     * Caches the first positive length from the player. Outside playback it resets the cache and
     * returns -1, so callers must read negatives as unknown.
     */
    public int getDuration() {
        if (this.isInPlaybackState()) {
            if (this.duration > 0) {
                return this.duration;
            } else {
                this.duration = this.mediaPlayer.getDuration();
                return this.duration;
            }
        } else {
            this.duration = -1;
            return this.duration;
        }
    }

    public int getCurrentPosition() {
        return this.isInPlaybackState() ? this.mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * When the player is not ready or rejects the seek, the position is kept in seekWhenPrepared;
     * a successful seek clears it to 0.
     */
    public void seekTo(int i) {
        if (this.isInPlaybackState()) {
            try {
                this.mediaPlayer.seekTo(i);
            } catch (IllegalStateException ex) {
                this.seekWhenPrepared = i;
                return;
            }
            this.seekWhenPrepared = 0;
        } else {
            this.seekWhenPrepared = i;
        }

    }

    public boolean isPlaying() {
        return this.isInPlaybackState() && this.mediaPlayer.isPlaying();
    }

    /**
     * Gives 0 without a player; otherwise the last stored bufferPercentage.
     */
    public int getBufferPercentage() {
        return this.mediaPlayer != null ? this.bufferPercentage : 0;
    }

    private boolean isInPlaybackState() {
        return this.mediaPlayer != null && this.currentState != -1 && this.currentState != 0 && this.currentState != 1;
    }

    public void setVolume(float p, float p1) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(p, p1);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 0:
                // Message 0 pauses and reports the pause with byUser true.
                this.pause(true);
                break;
            case 1:
                // seek back to arg1 again every arg2 milliseconds while playing
                if (this.isPlaying()) {
                    this.seekTo(msg.arg1);
                    // The loop stops by itself once playback stops, because no new message is
                    // posted; for example, arg1 5000 and arg2 3000 seek to 5 s every 3 s.
                    this.handler.sendMessageDelayed(this.handler.obtainMessage(1, msg.arg1, msg.arg2), msg.arg2);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Called by start right after the player starts and currentState becomes 3.
     */
    public interface OnStartedListener {
        void onStarted(MediaPlayer player);
    }
}
