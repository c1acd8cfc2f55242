/*
 * A RecyclerView holder that shows one comment row. The constructor only stores the context and an
 * author id; bindViews must run next to look up the child views and fetch the shared singletons,
 * and setListener must be called before bindComment, which reads the listener to format the text.
 * bindComment fills the views from a CommentInfo and attaches click listener objects that each
 * receive this holder and the comment. It then calls applyStyles last, so the sizes, colors and
 * margins set there replace those set earlier in bindComment.
 */
package com.ss.android.article.base.feature.update.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.AccountManager;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.update.activity.LinkHelper;
import com.ss.android.article.base.feature.update.model.CommentInfo;
import com.ss.android.article.base.feature.update.model.CommentUser;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.image.AsyncImageView;
import com.ss.android.newmedia.browser.DateFormatter;
import com.ss.android.ripple.compat.ThemeUtils;

public class CommentViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    public Activity activity;

    public AppData sharedConfig;
    private AccountManager accountManager;
    private DateFormatter timeFormatter;
    private DiggAnimationView diggAnimationView;
    /**
     * Null until setListener; bindComment calls formatContent on it without a check.
     */
    Listener listener;
    /**
     * Id of the author for this comment list; a comment whose user has this id gets the author
     * divider and tag.
     */
    private long userId;

    public View container;
    public View mainContainer;
    public ImageView indicator;
    public AsyncImageView avatar;
    public View avatarLayout;
    public ImageView markV;
    public TextView name;
    public View authorDivider;
    public View authorTag;
    public TextView time;
    public TextView content;
    public View marginStub;
    public DiggLayout diggLayout;
    public TextView report;
    public TextView replyOrDelete;
    public RelativeLayout rightBorder;

    /**
     * Does not look up any views, so every view field stays null until bindViews is called.
     */
    public CommentViewHolder(View itemV, Context context, long userId) {
        super(itemV);
        this.context = context;
        this.userId = userId;
    }

    public void bindViews(View itemV) {
        container = itemV.findViewById(AppResources.IdRes.container);
        mainContainer = itemV.findViewById(AppResources.IdRes.main_container);
        indicator = (ImageView) itemV.findViewById(AppResources.IdRes.indicator);
        avatar = (AsyncImageView) itemV.findViewById(AppResources.IdRes.avatar);
        avatarLayout = itemV.findViewById(AppResources.IdRes.avatar_layout);
        markV = (ImageView) itemV.findViewById(AppResources.IdRes.mark_v);
        name = (TextView) itemV.findViewById(AppResources.IdRes.name);
        authorDivider = itemV.findViewById(AppResources.IdRes.author_divider);
        authorTag = itemV.findViewById(AppResources.IdRes.author_tag);
        time = (TextView) itemV.findViewById(AppResources.IdRes.time);
        content = (TextView) itemV.findViewById(AppResources.IdRes.comment);
        marginStub = itemV.findViewById(AppResources.IdRes.margin_stub);
        diggLayout = (DiggLayout) itemV.findViewById(AppResources.IdRes.digg_layout);
        report = (TextView) itemV.findViewById(AppResources.IdRes.report);
        replyOrDelete = (TextView) itemV.findViewById(AppResources.IdRes.reply_or_delete);
        rightBorder = (RelativeLayout) itemV.findViewById(AppResources.IdRes.right_border);

        sharedConfig = AppData.getInstance();
        accountManager = AccountManager.getInstance();
        timeFormatter = new DateFormatter(context);
        // The item root is cast to ViewGroup, so a layout whose root is not a ViewGroup fails here
        // with ClassCastException.
        diggAnimationView = DiggAnimationView.create((ViewGroup) this.itemView);

        // bindComment reads its Resources from this activity, so a context that yields no activity
        // makes bindComment throw.
        activity = ActivityUtils2.getActivity(context);
    }

    @SuppressLint("SetTextI18n")
    public void bindComment(final int type, final CommentInfo comment) {
        Resources res = activity.getResources();

        marginStub.setVisibility(View.GONE);

        // Both branches hide the indicator; only type 1 also loads the video drawable into it.
        if (type == 1) {
            indicator.setVisibility(View.GONE);
            indicator.setImageResource(
                    ThemeUtils.getResId(AppResources.DrawableRes.comment_video, false));
        } else {
            indicator.setVisibility(View.GONE);
        }
        // Falls back to an empty url so a recycled avatar does not keep the previous comment's
        // picture.
        String url = "";
        if (comment != null && comment.user != null) {
            url = comment.user.avatarUrl;
        }
        avatar.setUrl(url);
        avatarLayout.setOnClickListener(new AvatarClickListener(this, comment));

        if (comment != null && comment.user != null) {
            name.setText(comment.user.name);
            name.setTextColor(
                    ContextCompat.getColor(context, AppResources.ColorRes.material_black_54));
            name.setBackgroundResource(
                    ThemeUtils.getResId(AppResources.DrawableRes.bg_update_user_name, false));
            name.setOnClickListener(new UserNameClickListener(this, comment));

            // Compares against the id given to the constructor, e.g. userId 42 and a comment by
            // user 42 shows the divider and tag, any other id hides them.
            boolean show = userId == comment.user.userId;
            UIUtils.setViewVisibility(authorDivider, show ? View.VISIBLE : View.GONE);
            UIUtils.setViewVisibility(authorTag, show ? View.VISIBLE : View.GONE);
        } else {
            name.setText("");
        }

        container.setBackgroundResource(
                ThemeUtils.getResId(AppResources.ColorRes.update_user_list_item_bg_color,
                        false));

        diggLayout.setDrawables(
                ThemeUtils.getResId(AppResources.DrawableRes.material_ic_thumb_up_red),
                ThemeUtils.getResId(AppResources.DrawableRes.material_ic_thumb_up_black_26),
                false);
        diggLayout.setTextColors(AppResources.ColorRes.ssxinzi4, AppResources.ColorRes.ssxinzi13);
        diggLayout.setDrawablePadding(0.0F);
        diggLayout.setTextSize(UIUtils.sp2px(context, 14.0F));

        diggLayout.setDiggAnimationView(diggAnimationView);
        diggLayout.setNightMode(false);

        content.setTextColor(context.getResources().getColor(
                ThemeUtils.getResId(AppResources.ColorRes.update_content_text, false)));
        // From here comment is read without a null check, so bindComment needs a non-null comment
        // even though the lines above allow null.
        content.setText(listener.formatContent(comment.replyUser, comment.text));
        int highlightColor = context.getResources().getColor(
                ThemeUtils.getResId(AppResources.ColorRes.bg_update_user_name_pressed, false));
        content.setMovementMethod(
                new LinkHelper.ColorLinkMovementMethod<>(highlightColor, LinkHelper.class));
        content.setOnLongClickListener(new CommentLongClickListener(this, comment));

        time.setTextColor(context.getResources().getColor(
                ThemeUtils.getResId(AppResources.ColorRes.ssxinzi13, false)));
        // createTime is in seconds; the long multiply gives milliseconds without int overflow,
        // e.g. 1500000000 becomes 1500000000000.
        time.setText(timeFormatter.format(comment.createTime * 1000L));

        // change the reply button to delete button if it is the login user's comment
        if (accountManager.isLogin() && comment.user != null
                && accountManager.getUserId() == comment.user.mUserId) {
            replyOrDelete.setText(AppResources.StringRes.comment_delete);
        } else {
            replyOrDelete.setText(AppResources.StringRes.comment_reply);
        }

        // Spaces are added on both sides of the label.
        report.setText(" " + res.getString(AppResources.StringRes.comment_report) + " ");
        report.setOnClickListener(new ReportClickListener(this, comment));

        replyOrDelete.setTextColor(ThemeUtils.getColor(context, AppResources.ColorRes.ssxinzi13, false));
        // One listener is shared by the row, the text and the button, so a tap on any of them acts
        // like the reply or delete button.
        ReplyClickListener replyClickListener = new ReplyClickListener(this, comment);
        container.setOnClickListener(replyClickListener);
        content.setOnClickListener(replyClickListener);
        replyOrDelete.setOnClickListener(replyClickListener);

        diggLayout.setText(ViewUtils.formatCount(comment.diggCount));
        // Selected state shows whether the current user has already dug this comment.
        diggLayout.setSelected(comment.digged);
        diggLayout.setOnClickListener(new DiggLayoutClickListener(this, comment));

        // Must stay last: it overwrites the background, digg text size and colors, and content,
        // time and button colors set above.
        applyStyles();
    }

    /**
     * Sets fixed styling in place of the themed values: a plain window background, no container
     * margins, a small square avatar and fixed text sizes.
     */
    private void applyStyles() {
        final Resources res = context.getResources();

        container.setBackgroundColor(
                context.getResources().getColor(AppResources.ColorRes.material_default_window_bg));
        UIUtils.updateLayoutMargin(container, 0, 0, 0, 0);

        int avatarSize = res.getDimensionPixelSize(AppResources.DimenRes.material_comment_avatar_small_size);
        UIUtils.updateLayout(avatarLayout, avatarSize, avatarSize);

        // 16dp left and right margins are converted to pixels, e.g. 32px at density 2; top and
        // bottom get -3px.
        UIUtils.updateLayoutMargin(avatarLayout, (int) UIUtils.dip2Px(context, 16), -3,
                (int) UIUtils.dip2Px(context, 16), -3);

        diggLayout.setTextSize(res.getDimensionPixelSize(AppResources.DimenRes.material_regular13));
        diggLayout.setTextColors(AppResources.ColorRes.material_red, AppResources.ColorRes.material_black_38);
        diggLayout.setDrawablePadding(UIUtils.dip2Px(context, 8));

        // TextView.setTextSize takes this value in sp.
        content.setTextSize(13);
        content.setTextColor(res.getColor(AppResources.ColorRes.material_black_87));

        time.setTextSize(11);
        time.setTextColor(res.getColor(AppResources.ColorRes.material_black_38));

        replyOrDelete.setTextSize(11);
        replyOrDelete.setTextColor(res.getColor(AppResources.ColorRes.material_black_38));
    }

    /**
     * Holds nothing that needs releasing when the row is recycled.
     */
    public void onRecycle() {
        // do nothing here
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks from the host; formatContent builds the comment text and the others are meant for
     * the click listener objects, which receive the holder and the comment.
     */
    public interface Listener {
        CharSequence formatContent(CommentUser replyUser, String contentText);

        void onAvatarClick(View v, CommentInfo mComment);

        void onUserClick(CommentInfo mComment);

        void onReplyClick(CommentInfo mComment);

        boolean canDelete(CommentInfo comment);

        void onDiggClick(CommentViewHolder holder, CommentInfo mComment);

        void onTimeRange(long startTime, long endTime);
    }
}
