package com.ss.android.article.base.feature.video;

import com.ss.android.common.app.BaseActivity;

/**
 * An activity that plays videos with a controller of its own, which its lists reach through
 * {@link #getVideoController()}. Playback pauses with the activity and is released with it.
 */
public class VideoBaseActivity extends com.ss.android.newmedia.activity.BaseTitleBarActivity implements VideoControllerHost {

    /** The controller of this activity, built by the subclass when it first plays. */
    protected VideoController videoController;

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
