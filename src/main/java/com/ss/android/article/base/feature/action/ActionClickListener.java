/*
 * Routes each tap on a VideoActionDialog item to the matching VideoActionHelper operation, using
 * the Action enum stored as the tapped view's tag; the helper holds the shared info, display mode
 * and callback that those operations read.
 */
package com.ss.android.article.base.feature.action;

import android.view.View;

import com.ss.android.article.base.feature.action.VideoActionDialog.Action;
import com.ss.android.article.base.feature.action.VideoActionDialog.OnActionClickListener;

class ActionClickListener implements OnActionClickListener {
    final VideoActionHelper helper;

    ActionClickListener(VideoActionHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onActionClicked(View v) {
        // A view with no tag yields null, and the tap is ignored.
        Action action = (Action) v.getTag();
        if (action != null) {
            switch (action) {
                case WECHAT:
                    // The int picks the Weixin target: 0 for a chat, 1 for moments.
                    helper.shareToWeixin(0);
                    break;

                case WX_MOMENTS:
                    helper.shareToWeixin(1);
                    break;

                case QQ:
                    // The action is passed on so the QQ result event can be labelled with it; the
                    // boolean selects QZone.
                    helper.shareToQq(action, false);
                    break;

                case QZONE:
                    helper.shareToQq(action, true);
                    break;

                case WEIBO:
                    try {
                        helper.shareToWeibo();
                    } catch (Throwable t) {
                        // weibo share failures are ignored
                    }
                    break;

                case COPY_URL:
                    helper.copyLink();
                    break;

                case SYSTEM_SHARE:
                    helper.shareViaSystem();
                    break;

                case DISLIKE:
                    if (helper.callback != null) {
                        helper.callback.onDislike();
                    }
                    break;

                case OFFLINE:
                // Both cached and uncached states lead to the same download call.
                case OFFLINE_DONE:
                    helper.downloadOffline();
                    break;

                case FOLLOW:
                // Both states go to toggleFollow, which reads the current subscription from the
                // article rather than from the action.
                case FOLLOWED:
                    helper.toggleFollow();
                    break;

                case REPORT:
                    helper.report();
                    break;

                default:
                    break;
            }
        }
    }
}
