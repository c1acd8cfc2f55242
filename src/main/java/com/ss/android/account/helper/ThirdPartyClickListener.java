/*
 * Turns a tap on a third-party login icon into a platform string for the listener, chosen by the
 * tapped view's id.
 */
package com.ss.android.account.helper;

import android.view.View;

import com.ss.android.account.R;

final class ThirdPartyClickListener implements View.OnClickListener {
    final ThirdPartyLoginViews.ThirdPartyLoginListener listener;
    ThirdPartyClickListener(ThirdPartyLoginViews.ThirdPartyLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        // Any id other than the three icons leaves this empty, and "" is still passed to the
        // listener.
        String platform = "";
        int vId = v.getId();
        if (vId == R.id.img_weixin) {
            platform = "weixin";
        } else if (vId == R.id.img_qq) {
            platform = "qzone_sns";
        } else if (vId == R.id.img_sina_weibo) {
            platform = "sina_weibo";
        }
        if (listener != null) {
            listener.onPlatformSelected(platform);
        }


    }
}
