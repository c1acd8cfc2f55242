package com.ss.android.media.base;

import android.content.Context;
import android.media.AudioManager;

import com.ss.android.common.app.BaseFragment;

/**
 * Base of the screens that play the user's video: audio focus while playing, callbacks kept only
 * while the screen lives, and leaving the editor.
 */
public abstract class BaseMediaFragment extends BaseFragment {

    /**
     * Takes the audio focus before playback, so music pauses.
     */
    protected void prepareForPlayback() {
        AudioManager audio = audioManager();
        if (audio != null) {
            audio.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * Gives the audio focus back when playback pauses.
     */
    protected void onPlaybackPaused() {
        AudioManager audio = audioManager();
        if (audio != null) {
            audio.abandonAudioFocus(null);
        }
    }

    private AudioManager audioManager() {
        Context context = getContext();
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Keeps a request callback with this screen, so it is dropped when the screen goes.
     */
    protected <T> T wrapCallback(T callback) {
        return addPending(callback);
    }

    public void finishEditing() {
        finishActivity();
    }
}
