/*
 * A dialog anchored to the bottom of the screen, with rows for dislike, offline download, watch
 * later, follow and report. onCreate inflates the layout with the host context and binds and
 * styles the rows. It then attaches the click listeners held in the package-visible fields and
 * hides rows according to ctrlFlags. Finally it anchors the window at the bottom and registers
 * with EventBus, and dismiss unregisters it. Because bindViews runs only in onCreate, the
 * listeners, flags and follow state must be in place before the dialog is first shown.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.app.event.OrientationEvent;
import com.ss.android.common.ui.view.BaseDialog;
import com.ss.android.messagebus.EventBus;
import com.ss.android.messagebus.Subscribe;
import com.ss.android.ripple.compat.RippleCompat;
import com.ss.android.ripple.compat.ThemeUtils;

import java.util.EnumSet;

public class VideoMoreDialog extends BaseDialog {

    /**
     * Context given to the constructor. It is used for inflation and for the resources read in
     * applyStyles.
     */
    private Context hostContext;

    private ImageView dislikeIcon;
    private View rootView;
    private View dislikeLayout;
    private ImageView offlineIcon;
    private TextView offlineText;
    private View offlineLayout;
    private TextView followText;
    private ImageView watchLaterIcon;
    private View watchLaterLayout;
    private TextView dislikeText;
    private TextView watchLaterText;
    private View followLayout;
    private ImageView followIcon;
    private View reportLayout;
    private ImageView reportIcon;
    private TextView reportTextView;

    /**
     * 点击不喜欢
     */
    View.OnClickListener dislikeListener;
    /**
     * 点击关注
     */
    View.OnClickListener followListener;
    /**
     * 点击举报
     */
    View.OnClickListener reportListener;
    /**
     * 点击离线下载
     */
    View.OnClickListener offlineListener;

    /**
     * When null, every row stays visible. bindViews shows what each flag hides.
     */
    private EnumSet<CtrlFlag> ctrlFlags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With a null parent, the root's own layout_ attributes are not turned into layout params.
        View root = LayoutInflater.from(hostContext).inflate(getLayoutResId(), null);
        setContentView(root);

        // Only a ResolverDrawerLayout root gets the dismissal listener. Any other root type skips
        // this step.
        if (root instanceof ResolverDrawerLayout) {
            ((ResolverDrawerLayout) root).setOnDismissedListener(new VideoMoreDismissListener(this));
        }
        bindViews();

        Window w = getWindow();
        if (w != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the dialog fills the width and is as
            // tall as its content.
            w.setLayout(-1, -2);
            w.setGravity(Gravity.BOTTOM);
            // The bottom window animation is applied only when the window reports bottom gravity
            // after the call above.
            if (w.getAttributes().gravity == Gravity.BOTTOM) {
                w.setWindowAnimations(AppResources.StyleRes.bottom_dialog_animation);
            }
        }
        // Paired with the unregister in dismiss. onOrientationChangedEvent receives events only
        // between the two calls.
        EventBus.register(this);
    }

    @Override
    public void dismiss() {
        // Removes the subscription added in onCreate before the dialog closes.
        EventBus.unregister(this);
        super.dismiss();
    }

    /**
     * Protected, so instances are created by a subclass or by code in this package.
     */
    protected VideoMoreDialog(Context context) {
        super(context);
        hostContext = context;
    }

    private int getLayoutResId() {
        return AppResources.LayoutRes.video_more_dialog;
    }

    private void bindViews() {
        rootView = findViewById(AppResources.IdRes.root);
        dislikeLayout = findViewById(AppResources.IdRes.video_dislike_layout);
        dislikeIcon = (ImageView) findViewById(AppResources.IdRes.video_dislike_right_icon);
        dislikeText = (TextView) findViewById(AppResources.IdRes.video_dislike_tv);
        offlineLayout = findViewById(AppResources.IdRes.video_offline_layout);
        offlineIcon = (ImageView) findViewById(AppResources.IdRes.video_offline_right_icon);
        offlineText = (TextView) findViewById(AppResources.IdRes.video_offline_tv);
        watchLaterLayout = findViewById(AppResources.IdRes.video_watch_later_layout);
        watchLaterIcon = (ImageView) findViewById(AppResources.IdRes.video_watch_later_right_icon);
        watchLaterText = (TextView) findViewById(AppResources.IdRes.video_watch_later_tv);
        followLayout = findViewById(AppResources.IdRes.video_follow_layout);
        followIcon = (ImageView) findViewById(AppResources.IdRes.video_follow_right_icon);
        followText = (TextView) findViewById(AppResources.IdRes.video_follow_tv);
        reportLayout = findViewById(AppResources.IdRes.video_report_layout);
        reportIcon = (ImageView) findViewById(AppResources.IdRes.video_report_right_icon);
        reportTextView = (TextView) findViewById(AppResources.IdRes.video_report_tv);
        // isFollowing picks the icon: an add box when not following, a check box when following.
        if (!isFollowing) {
            followIcon.setImageResource(ThemeUtils.getResId(AppResources.DrawableRes.material_ic_add_box_black54_24));
        } else {
            followIcon.setImageResource(ThemeUtils.getResId(AppResources.DrawableRes.material_ic_check_box));
        }
        followText.setText(getFollowText(isFollowing));

        // The listeners are read only here. A field assigned after onCreate never reaches its
        // view, and a null field leaves its row with no handler. The watch-later row gets no
        // listener at all.
        dislikeLayout.setOnClickListener(dislikeListener);
        followLayout.setOnClickListener(followListener);
        reportLayout.setOnClickListener(reportListener);
        offlineLayout.setOnClickListener(offlineListener);

        applyStyles();

        // forAd hides the follow, offline and watch-later rows, leaving dislike and report.
        // hideReport hides the report row. Together they leave only dislike.
        if (null != ctrlFlags) {
            if (ctrlFlags.contains(CtrlFlag.forAd)) {
                UIUtils.setViewVisibility(followLayout, View.GONE);
                UIUtils.setViewVisibility(offlineLayout, View.GONE);
                UIUtils.setViewVisibility(watchLaterLayout, View.GONE);
            }
            if (ctrlFlags.contains(CtrlFlag.hideReport)) {
                UIUtils.setViewVisibility(reportLayout, View.GONE);
            }
        }
    }

    private void applyStyles() {
        Resources res = hostContext.getResources();
        rootView.setBackgroundColor(res.getColor(AppResources.ColorRes.material_default_window_bg));
        // 8 dp converted to pixels and used as the top and bottom padding of the whole list.
        int p = ((int) UIUtils.dip2Px(hostContext, 8f));
        rootView.setPadding(0, p, 0, p);
        int height = res.getDimensionPixelSize(AppResources.DimenRes.material_setting_horizon_height);
        int padding_sides = res.getDimensionPixelSize(AppResources.DimenRes.activity_horizontal_margin);
        int color_night = res.getColor(AppResources.ColorRes.material_black_87);
        // Each of the five rows below gets the same height, icon margins, text color and 17 sp
        // text size, so a change to one row's look usually belongs in all five blocks.
        UIUtils.updateLayout(dislikeLayout, -3, height);
        UIUtils.updateLayoutMargin(dislikeIcon, padding_sides, -3, (int) UIUtils.dip2Px(hostContext, 32F), -3);
        dislikeText.setTextColor(color_night);
        dislikeText.setTextSize(17f);

        UIUtils.updateLayout(offlineLayout, -3, height);
        UIUtils.updateLayoutMargin(offlineIcon, padding_sides, -3, (int) UIUtils.dip2Px(hostContext, 32F), -3);
        offlineText.setTextColor(color_night);
        offlineText.setTextSize(17f);

        UIUtils.updateLayout(watchLaterLayout, -3, height);
        UIUtils.updateLayoutMargin(watchLaterIcon, padding_sides, -3, (int) UIUtils.dip2Px(hostContext, 32F), -3);
        watchLaterText.setTextColor(color_night);
        watchLaterText.setTextSize(17f);

        UIUtils.updateLayout(followLayout, -3, height);
        UIUtils.updateLayoutMargin(followIcon, padding_sides, -3, (int) UIUtils.dip2Px(hostContext, 32F), -3);
        followText.setTextColor(color_night);
        followText.setTextSize(17f);

        UIUtils.updateLayout(reportLayout, -3, height);
        UIUtils.updateLayoutMargin(reportIcon, padding_sides, -3, (int) UIUtils.dip2Px(hostContext, 32F), -3);
        reportTextView.setTextColor(color_night);
        reportTextView.setTextSize(17f);
        hideDividers();
    }

    private void hideDividers() {
        RippleCompat.setBackground(dislikeLayout, false);
        RippleCompat.setBackground(offlineLayout, false);
        RippleCompat.setBackground(watchLaterLayout, false);
        RippleCompat.setBackground(followLayout, false);
        RippleCompat.setBackground(reportLayout, false);
    }

    private boolean isFollowing;
    private String authorName;

    private String getFollowText(boolean isFollowing) {
        // Without an author name, the follow row shows empty text.
        if (authorName == null) {
            return "";
        }
        // Example: an author named A gives 关注“A” when not following and 取消关注“A” when following.
        return isFollowing ? "取消关注“" + authorName + "”" : "关注“" + authorName + "”";
    }

    @Subscribe
    public void onOrientationChangedEvent(OrientationEvent event) {
        if (event != null) {
            // Dismisses only when isActivityAlive holds, the dialog is showing and the event's
            // orientation value is 0. Any other value leaves it open.
            if (isActivityAlive() && isShowing() && event.orientation == 0)
                dismiss();
        }
    }

    /**
     * Row-hiding options read from ctrlFlags in bindViews.
     */
    public enum CtrlFlag {
        forAd, hideReport
    }
}
