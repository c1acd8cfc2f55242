/*
 * Counts down, per category, until the tab tip is due. start() clears expired and posts message
 * 1000 after the new-user or regular delay; the callback then sets expired and asks the controller
 * to show the tip.
 */
package com.ss.android.article.base.feature.feed.widget;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.feature.feed.ab.refresh.FeedRefreshConfig;

public class CategoryTipTimer {
    
    private WeakHandler.CollectionListener handlerCallback = new CategoryTipTimerCallback(this);
    private WeakHandler handler = new WeakHandler(handlerCallback);
    TabTipController tipController;
    boolean expired;//超过时间间隔,进行展示
    
    public CategoryTipTimer(TabTipController tipController){
        this.tipController = tipController;
    }

    public void start() {
        expired = false;
        handler.removeMessages(1000);
        if(FeedRefreshConfig.getInstance().isNewUserTabRefreshGuide()){
            handler.sendEmptyMessageDelayed(1000, FeedRefreshConfig.getInstance().getTabShowNewMs());
        }else{
            handler.sendEmptyMessageDelayed(1000, FeedRefreshConfig.getInstance().getTabShowPeriodMs());
        }
    }
    
    public boolean isExpired(){
        return expired;
    }
    
    public void restart() {
        // Reposts with the regular period only and leaves expired as it is, so a tip already due
        // stays due.
        handler.removeMessages(1000);
        handler.sendEmptyMessageDelayed(1000, FeedRefreshConfig.getInstance().getTabShowPeriodMs());
    }

}
