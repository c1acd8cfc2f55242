/*
 * Binds MessageItem records to system notification rows and handles taps on them. Binding sets the
 * formatted time, the group thumbnail when a group exists, and the content text. It picks the
 * background from the shown and transientFlag values. A tap on type 10 opens MineVideoActivity.
 * Every tap on an item then marks it transient, posts a NotifyItemChangedRunnable so the row is
 * refreshed after the click, and logs a notification click event.
 */
package com.ss.android.article.base.feature.message;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.mine.MineVideoActivity;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.browser.DateFormatter;
import com.ss.android.ripple.compat.RippleCompat;

class SystemMessageAdapter extends ItemAdapter<SystemMessageAdapter.SystemMessageViewHolder, MessageItem, Integer> {
    static class SystemMessageViewHolder extends RecyclerView.ViewHolder {
        Context context;
        TextView timeView;
        TextView contentView;
        AsyncImageView thumbnailView;

        public SystemMessageViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            timeView = (TextView) itemView.findViewById(AppResources.IdRes.comment_time);
            contentView = (TextView) itemView.findViewById(AppResources.IdRes.comment_content);
            thumbnailView = (AsyncImageView) itemView.findViewById(AppResources.IdRes.comment_thumbnail);
        }
    }

    @Override
    public SystemMessageViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(AppResources.LayoutRes.system_message_item, parent, false);
        return new SystemMessageViewHolder(view);
    }

    @Override
    public void bindViewHolder(SystemMessageViewHolder holder, MessageItem data, int index) {
        DateFormatter formatter = DateFormatter.getInstance(holder.context);
        // createTime is multiplied by 1000 in long arithmetic before formatting. For example, 60
        // becomes 60000.
        holder.timeView.setText(formatter.format(data.createTime * 1000L));

        // The thumbnail is hidden explicitly when there is no group, because row views are reused.
        if (data.group != null) {
            UIUtils.setViewVisibility(holder.thumbnailView, View.VISIBLE);
            ImageUtils.bindImage(holder.thumbnailView, new ImageInfo(data.group.avatarUrl, null));
        } else {
            UIUtils.setViewVisibility(holder.thumbnailView, View.GONE);
        }

        String msg = data.content;
        holder.contentView.setText(msg);

        // Items whose shown is false, and items already tapped, get the ripple background; the
        // others get bg_message_new.
        if (!data.shown || data.transientFlag) {
            RippleCompat.setBackground(holder.itemView, false);
        } else {
            UIUtils.setViewBackground(holder.itemView, AppResources.DrawableRes.bg_message_new);
        }
    }

    @Override
    public void recycleViewHolder(SystemMessageViewHolder holder) {
        // Only the thumbnail loads an image here, so it is the only URL cleared on recycle.
        holder.thumbnailView.setUrl(null);
    }

    @Override
    public boolean handleClick(RecyclerView.Adapter<SystemMessageViewHolder> adapter, SystemMessageViewHolder holder, int index) {
        MessageItem messageItem = (MessageItem) dataSource.getItem(index);
        if (messageItem != null) {
            Intent intent;
            // Only type 10 starts an activity; items of other types are still marked and logged
            // below.
            switch (messageItem.type) {
                case 10:
                    intent = new Intent(holder.context, MineVideoActivity.class);
                    holder.context.startActivity(intent);
                    break;
                default:
                    break;
            }
            messageItem.transientFlag = true;
            // The refresh is delayed until after click handling, and the rebind then switches the
            // row to the ripple background.
            holder.itemView.post(new NotifyItemChangedRunnable(this, index));

            EventLogger.onEvent(holder.context, "notification", "click");
        }
        return super.handleClick(adapter, holder, index);
    }

    @Override
    public Integer getType() {
        // Returns 2, where MessageCommentAdapter returns 1.
        return 2;
    }
}
