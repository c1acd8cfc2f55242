/*
 * Binds MessageItem records to comment-style list rows and handles taps on them. Rows come from a
 * MessageViewPreloader when it has a cached view, and from normal inflation otherwise. Binding
 * builds an action line from up to three user names plus a string chosen by type. It also sets the
 * time, avatar and thumbnail, and picks the background from the item's shown and transientFlag
 * values. A click opens a detail screen chosen by item type, marks the item transient and posts a
 * runnable for its index. Flags set through addFlags switch the content display and the click
 * event between digg and message.
 */
package com.ss.android.article.base.feature.message;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.AccountManager;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.concern.MyConcernDetailActivity;
import com.ss.android.article.base.feature.detail2.activity.NewDetailActivity;
import com.ss.android.article.base.feature.detail2.activity.NewVideoDetailActivity;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.common.util.FlagUtils;
import com.ss.android.common.util.SpannableBuilder;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.browser.DateFormatter;
import com.ss.android.ripple.compat.RippleCompat;

class MessageCommentAdapter extends ItemAdapter<MessageCommentAdapter.CommentViewHolder, MessageItem, Integer> {
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        Context context;
        AsyncImageView avatarView;
        TextView actionView;
        TextView timeView;
        TextView contentView;
        AsyncImageView thumbnailView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            avatarView = (AsyncImageView) itemView.findViewById(AppResources.IdRes.comment_avatar);
            actionView = (TextView) itemView.findViewById(AppResources.IdRes.comment_action_desc);
            timeView = (TextView) itemView.findViewById(AppResources.IdRes.comment_time);
            contentView = (TextView) itemView.findViewById(AppResources.IdRes.comment_content);
            thumbnailView = (AsyncImageView) itemView.findViewById(AppResources.IdRes.comment_thumbnail);
        }
    }

    /**
     * Flags are OR-ed in and never cleared, so repeated calls only add bits.
     */
    public void addFlags(int flags) {
        this.flags |= flags;
    }

    private int flags;
    /**
     * Optional source of prebuilt row views; it may be null.
     */
    private MessageViewPreloader provider;

    public MessageCommentAdapter(MessageViewPreloader provider) {
        this.provider = provider;
    }

    @Override
    public CommentViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = null;
        if (provider != null) {
            // The preloader may have no view ready, in which case normal inflation follows.
            view = provider.obtainCachedView();
        }

        if (view == null) {
            view = inflater.inflate(AppResources.LayoutRes.view_message_comment_item, parent, false);
        } else {
            // A cached view did not come from this inflate call with parent, so it is given
            // explicit match-width, wrap-height params here.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new CommentViewHolder(view);
    }

    @Override
    public void bindViewHolder(CommentViewHolder vh, MessageItem data, int index) {
        // When isDigg is true, the content text is cleared for every type further down.
        boolean isDigg = MessageFlags.isDigg(flags);

        // Group names over ten characters are cut to ten plus an ellipsis. For example, a
        // 14-character name becomes its first 10 characters followed by '…'.
        int MAX_STR_LEN = 10;
        StringBuilder groupName = new StringBuilder();
        if (data.group != null && !StringUtils.isEmpty(data.group.name)) {
            groupName.append(data.group.name);
            if (groupName.length() > MAX_STR_LEN) {
                groupName.delete(MAX_STR_LEN, groupName.length());
                groupName.append('\u2026');
            }
        }

        SpannableBuilder desp = new SpannableBuilder();
        StringBuilder names = new StringBuilder();
        // At most three names are joined with '、'. For example, users A, B, C, D with count 5 give
        // "A、B、C" followed by the people-count string formatted with 5. The extra text depends on
        // data.count, not on the list size.
        int nameCount = Math.min(3, data.users.size());
        for (int i = 0; i < nameCount; i++) {
            names.append(data.users.get(i).name);
            if (i < nameCount - 1) {
                names.append("、");
            }
        }
        if (data.count > 3) {
            names.append(vh.context.getString(AppResources.StringRes.message_people_count, data.count));
        }
        // Names are colored with material_black_87, and the type text after them is appended
        // without a span.
        desp.appendSpan(names, new ForegroundColorSpan(vh.context.getResources().getColor(AppResources.ColorRes.material_black_87)));
        // The content view is made visible first because row views are reused and an earlier bind
        // may have hidden it. Types 2, 3 and 6 hide it again.
        UIUtils.setViewVisibility(vh.contentView, View.VISIBLE);
        // Types not listed here add no action text after the names.
        switch (data.type) {
            case 1:
                desp.append(vh.context.getString(AppResources.StringRes.message_comment_video_desc, groupName));
                break;
            case 2:
                desp.append(vh.context.getString(AppResources.StringRes.message_follow_desc));
                UIUtils.setViewVisibility(vh.contentView, View.GONE);
                break;
            case 3:
                desp.append(vh.context.getString(AppResources.StringRes.message_digg_desc, groupName));
                UIUtils.setViewVisibility(vh.contentView, View.GONE);
                break;
            case 5:
                desp.append(vh.context.getString(AppResources.StringRes.message_comment_praise_desc));
                break;
            case 6:
                desp.append(vh.context.getString(AppResources.StringRes.message_share_video_desc, groupName));
                UIUtils.setViewVisibility(vh.contentView, View.GONE);
                break;
            case 8:
                desp.append(vh.context.getString(AppResources.StringRes.message_replay_desc));
                break;
            case 9:
                desp.append(vh.context.getString(AppResources.StringRes.message_comment_praise_desc));
                break;
            case 11:
                desp.append(vh.context.getString(AppResources.StringRes.message_danmaku_praise_desc));
                break;
        }
        vh.actionView.setText(desp);

        DateFormatter formatter = DateFormatter.getInstance(vh.context);
        // createTime is multiplied by 1000 in long arithmetic before formatting. For example, 1500
        // becomes 1500000.
        vh.timeView.setText(formatter.format(data.createTime * 1000L));

        // With no users, the avatar is not rebound, so it shows whatever it held after recycling.
        if (!data.users.isEmpty()) {
            ImageUtils.bindImage(vh.avatarView, new ImageInfo(data.users.get(0).avatarUrl, null));
        }

        if (data.group != null) {
            UIUtils.setViewVisibility(vh.thumbnailView, View.VISIBLE);
            ImageUtils.bindImage(vh.thumbnailView, new ImageInfo(data.group.avatarUrl, null));
        } else {
            UIUtils.setViewVisibility(vh.thumbnailView, View.GONE);
        }

        // Content text is shown only outside digg mode and only for types 1, 5, 8, 9 and 11.
        // Otherwise it is set to an empty string so a reused row shows no stale text.
        if (!isDigg && (data.type == 1 || data.type == 8 ||
                data.type == 5 || data.type == 9 ||
                data.type == 11)) {
            UIUtils.setText(vh.contentView, data.content);
        } else {
            vh.contentView.setText("");
        }

        // Items whose shown is false, and items already tapped, get the ripple background; the
        // rest get bg_message_new.
        if (!data.shown || data.transientFlag) {
            RippleCompat.setBackground(vh.itemView, false);
        } else {
            UIUtils.setViewBackground(vh.itemView, AppResources.DrawableRes.bg_message_new);
        }

        // report the "show" event only once per item
        if(!FlagUtils.hasFlag(data.flags, 1)) {
            data.flags |= 1;
            if (data.type == 11) {
                EventLogger.onEvent(vh.context, "message", "show", 0L, 0L, JsonUtils.build(
                        "message_type", "danmaku",
                        "user_is_auth", "" + ActivityUtils2.boolToInt(AccountManager.getInstance().isLogin()),
                        "position", "message_tab"
                ));
            }
        }
    }

    @Override
    public void recycleViewHolder(CommentViewHolder vh) {
        // Clearing the URLs on recycle stops a later bind from showing the previous row's images
        // while new ones load.
        vh.avatarView.setUrl(null);
        vh.thumbnailView.setUrl(null);
    }

    @Override
    public boolean handleClick(RecyclerView.Adapter<CommentViewHolder> adapter, CommentViewHolder vh, int index) {
        // The item is read again from the data source by index.
        MessageItem item = (MessageItem) dataSource.getItem(index);
        if (item != null) {
            // beforeStartActivity runs for every non-null item, even when the switch starts no
            // activity.
            ActivityUtils2.beforeStartActivity(vh.context);

            switch (item.type) {
                case 1:
                case 5:
                case 8:
                case 9:
                case 11:
                    // A group with neither a positive groupId nor a positive itemId counts as
                    // deleted, and only a toast is shown.
                    if (item.group == null || (item.group.groupId <= 0 && item.group.itemId <= 0)) {
                        ToastUtils.showToast(vh.context, AppResources.StringRes.info_article_deleted);
                        break;
                    }

                    // For type 11, buildIntent gets false as its last argument, and
                    // putDongtaiExtras is skipped.
                    boolean isDanmaku = item.type == 11;
                    Intent intent = NewDetailActivity.buildIntent(vh.context, item.group.groupId, item.group.itemId, item.group.listType, "click_sys_message", !isDanmaku);
                    // The intent's target class is replaced so that NewVideoDetailActivity opens.
                    intent.setClass(vh.context, NewVideoDetailActivity.class);
                    if (!isDanmaku) {
                        NewDetailActivity.putDongtaiExtras(intent, item.dongtaiId, item.dongtaiCommentId);
                    }
                    vh.context.startActivity(intent);
                    break;
                case 2:
                    MyConcernDetailActivity.startWithUserId(vh.context, null, 2,
                            Long.valueOf(AccountManager.getInstance().getUserId()));
                    break;
                case 3:
                case 6:
                    // Types 3 and 6 only require a group to exist; zero ids are passed on
                    // unchanged.
                    if (item.group == null) {
                        ToastUtils.showToast(vh.context, AppResources.StringRes.info_article_deleted);
                        break;
                    }

                    Intent intentDigg = NewDetailActivity.buildIntent(vh.context, item.group.groupId, item.group.itemId, item.group.listType, "click_sys_message", false);
                    intentDigg.setClass(vh.context, NewVideoDetailActivity.class);
                    vh.context.startActivity(intentDigg);
                    break;
            }

            // Setting transientFlag makes the next bind use the ripple background. The runnable is
            // posted to the row view, so it runs after this click has been handled.
            item.transientFlag = true;
            vh.itemView.post(new CommentItemChangedRunnable(this, index));
            // Type 11 logs no click here; other types log "digg" or "message" depending on the
            // adapter flags.
            if (item.type != 11) {
                EventLogger.onEvent(vh.context, MessageFlags.isDigg(flags) ? "digg" : "message", "click");
            }
        }
        // The base handler still runs and supplies the return value.
        return super.handleClick(adapter, vh, index);
    }

    @Override
    public Integer getType() {
        return 1;
    }
}
