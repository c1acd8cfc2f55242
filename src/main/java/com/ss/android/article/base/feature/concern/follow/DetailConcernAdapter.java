/*
 * Binds PgcUser rows into a list item whose content depends on listType, and links each row's
 * follow button to a subscribe round trip. convert restyles the row first, then fills in the name,
 * count and avatar. It then shows either a description with a follow button or the user's last
 * title. A tap goes to DetailFollowClickListener, which flips the model, shows a spinner and
 * registers a DetailSubscribeCallback on the shared SubscribeManager. That callback restores the
 * button when the matching result arrives. DetailTouchAreaExpander widens the button's tap area
 * after layout.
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
import com.ss.android.account.AccountManager;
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

public class DetailConcernAdapter extends BaseListAdapter<PgcUser> {

    /**
     * Holds the callback most recently registered by a click. Each click overwrites it, and
     * earlier callbacks stay registered on the manager until their own matching result removes
     * them.
     */
    SubscribeManager.SubscribeCallback subscribeCallback;
    Context context;
    int listType;
    /**
     * The click listener compares this with the logged-in user id to choose the event names.
     */
    Long ownerId;
    SubscribeManager subscribeManager;

    public DetailConcernAdapter(Context context, List<PgcUser> data, int listType, Long ownerId) {
        super(AppResources.LayoutRes.my_concern_detail_item, data);
        this.context = context;
        this.listType = listType;
        this.ownerId = ownerId;
        subscribeManager = SubscribeManager.getInstance();
    }

    /**
     * Runs on every bind, often on views reused from another row. Styling runs before the null
     * check, so a null user still gets styled views whose content is left as it was.
     */
    @Override protected void convert(final FollowSectionViewHolder holder, final PgcUser user) {
        applyItemStyle(holder);
        if (user == null) {
            return;
        }
        holder.setText(AppResources.IdRes.item_pgc_name, user.name);
        // A count of zero or less clears the count text.
        if (user.tipcCount > 0) {
            holder.setText(AppResources.IdRes.item_pgc_video_count,
                    String.valueOf(user.tipcCount));
        } else {
            holder.setText(AppResources.IdRes.item_pgc_video_count, "");
        }

        holder.setImageUrl(AppResources.IdRes.item_pgc_avatar, user.avatarUrl);
        // list types 2 and 3 show a follow button, type 1 shows the last title
        if (listType == 2 || listType == 3) {
            holder.setText(AppResources.IdRes.item_pgc_desc, user.desc);
            // The follow button is hidden on the logged-in user's own row. A logged-out viewer
            // sees it on every row of these types.
            if (AccountManager.getInstance().isLogin() && user.id == AccountManager.getInstance().getUserId()) {
                holder.setVisible(AppResources.IdRes.item_pgc_follow, false);
            }else {
                holder.setVisible(AppResources.IdRes.item_pgc_follow, true);
            }
            // The count is hidden in these types even though its text was set above.
            holder.setVisible(AppResources.IdRes.item_pgc_video_count, false);
            // user.entry must be non-null. Its flag drives both the selected state and the choice
            // between the tick and plus icons.
            boolean isSubscribe = user.entry.isSubscribed();
            View subscribeView = holder.getView(AppResources.IdRes.item_pgc_follow);
            subscribeView.setSelected(isSubscribe);

            // A new layout listener is added on each bind. It removes itself once the button has a
            // nonzero size.
            subscribeView.getViewTreeObserver().addOnGlobalLayoutListener(new DetailTouchAreaExpander(this, subscribeView));

            final TickAddView addView = (TickAddView) holder.getView(AppResources.IdRes.item_pgc_follow_add);
            addView.setBackgroundDrawable(DrawableUtils.getDrawable(context, isSubscribe ? AppResources.DrawableRes.material_ic_check_white : AppResources.DrawableRes.material_ic_add_red));
            // The listener captures this bind's user, holder and icon view. Rebinding the holder
            // installs a new listener for the new user.
            holder.setOnClickListener(AppResources.IdRes.item_pgc_follow,
                    new DetailFollowClickListener(this, user, holder, addView));

        } else if (listType == 1) {
            // A listType other than 1, 2 or 3 skips both branches and leaves the follow and
            // description views as the reused view had them.
            holder.setVisible(AppResources.IdRes.item_pgc_follow, false);
            holder.setText(AppResources.IdRes.item_pgc_desc, user.lastTitle);
        }
    }

    /**
     * 动态配置控件风格
     */
    private void applyItemStyle(FollowSectionViewHolder holder) {
        AsyncImageView avatarImage = (AsyncImageView) holder.getView(AppResources.IdRes.item_pgc_avatar);
        // The avatar and its mask get the same theme-resolved left margin, so the mask stays
        // aligned over the image.
        ViewUtils.setMargins(avatarImage
                , ThemeUtils.getResId(AppResources.DimenRes.concern_pgc_avatar_margin_left_material)
                , 0, 0, 0);
        RoundingParams roundingParams = RoundingParams.asCircle();
        // The border width is 0, so the circle has no visible ring even though a color is given.
        roundingParams.setBorder(AppResources.ColorRes.white, 0);
        avatarImage.getHierarchy().setRoundingParams(roundingParams);
        // The avatar and mask are both 40dp square. dip2Px gives a float that is truncated, so at
        // density 2.75 this is 110 px.
        UIUtils.updateLayout(avatarImage, (int) UIUtils.dip2Px(context, 40), (int) UIUtils.dip2Px(context, 40));
        ImageView mask = (ImageView) holder.getView(AppResources.IdRes.item_pgc_avatar_mask);
        ViewUtils.setMargins(mask,
                ThemeUtils.getResId(AppResources.DimenRes.concern_pgc_avatar_margin_left_material),
                0, 0, 0);
        UIUtils.updateLayout(mask, (int) UIUtils.dip2Px(context, 40), (int) UIUtils.dip2Px(context, 40));
        ViewUtils.setMargins((LinearLayout) holder.getView(AppResources.IdRes.item_pgc_info)
                , ThemeUtils.getResId(AppResources.DimenRes.concern_pgc_avatar_margin_right_material)
                , 0, 0, 0);
        ((RelativeLayout) holder.getView(AppResources.IdRes.item_pgc_info_text)).setPadding(0, 0,
                context.getResources().getDimensionPixelOffset(ThemeUtils.getResId(AppResources.DimenRes.concern_pgc_avatar_margin_left_material)), 0);

        TextView subtitleTv = (TextView) holder.getView(AppResources.IdRes.item_pgc_name);
        subtitleTv.setTextSize(15.0f);
        subtitleTv.setTextColor(ThemeUtils.getColor(context, AppResources.ColorRes.material_black_87, false));

        TextView videoNumTv = (TextView) holder.getView(AppResources.IdRes.item_pgc_video_count);
        videoNumTv.setTextSize(11.0f);
        videoNumTv.setTextColor(ThemeUtils.getColor(context, AppResources.ColorRes.material_black_38, false));

        TextView descTv = (TextView) holder.getView(AppResources.IdRes.item_pgc_desc);
        descTv.setTextSize(13.0f);
        descTv.setTextColor(ThemeUtils.getColor(context, AppResources.ColorRes.material_black_38, false));

        /* 修改$(PgcFollowFormatTips) */
        RelativeLayout followFormatTips = (RelativeLayout) holder.getView(AppResources.IdRes.item_pgc_follow);
        ViewUtils.setMargins(followFormatTips, 0, 0,
                ThemeUtils.getResId(AppResources.DimenRes.concern_pgc_hint_margin_right_material), 0);
        // This cast requires the follow view's parent to be a RelativeLayout. Width and height
        // come from fixed dimension resources rather than theme lookups.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) followFormatTips.getLayoutParams();
        layoutParams.width = context.getResources().getDimensionPixelOffset(AppResources.DimenRes.concern_subscribe_width_material);
        layoutParams.height = context.getResources().getDimensionPixelOffset(AppResources.DimenRes.concern_subscribe_height_material);
        followFormatTips.setLayoutParams(layoutParams);

        /* 调整订阅按钮中的progressBar的颜色*/
        Drawable drawable = com.ss.android.common.util.ViewUtils.getIndeterminateDrawable(context
                , holder.getView(AppResources.IdRes.item_pgc_follow_loading));
        // The spinner drawable is tinted red and then set as both the indeterminate and the
        // progress drawable, so either mode shows the same color.
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, AppResources.ColorRes.material_red));
        ((ProgressBar) holder.getView(AppResources.IdRes.item_pgc_follow_loading)).setIndeterminateDrawable(drawable);
        ((ProgressBar) holder.getView(AppResources.IdRes.item_pgc_follow_loading)).setProgressDrawable(drawable);
    }

}
