/*
 * A guide bubble with an arrow pointing at a tab. showIn positions the arrow and the bubble from
 * an anchor given relative to the host frame, adds the view to that frame and posts message 0.
 * TabRefreshTipsCallback turns that message into dismiss after the configured guide delay.
 */
package com.ss.android.article.base.feature.feed.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.feed.ab.refresh.FeedRefreshConfig;
import com.ss.android.common.ui.view.TabTray;

public class TabRefreshTipsView extends RelativeLayout {
    
    private FeedRefreshConfig config; 
    WeakHandler.CollectionListener handlerCallback = new TabRefreshTipsCallback(this);
    private WeakHandler handler = new WeakHandler(handlerCallback);
    
    private ImageView arrowView;// 箭头 ~
    private TextView tipsView;
    
    public TabRefreshTipsView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tab_refresh_tips_view, this);
        arrowView = (ImageView)findViewById(R.id.art_arrow);
        tipsView = (TextView)findViewById(R.id.art_tips);
        config = FeedRefreshConfig.getInstance();
    }

    /**
     * @param anchorXOnScreen 锚点的X在 relative Frame 的位置
     * @param anchorYOnScreen 锚点的Y在 relative Frame 的位置
     */
    public void showIn(FrameLayout absoluteFrame, int anchorXOnScreen, int anchorYOnScreen) {
        // Nothing is added unless floating refresh is on and the new-user guide flag is still set.
        if(config.isFloatingRefreshEnabled() && config.isNewUserTabRefreshGuide()){
            tipsView.setText(R.string.tab_refresh_tips);
            RelativeLayout.LayoutParams arrowLp = (RelativeLayout.LayoutParams)arrowView.getLayoutParams();
            // The arrow's left edge is placed 17 dp left of the anchor x.
            arrowLp.leftMargin = anchorXOnScreen - (int)UIUtils.dip2Px(getContext(), 17);
            arrowView.setLayoutParams(arrowLp);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // Bottom gravity with a bottom margin of the anchor's distance from the frame's bottom
            // plus 5 dp places the bubble 5 dp above the anchor.
            lp.gravity = Gravity.BOTTOM;
            lp.bottomMargin = anchorYOnScreen + (int)UIUtils.dip2Px(getContext(), 5);
            lp.leftMargin = (int)UIUtils.dip2Px(getContext(), 12);
            
            // insert below the first TabTray child, or at the end if there is none
            int traySearchIdx = 0;
            // Example: children [content, TabTray, overlay] give index 1, so the guide comes
            // before the tray in drawing order.
            for(int i = 0; i < absoluteFrame.getChildCount(); i++){
                if(absoluteFrame.getChildAt(i) instanceof TabTray){
                    break;
                }
                traySearchIdx ++;
            }
            
            // addView throws if this view already has a parent, so showIn works once per instance
            // unless dismiss has detached it first.
            absoluteFrame.addView(this, traySearchIdx, lp);
            handler.sendEmptyMessageDelayed(0, config.getTabGuideDisappearMs());

        }
    }

    public void dismiss(){
        
        // Acts only while the view is shown, then hides it and detaches it from the host frame.
        if(isShown()){
            UIUtils.setViewVisibility(this, View.GONE);
            UIUtils.detachFromParent(this);
        }
    }

}
