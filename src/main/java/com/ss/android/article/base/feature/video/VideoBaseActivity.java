package com.ss.android.article.base.feature.video;

import android.os.Bundle;
import android.view.View;

/**
 * An activity that plays videos with a controller of its own, which its lists reach through
 * {@link #getVideoController()}. Playback pauses with the activity and is released with it.
 */
public class VideoBaseActivity extends com.ss.android.newmedia.activity.BaseTitleBarActivity implements VideoControllerProvider, PlayerEvent {

    /** The controller of this activity, built by the subclass when it first plays. */
    protected VideoController videoController;

    /** The activity's content view, found by initData. */
    protected View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and the title bar are set up by the title bar activity first.
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Reads what the screen shows; runs once the layout and the title bar are set. Subclasses call
     * through first, so contentView is ready for them.
     */
    protected void initData() {
        contentView = findViewById(android.R.id.content);
    }

    /**
     * The activity's player went full screen (true) or came back (false): the title bar hides
     * while the video fills the screen.
     */
    protected void onVisibilityChanged(boolean visibility) {
        if (visibility) {
            hideTitleBar();
        } else {
            showTitleBar();
        }
    }

    @Override
    public void onFullScreenChanged(boolean fullScreen) {
        onVisibilityChanged(fullScreen);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The controller may have been built since the last resume; it reports full screen here.
        IVideoController controller = getVideoController();
        if (controller != null) {
            controller.setEventHandler(this);
        }
    }

    @Override
    public IVideoController getVideoController() {
        return videoController;
    }

    /**
     * What the activity's player does around a video: a finished video leaves the player on its
     * completion screen (there is no next video in a plain list) and touches need no auto-hide.
     */
    protected VideoController.FullscreenHandler getVideoCallback() {
        return new VideoController.FullscreenHandler() {
            @Override
            public void onPlayComplete() {
                if (videoController != null) {
                    videoController.exitFullScreen(false);
                }
            }

            @Override
            public boolean hasNextVideo() {
                return false;
            }

            @Override
            public void onTouchChanged(boolean touching) {
                // A plain list keeps the controls until the user hides them.
            }

            @Override
            public void playNext() {
                onPlayComplete();
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        IVideoController controller = getVideoController();
        if (controller != null) {
            controller.pauseVideo();
        }
    }

    @Override
    protected void onDestroy() {
        IVideoController controller = getVideoController();
        if (controller != null) {
            controller.releasePlayer();
        }
        super.onDestroy();
    }
}
