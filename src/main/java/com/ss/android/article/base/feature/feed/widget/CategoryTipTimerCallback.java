/*
 * On message 1000, marks the tip timer as expired and asks its controller, when one is attached,
 * to show the tip; other message codes are ignored.
 */
package com.ss.android.article.base.feature.feed.widget;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;

class CategoryTipTimerCallback implements WeakHandler.CollectionListener {
    final CategoryTipTimer timer;
    
    CategoryTipTimerCallback(CategoryTipTimer timer){
        this.timer = timer;
    }
    @Override
    public void handleMsg(Message message) {
        if(message.what == 1000){
            timer.expired = true;
            if(timer.tipController != null) timer.tipController.showTip();
        }
    }

}
