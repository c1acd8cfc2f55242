/*
 * Configures an ArrowTipsView as a danmaku guide bubble. The constructors style the tip text and
 * hide the divider and close views, setupForPreset right-aligns arrow and content, and the chained
 * setters record values used when the guide closes. hide acts at most once per instance, logs a
 * guide_close event unless in preset mode, then starts a hide animation ending in
 * GuideHideListener.
 */
package com.ss.android.danmaku.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.ui.ArrowTipsView;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.ViewAnimator;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.danmaku.R;

public class DanmakuGuideView extends ArrowTipsView {
    /**
     * Set by setupForPreset; suppresses the guide_close event in hide.
     */
    private boolean presetMode;
    /**
     * Chooses the position value sent with guide_close: "list" when true, "detail" otherwise.
     */
    private boolean fromList;
    /**
     * Passed as the value argument of the guide_close event.
     */
    private long reportTime;

    public DanmakuGuideView(Context context) {
        this(context, null);
    }

    public DanmakuGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPadding(ViewUtils.dpToPx(8), ViewUtils.dpToPx(4), ViewUtils.dpToPx(8), 0);
        TextView artTips = (TextView) findViewById(R.id.art_tips);
        ViewUtils.setPaddingDp(artTips, 16, 8, 16, 8);
        artTips.setTextSize(13);
        artTips.setText(R.string.danmaku_first_tips);
        // 8 is View.GONE, so the divider and close button take no space.
        UIUtils.setViewVisibility(findViewById(R.id.art_divider), 8);
        UIUtils.setViewVisibility(findViewById(R.id.art_close), 8);
        setClickable(true);
    }

    public void setupForPreset(CharSequence tips) {
        presetMode = true;
        setTipText(tips);
        setGravity(Gravity.RIGHT);
        ImageView mArrowViewWrapper = (ImageView) findViewById(R.id.art_arrow);
        // Each layout change below is skipped when safeCast yields null for that view's params.
        RelativeLayout.LayoutParams arrowParam = ActivityUtils.safeCast(mArrowViewWrapper.getLayoutParams(), RelativeLayout.LayoutParams.class);
        RelativeLayout.LayoutParams contentLayoutParam = ActivityUtils.safeCast(contentLayout.getLayoutParams(), RelativeLayout.LayoutParams.class);
        if (arrowParam != null) {
            arrowParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            arrowParam.rightMargin = ViewUtils.dpToPx(15);
            mArrowViewWrapper.setLayoutParams(arrowParam);
        }
        if (contentLayoutParam != null) {
            contentLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            contentLayout.setLayoutParams(contentLayoutParam);
        }
    }

    /**
     * Returns this so it chains with setReportTime before the guide is shown.
     */
    public DanmakuGuideView setFromList(boolean fromList) {
        this.fromList = fromList;
        return this;
    }

    public DanmakuGuideView setReportTime(long reportTime) {
        this.reportTime = reportTime;
        return this;
    }

    /**
     * Latched true on the first accepted hide, so repeated calls neither log again nor restart the
     * animation.
     */
    private boolean dismissed;

    @Override
    public void hide(final boolean fromUser) {
        if (!dismissed && canHide()) {
            if (canHide() && !presetMode) {
                EventLogger.onEvent(getContext(), "danmaku", "guide_close", reportTime, 0, JsonUtils.build("position", fromList ? "list" : "detail"));
            }
            dismissed = true;
            // fromUser is handed to GuideHideListener together with this view.
            ViewAnimator.createHideAnimator(this, new GuideHideListener(this, fromUser)).start();
        }
    }
}
