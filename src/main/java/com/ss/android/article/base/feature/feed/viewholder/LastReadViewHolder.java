/*
 * Feed cell showing how long ago the list was last refreshed, with a refresh prompt. bindViews
 * must run once before bindItem or onRecycled, because it looks up the views, applies one of four
 * styles and caches the context and strings those methods use. The style is picked in a fixed
 * order: two-feed first, then tab refresh, then the new video style, then the default. bindItem
 * hides the refresh prompt for non-dirty cells, and onRecycled restores it so a reused holder
 * starts out visible.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.action.item.ActionState;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.ab.refresh.FeedRefreshConfig;
import com.ss.android.article.base.feature.feed.ab.twofeed.TwoFeedABTest;
import com.ss.android.article.base.feature.feed.videostyle.VideoFeedStyle;
import com.ss.android.article.base.feature.feedlist.FeedViewHolder;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.ripple.compat.ThemeUtils;

public class LastReadViewHolder extends FeedViewHolder {

    private ViewGroup container;
    private View contents;
    private TextView descView;
    private TextView refreshView;
    private View topDivider;
    private View bottomDivider;

    /**
     * Cached by bindViews; bindItem and onRecycled use it to resolve colours and would fail on
     * null if bindViews had not run.
     */
    private Context context;
    private AppData settings;

    /**
     * Resource strings loaded once in bindViews so formatting does not reload them on every bind.
     */
    private String minuteText;
    private String hourText;
    private String recentText;
    private String timeSuffix;
    /**
     * A format string that takes one integer argument; bindItem fills in 24.
     */
    private String tooEarlyText;
    private String refreshText;
    private String refreshTooEarlyText;

    public CellRef item;

    public LastReadViewHolder(View view) {
        super(view);
    }

    /**
     * The context is stored only after the style branches run, so those branches use the parameter
     * rather than the field.
     */
    public void bindViews(Context context, View view) {
        container = (ViewGroup) view;
        topDivider = container.findViewById(AppResources.IdRes.top_divider);
        bottomDivider = container.findViewById(AppResources.IdRes.bottom_divider);
        descView = (TextView) container.findViewById(AppResources.IdRes.desc);
        refreshView = (TextView) container.findViewById(AppResources.IdRes.refresh);
        contents = container.findViewById(AppResources.IdRes.contents);

        // Earlier checks win, so with both two-feed and tab refresh enabled only the two-feed
        // style is applied.
        if (TwoFeedABTest.getInstance().isTwoFeedEnabled()) {
            refreshView.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(context,
                            AppResources.DrawableRes.material_ic_refresh_blue_2)
                    , null);
            refreshView.setCompoundDrawablePadding((int) UIUtils.dip2Px(context, 8));
            int dw = (int) UIUtils.dip2Px(context, 4);
            int hd = (int) UIUtils.dip2Px(context, 12);
            // Margins are left, top, right and bottom here; the two-feed style uses 12 dp on three
            // sides and 4 dp at the bottom.
            UIUtils.updateLayoutMargin(contents, hd, hd, hd, dw);
            contents.setBackgroundResource(AppResources.DrawableRes.last_read_cell_bg);
        } else if (FeedRefreshConfig.getInstance().isTabRefreshEnabled()) {
            refreshView.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(context,
                            AppResources.DrawableRes.material_ic_refresh_white)
                    , null);
            refreshView.setCompoundDrawablePadding((int) UIUtils.dip2Px(context, 8));
            contents.setBackgroundResource(AppResources.DrawableRes.last_read_cell_bg_blue);
            descView.setTextColor(context.getResources().getColor(com.ss.android.article.base.AppResources.ColorRes.material_white));
            refreshView.setTextColor(context.getResources().getColor(com.ss.android.article.base.AppResources.ColorRes.material_white));
            int vh = (int) UIUtils.dip2Px(context, 16);
            // 16 dp on the left, right and bottom, with no top margin.
            UIUtils.updateLayoutMargin(contents, vh, 0, vh, vh);
        } else if (VideoFeedStyle.shouldUseNewStyle()) {
            refreshView.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(context,
                            AppResources.DrawableRes.material_ic_refresh_red2)
                    , null);
            refreshView.setCompoundDrawablePadding((int) UIUtils.dip2Px(context, 8));
            contents.setBackgroundResource(AppResources.DrawableRes.last_read_cell_bg_gray1);
            descView.setTextColor(context.getResources().getColor(com.ss.android.article.base.AppResources.ColorRes.material_red2));
            refreshView.setTextColor(context.getResources().getColor(com.ss.android.article.base.AppResources.ColorRes.material_red2));
            int hd = (int) UIUtils.dip2Px(context, 16);
            int dw = (int) UIUtils.dip2Px(context, 12);
            // 16 dp on the sides, 12 dp at the top and no bottom margin.
            UIUtils.updateLayoutMargin(contents, hd, dw, hd, 0);
        } else {
            // The default style only sets the icon and keeps the layout's own margins, background
            // and text colours.
            refreshView.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(context,
                            AppResources.DrawableRes.material_ic_refresh_red2)
                    , null);
        }

        settings = AppData.getInstance();
        this.context = context;

        minuteText = context.getString(AppResources.StringRes.ss_time_minute);
        hourText = context.getString(AppResources.StringRes.ss_time_hour);
        recentText = context.getString(AppResources.StringRes.feed_last_read_recent);
        timeSuffix = context.getString(AppResources.StringRes.feed_last_read_desc_time_suffix);
        tooEarlyText = context.getString(AppResources.StringRes.feed_last_read_desc_too_early);
        refreshText = context.getString(AppResources.StringRes.feed_last_read_refresh);
        refreshTooEarlyText = context.getString(AppResources.StringRes.feed_last_read_refresh_too_early);
    }

    public void bindItem(CellRef cellRef) {
        // Only cells with type -1 are handled; any other cell, or null, leaves the views
        // unchanged.
        if (cellRef == null || cellRef.cellType != -1) {
            return;
        }

        // For enabled cells the text is fixed (24 is formatted into the description) and the
        // elapsed-time branch is skipped.
        if (cellRef.isEnabled) {
            descView.setText(String.format(tooEarlyText, 24));
            refreshView.setText(refreshTooEarlyText);
        } else {
            descView.setText(formatElapsed(cellRef.fetchTime));
            refreshView.setText(refreshText);
            // A non-dirty cell hides the refresh prompt and recolours the description for the
            // active style; a dirty cell keeps the prompt and its current colour.
            if (!cellRef.isDirty) {
                refreshView.setVisibility(View.GONE);
                if (TwoFeedABTest.getInstance().isTwoFeedEnabled()) {
                    descView.setTextColor(ThemeUtils.getColor(context,
                            AppResources.ColorRes.material_blue2, false));
                } else if (FeedRefreshConfig.getInstance().isTabRefreshEnabled()) {
                    descView.setTextColor(ThemeUtils.getColor(context,
                            AppResources.ColorRes.white, false));
                } else if (VideoFeedStyle.shouldUseNewStyle()) {
                    descView.setTextColor(ThemeUtils.getColor(context,
                            AppResources.ColorRes.material_red2, false));
                } else {
                    descView.setTextColor(ThemeUtils.getColor(context,
                            AppResources.ColorRes.ssxinzi3, false));
                }
            }
        }
    }

    /**
     * Elapsed time is measured against the device clock. Under 10 minutes gives the recent text;
     * under an hour gives whole minutes, so 25.5 minutes (1,530,000 ms) becomes 25 plus the minute
     * text and suffix; otherwise whole hours, capped at 23. A fetch time in the future gives a
     * negative duration and so the recent text.
     */
    private String formatElapsed(long fetchTime) {
        long dur = System.currentTimeMillis() - fetchTime;
        if (dur < 10 * 60 * 1000) { // < 10min
            return recentText;
        } else if (dur < 60 * 60 * 1000) { // < 60 min
            return (dur / (60 * 1000)) + minuteText + timeSuffix;
        } else {
            dur = dur / (60 * 60 * 1000);
            // Durations of a day or more all read as 23 hours; 30 hours, for example, is clamped
            // to 23.
            if (dur >= 24) {
                dur = 23;
            }
            return dur + hourText + timeSuffix;
        }
    }

    @Override
    public void onRecycled() {
        super.onRecycled();
        // Only a holder whose prompt was hidden by bindItem is reset: the prompt is shown again
        // and the description colour restored.
        if (refreshView.getVisibility() == View.GONE) {
            refreshView.setVisibility(View.VISIBLE);
            if (TwoFeedABTest.getInstance().isTwoFeedEnabled()) {
                descView.setTextColor(ThemeUtils.getColor(context,
                        AppResources.ColorRes.material_blue2, false));
            } else if (FeedRefreshConfig.getInstance().isTabRefreshEnabled()) {
                descView.setTextColor(ThemeUtils.getColor(context,
                        AppResources.ColorRes.material_white, false));
            } else {
                descView.setTextColor(ThemeUtils.getColor(context,
                        AppResources.ColorRes.material_red2, false));
            }
        }
    }

    @Override
    public ActionState getActionState() {
        // This cell has no action state to report.
        return null;
    }
}
