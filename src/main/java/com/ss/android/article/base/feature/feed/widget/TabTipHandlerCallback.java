/*
 * Handles the tab tip controller's messages. Message 1 reloads the config and restarts the timer
 * after settings load. Message 0 draws the tip chosen by the refresh count, with other counts
 * drawing none, and then tries the guide regardless.
 */
package com.ss.android.article.base.feature.feed.widget;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;

class TabTipHandlerCallback implements WeakHandler.CollectionListener {

    final TabTipController tipController;

    TabTipHandlerCallback(TabTipController controller) {
        this.tipController = controller;
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 1) {
            tipController.config.load();
            tipController.refreshTip();
        } else if (msg.what == 0) {
            switch (tipController.config.getRefreshCount()) {
            case 1:
                //一次刷新是数字
                tipController.showCount();
                break;
            case 2:
                //两次刷新是红点
                tipController.showDot();
                break;
            }
            
            tipController.showGuide();
        }

    }
}
