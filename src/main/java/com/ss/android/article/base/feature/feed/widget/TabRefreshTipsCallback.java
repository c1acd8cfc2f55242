/*
 * Dismisses the tab refresh guide when its delayed message 0 arrives; other codes are ignored.
 */
package com.ss.android.article.base.feature.feed.widget;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;

class TabRefreshTipsCallback implements WeakHandler.CollectionListener {

    final TabRefreshTipsView view;
    
    TabRefreshTipsCallback(TabRefreshTipsView view){
        this.view = view;
    }

    @Override
    public void handleMsg(Message message) {
        if (message.what == 0) {
            view.dismiss();
        }
    }

}
