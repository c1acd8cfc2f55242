/*
 * Binds PgcUser rows into a recommendation item showing name, fans count, avatar and a follow
 * button. Each bind restyles the row and sets the button's selected state and icon from the entry.
 * It also attaches a TouchAreaExpander and a RecommendFollowClickListener. The listener stores a
 * RecommendSubscribeCallback in subscribeCallback and registers it on the shared SubscribeManager.
 * The callback unregisters itself once its matching result arrives.
 */
package com.ss.android.article.base.feature.concern.follow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.subscribe.manager.SubscribeManager;
import com.ss.android.article.base.ui.TickAddView;
import com.ss.android.article.base.ui.adapter.BaseListAdapter;
import com.ss.android.article.base.ui.adapter.FollowSectionViewHolder;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.ripple.compat.ThemeUtils;

import java.util.List;
import java.util.Locale;

public class RecommendConcernAdapter extends BaseListAdapter<PgcUser>{

    Context context;

    SubscribeManager subscribeManager;
    /**
     * Holds the callback registered by the latest click. Each click overwrites it, while earlier
     * callbacks remain registered until their own result removes them.
     */
    SubscribeManager.SubscribeCallback subscribeCallback;

    public RecommendConcernAdapter(Context context, List<PgcUser> data) {
        super(AppResources.LayoutRes.my_concern_recommend_item, data);
        this.context = context;
        subscribeManager = SubscribeManager.getInstance();
    }

    @Override
    protected void convert(final FollowSectionViewHolder holder, final PgcUser user) {

        applyItemStyle(holder);
        // Formatting with Locale.CHINA keeps the digits of the fans count from changing with the
        // device locale.
        holder.setText(AppResources.IdRes.item_fans_count, String.format(Locale.CHINA,
                context.getString(AppResources.StringRes.fans_count), user.fansCount));
        holder.setText(AppResources.IdRes.item_pgc_name, user.name);
        holder.setImageUrl(AppResources.IdRes.item_pgc_avatar, user.avatarUrl);

        boolean isSubscribe = user.entry.isSubscribed();
        View subscribeView = holder.getView(AppResources.IdRes.item_pgc_follow);
        subscribeView.setSelected(isSubscribe);
        final TickAddView addView = (TickAddView) holder.getView(AppResources.IdRes.item_pgc_follow_add);
        addView.setBackgroundDrawable(DrawableUtils.getDrawable(context, isSubscribe ? AppResources.DrawableRes.material_ic_check_white : AppResources.DrawableRes.material_ic_add_red));
        // A new layout listener is added on each bind and unregisters itself once the button has a
        // nonzero size.
        subscribeView.getViewTreeObserver().addOnGlobalLayoutListener(new TouchAreaExpander(this, subscribeView));
        // The listener captures this bind's user, holder and icon view, so a reused holder gets a
        // listener for its new user.
        holder.setOnClickListener(AppResources.IdRes.item_pgc_follow, new RecommendFollowClickListener(this, user, holder, addView));

    }

    /**
     *  动态配置控件风格
     */
    private void applyItemStyle(FollowSectionViewHolder holder) {
        // Most views are looked up through the item view, but the spinner is looked up through
        // holder.getView.
        View itemView = holder.getItemView();
        /* 控制AvatarImage的Margin、大小*/
        AsyncImageView avatar = (AsyncImageView) itemView.findViewById(AppResources.IdRes.item_pgc_avatar);
        // The avatar and mask share this theme-resolved left margin, so the mask covers the image.
        ViewUtils.setMargins(avatar, ThemeUtils.getResId(AppResources.DimenRes.concern_pgc_avatar_margin_left_material)
                , 0, 0, 0);

        RoundingParams roundingParams = RoundingParams.asCircle();
        // The border width is 0, so no ring is drawn around the circle.
        roundingParams.setBorder(AppResources.ColorRes.white, 0);
        avatar.getHierarchy().setRoundingParams(roundingParams);
        // Both avatar and mask are 40dp square. At density 3 that is 120 px after truncation to
        // int.
        UIUtils.updateLayout(avatar, (int) UIUtils.dip2Px(context, 40), (int) UIUtils.dip2Px(context, 40));
        ImageView mask = (ImageView) itemView.findViewById(AppResources.IdRes.item_pgc_avatar_mask);
        ViewUtils.setMargins(mask, ThemeUtils.getResId(AppResources.DimenRes.concern_pgc_avatar_margin_left_material), 0, 0, 0);
        UIUtils.updateLayout(mask, (int) UIUtils.dip2Px(context, 40), (int) UIUtils.dip2Px(context, 40));
        /* 控制PgeInfoText的Margin*/
        ViewUtils.setMargins((LinearLayout) itemView.findViewById(AppResources.IdRes.item_pgc_info)
                , ThemeUtils.getResId(AppResources.DimenRes.concern_pgc_avatar_margin_right_material)
                , 0, 0, 0);
        TextView nameView = (TextView) itemView.findViewById(AppResources.IdRes.item_pgc_name);
        nameView.setTextSize(15.0f);
        nameView.setTextColor(ThemeUtils.getColor(context, AppResources.ColorRes.material_black_87, false));

        TextView subtitleView = (TextView) itemView.findViewById(AppResources.IdRes.item_fans_count);
        subtitleView.setTextSize(11.0f);
        subtitleView.setTextColor(ThemeUtils.getColor(context, AppResources.ColorRes.material_black_38, false));

        /* 修改$(PgcFollowFormatTips) */
        RelativeLayout followFormatTips = (RelativeLayout) itemView.findViewById(AppResources.IdRes.item_pgc_follow);
        ViewUtils.setMargins(followFormatTips, 0, 0,
                ThemeUtils.getResId(AppResources.DimenRes.concern_pgc_hint_margin_right_material), 0);
        // This cast requires the follow view's parent to be a RelativeLayout. The size comes from
        // fixed dimension resources.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) followFormatTips.getLayoutParams();
        layoutParams.width = context.getResources().getDimensionPixelOffset(AppResources.DimenRes.concern_subscribe_width_material);
        layoutParams.height = context.getResources().getDimensionPixelOffset(AppResources.DimenRes.concern_subscribe_height_material);
        followFormatTips.setLayoutParams(layoutParams);

        /* 调整订阅按钮中的progressBar样式*/
        Drawable drawable = com.ss.android.common.util.ViewUtils.getIndeterminateDrawable(context
                , holder.getView(AppResources.IdRes.item_pgc_follow_loading));
        // The tinted drawable serves as both the indeterminate and the progress drawable, so
        // either mode shows red.
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, AppResources.ColorRes.material_red));
        ((ProgressBar) holder.getView(AppResources.IdRes.item_pgc_follow_loading)).setIndeterminateDrawable(drawable);
        ((ProgressBar) holder.getView(AppResources.IdRes.item_pgc_follow_loading)).setProgressDrawable(drawable);
    }
}
