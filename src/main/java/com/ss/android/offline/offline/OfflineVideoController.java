/*
 * Adapts the shared video controller for offline playback. Closing pauses and releases the player,
 * and playing in an activity only releases it and reports true. Message 302 releases the player
 * while every other message goes to the base handler, and isInAnotherFeed always returns true.
 */
package com.ss.android.offline.offline;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.base.feature.video.IMediaLayout;
import com.ss.android.article.base.feature.video.VideoController;

public class OfflineVideoController extends VideoController {
    public OfflineVideoController(Context context, ViewGroup root, boolean large) {
        super(context, root, large);
    }

    @Override
    public void onCloseClick(IMediaLayout controlLayout, View view) {
        pauseVideo();
        releasePlayer();
    }

    @Override
    public boolean isInAnotherFeed() {
        return true;
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 302:
                releasePlayer();
                return;
            default:
                super.handleMsg(msg);
                return;
        }
    }

    @Override
    public boolean playInActivity(Activity activity) {
        releasePlayer();
        return true;
    }
}
