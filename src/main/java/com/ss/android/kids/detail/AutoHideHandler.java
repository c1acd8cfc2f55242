/*
 * Clears the video controller's anchor view a fixed time after the last call to scheduleAutoHide,
 * by posting a delayed message to a WeakHandler and acting on it in handleMessage.
 */
package com.ss.android.kids.detail;

import android.os.Message;
import android.view.View;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.feature.video.VideoController;

public class AutoHideHandler implements WeakHandler.MessageHandler {

    private static final int MSG_AUTO_HIDE = 1;
    private static final int AUTO_HIDE_DELAY = 5000;

    private WeakHandler handler = new WeakHandler(this);

    private VideoController controller;

    AutoHideHandler(VideoController controller) {
        this.controller = controller;
    }

    void scheduleAutoHide() {
        // Removing any pending message first makes each call restart the 5000 ms countdown instead
        // of stacking timers.
        handler.removeMessages(MSG_AUTO_HIDE);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_AUTO_HIDE), AUTO_HIDE_DELAY);
    }

    void cancelAutoHide() {
        handler.removeMessages(MSG_AUTO_HIDE);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTO_HIDE:
                // Acts only while the controller reports landscape; otherwise the message is
                // dropped.
                if (controller != null && controller.isLandscape()) {
                    controller.setAnchorView((View) null);
                }
                break;
        }
    }
}
