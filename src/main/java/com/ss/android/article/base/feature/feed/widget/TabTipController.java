/*
 * Shows a count or a red dot on a tab and, for new users, a one-time guide bubble. One
 * CategoryTipTimer per category decides when a tip is due; when a timer expires, showTip posts
 * message 0, and TabTipHandlerCallback picks a count or a dot by the configured refresh count,
 * then tries the guide. If show-time settings are missing at construction, a one-shot
 * TabTipObserver waits for settings to load and posts message 1, which reloads the config and
 * restarts the timer. Callers drive it through updateCategory on each category selection.
 */
package com.ss.android.article.base.feature.feed.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.feed.ab.refresh.FeedRefreshConfig;
import com.ss.android.article.base.feature.main.MainTabIndicator;
import com.ss.android.common.bus.EventBus;
import com.ss.android.common.bus.NotificationListener;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.SSTabHost;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.newmedia.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TabTipController {

    private TextView tipView;
    private String category;
    /**
     * Starts false, so no guide shows until setGuideSuppressed(false) is called.
     */
    private boolean guideEnabled;//guide总开关
    private TabRefreshTipsView guideView;
    /**
     * Set when a count or dot is drawn and cleared by refreshTip; it is reported in the tracking
     * params.
     */
    private boolean tipShown;
    private Map<String, CategoryTipTimer> timersByCategory = 
            new HashMap<String, CategoryTipTimer>();
    /**
     * When true, the next updateCategory restarts the countdown.
     */
    private boolean pendingRefresh = true;
    FeedRefreshConfig config;

    private NotificationListener notificationListener = new TabTipObserver(this);
    private WeakHandler.CollectionListener handlerCallback = new TabTipHandlerCallback(this);
    WeakHandler handler = new WeakHandler(handlerCallback);

    public TabTipController(TextView header) {
        tipView = header;
        config = FeedRefreshConfig.getInstance();
        // The observer unregisters itself after its first event, so this registration takes effect
        // once.
        if(config.hasNoShowTimeParms()){
            EventBus.register(AppConstants.EVENT_APP_SETTINGS_LOADED, notificationListener);
        }
    }

    /**
     * 选择 category 时调用此方法进行初始化等操作
     */
    public void updateCategory(String category, boolean force) {
        // Without show-time settings, only the selection is recorded; the timer is started later
        // through message 1 and refreshTip.
        if(config.hasNoShowTimeParms()){
            selectCategory(category);
        }else{
            // Selection happens here only when the current or the new category is empty.
            if(StringUtils.isEmpty(this.category) || StringUtils.isEmpty(category)){
                selectCategory(category);
            }
            // When selectCategory has cleared pendingRefresh, a non-forced call only sets it
            // again, so the restart happens on the call after.
            if(force || pendingRefresh){
                refreshTip();
            }else{
                pendingRefresh = true;
            }
        }
    }

    /**
     * 选择 category 
     */
    public void selectCategory(String category) {
        // Empty maps to "video_new". A known category, either the current one or one with a timer,
        // shows its tip at once if its timer has expired and clears pendingRefresh; a new category
        // gets an unstarted timer and sets pendingRefresh so that a later refreshTip starts it.
        if(StringUtils.isEmpty(category)){
            category = "video_new";
        }
        if(category.equals(this.category) || timersByCategory.get(category) != null){
            this.category = category;
            showTip();
            pendingRefresh = false;
        }else{
            this.category = category;
            timersByCategory.put(this.category, new CategoryTipTimer(this));
            pendingRefresh = true;// 重启timer
        }
    }
    
    void refreshTip(){
        // Does nothing unless a refresh count is configured. Otherwise it clears any visible tip
        // and guide, then restarts the current category's countdown, which resets its expired
        // flag.
        if(config.hasRefreshCount()){
            if(tipView.getVisibility() == View.VISIBLE ){
                UIUtils.setViewVisibility(tipView, View.GONE);
            }
            if(guideView != null && guideView.getVisibility() == View.VISIBLE){
                hideGuide();
            }
            tipShown = false;
            CategoryTipTimer timer = timersByCategory.get(category);
            if(timer != null) timer.start();//重启timer
        }
        
    }

    /**
     * 展示 Tip, 根据刷新次数自动选择样式
     */
    public void showTip() {
        CategoryTipTimer timer = timersByCategory.get(category);
        // An expired timer posts message 0 so that the handler draws the count or dot; for new
        // users, every timer is then restarted with the regular period.
        if(timer != null && timer.isExpired()){
            handler.sendEmptyMessage(0);
            if(FeedRefreshConfig.getInstance().isNewUserTabRefreshGuide()){
                for(Map.Entry<String, CategoryTipTimer> entry : timersByCategory.entrySet()){
                    entry.getValue().restart();
                }
            }
        }else{
            UIUtils.setViewVisibility(tipView, View.GONE);
        }
    }

    /**
     * 隐藏 Guide, 如果正在展示就消失
     */
    public void hideGuide() {
        if(guideView != null && guideView.getVisibility() == View.VISIBLE){
            guideView.dismiss();
        }
    }

    /**
     * Suppress Guide 展示
     */
    public void setGuideSuppressed(boolean suppress) {
        guideEnabled = !suppress;
    }
    
    void showDot(){
        // Draws a 7 dp red dot beside the tab label, only when the tip view sits in a
        // RelativeLayout, since its layout params are cast to that type.
        if(tipView.getParent() instanceof RelativeLayout){
            RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams)tipView.getLayoutParams());
            lp.leftMargin = (int)UIUtils.dip2Px(tipView.getContext(), -3);
            lp.topMargin = (int)UIUtils.dip2Px(tipView.getContext(), 2);
            tipView.setLayoutParams(lp);
            tipView.setBackgroundResource(R.drawable.tab_tip_circle_red);
            UIUtils.updateLayout(tipView, (int)UIUtils.dip2Px(tipView.getContext(), 7),
                    (int)UIUtils.dip2Px(tipView.getContext(), 7));
            UIUtils.setViewVisibility(tipView, View.VISIBLE);    
            tipShown = true;
        }
        
    }
    
    void showCount(){
        int count = config.getFloatRefreshNum();
        // Clamps to one or two digits: 0 or less shows 8, and above 99 shows 99. Example: 5 gives
        // a 16x16 dp circle, and 150 gives "99" in a 24x16 dp pill.
        if(count <= 0){
            count = 8;
        }else if(count > 99){
            count = 99;
        }
        
        RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams)tipView.getLayoutParams());
        lp.leftMargin = (int)UIUtils.dip2Px(tipView.getContext(), -8);
        lp.topMargin = (int)UIUtils.dip2Px(tipView.getContext(), -2);
        tipView.setLayoutParams(lp);
        
        String countStr = String.valueOf(count);
        switch(String.valueOf(count).length()){
            case 1:
                tipView.setBackgroundResource(R.drawable.tab_tip_circle_red);
                UIUtils.updateLayout(tipView, (int)UIUtils.dip2Px(tipView.getContext(), 16),
                        (int)UIUtils.dip2Px(tipView.getContext(), 16));
                break;
            case 2: 
                tipView.setBackgroundResource(R.drawable.tab_tips_num_bg);
                UIUtils.updateLayout(tipView, (int)UIUtils.dip2Px(tipView.getContext(), 24),
                        (int)UIUtils.dip2Px(tipView.getContext(), 16));            
                break;
        }
        tipView.setText(countStr);
        UIUtils.setViewVisibility(tipView, View.VISIBLE);  
        tipShown = true;
    }
    
    public void trackTabEvent(boolean redesign){
        if(tipView != null){
            EventLogger.onEvent(tipView.getContext(), "navbar", redesign? "click_video" : "enter_video_click", 0, 0, buildTrackParams());
        }
    }

    private JSONObject buildTrackParams() {
        // tab_num is always "3"; with_guide reflects whether the guide is on screen at call time.
        return JsonUtils.build("tab_num", "3","with_tips",(tipShown ? "true" : "false"),
                "with_guide", guideView != null && guideView.getVisibility() == View.VISIBLE ? "true" : "false");
        
    }
    
    void showGuide(){
        // Runs only while the new-user flag is set and the guide is enabled; the flag is cleared
        // after a successful show, so the guide appears once.
        if(config.isNewUserTabRefreshGuide() && guideEnabled){
            guideView = new TabRefreshTipsView(tipView.getContext());
            ViewGroup parent = (ViewGroup)tipView.getParent();
            while(parent != null){// walk up to the enclosing MainTabIndicator
                if(parent instanceof MainTabIndicator){
                    break;
                }
                parent = (ViewGroup) parent.getParent();
            }
            MainTabIndicator tab = null;
            int xOffset = 0;
            if(parent != null){
                // Half the tab width is added to the tab's left edge below to give its centre
                // line; for example, a 200 px tab at x 400 anchors at 500.
                xOffset = parent.getWidth() / 2;//tab中心基准线
                tab = (MainTabIndicator)parent;
            }
            
            // The search continues upward from the tab, so the host found must enclose it.
            while(parent != null){// then further up to the SSTabHost
                if(parent instanceof SSTabHost){
                    break;
                }
                parent = (ViewGroup) parent.getParent();
            }
            if(parent != null && tab != null){
                int[] location = UIUtils.getLocationInAncestor(tab, parent);
                // The y passed is the distance from the host's bottom edge to the tab's top, which
                // showIn turns into a bottom margin.
                guideView.showIn((FrameLayout)parent, location[0] + xOffset , parent.getHeight() - location[1]);
                config.setNewUserTabRefreshGuide(false);
            }
        }
    }
    

}
