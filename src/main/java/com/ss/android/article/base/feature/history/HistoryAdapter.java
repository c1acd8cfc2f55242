/*
 * Adapter for a short horizontal strip of recently played videos. HistoryViewHolder binds each
 * row's cover, duration and title. A click goes through HistoryItemClickListener to openItem. That
 * method either saves the list into AppData and opens the video detail screen with a
 * shared-element transition, or opens PlayHistoryActivity from the trailing "more" entry. setItems
 * trims the list to maxItems plus one, and binding and clicks treat any position at or past
 * maxItems as that "more" entry.
 */
package com.ss.android.article.base.feature.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.base.service.ServiceLocator;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail2.DetailIntentProvider;
import com.ss.android.article.base.feature.feed.presenter.FeedListResult;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.ui.TransitionUtils;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.base.utils.TimeUtils;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.model.ImageInfo;

import java.util.List;

public class HistoryAdapter extends BaseRecyclerAdapter<HistoryAdapter.HistoryViewHolder> {

    /**
     * Positions 0 to 7 show videos, and position 8 is the "more" cell.
     */
    final int maxItems = 8;
    private LayoutInflater inflater;
    private List<CellRef> items;
    private Context context;
    /**
     * A single result object is reused for every click, and openItem overwrites its position and
     * items each time before saving it.
     */
    protected final FeedListResult presenter = new FeedListResult();
    protected AppData appData;

    public HistoryAdapter(Context context, List<CellRef> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        presenter.reset();
        appData = AppData.getInstance();
        // Clicks are delivered by the base adapter to HistoryItemClickListener, which calls
        // openItem.
        setOnItemClickListener(new HistoryItemClickListener(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the parent's context if no inflater is set.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(AppResources.LayoutRes.playhistory_item, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Guards against a stale position after the list has shrunk.
        if (items == null || items.size() <= position) {
            return;
        }
        HistoryViewHolder itemHolder = (HistoryViewHolder) holder;
        // -3 leaves the top and bottom margins unchanged
        int startPadding = position == 0 ? (int) UIUtils.dip2Px(context, 16) : (int) UIUtils.dip2Px(context, 4);
        int endPadding = position == items.size() - 1 ? (int) UIUtils.dip2Px(context, 16) : 0;
        UIUtils.updateLayoutMargin(itemHolder.itemView, startPadding, -3, endPadding, -3);
        // Rebinding must reset all three visibilities both ways, because recycled holders may come
        // from the other branch.
        if (position < maxItems) {
            CellRef ref = items.get(position);
            UIUtils.setViewVisibility(itemHolder.contentView, View.VISIBLE);
            UIUtils.setViewVisibility(itemHolder.titleView, View.VISIBLE);
            UIUtils.setViewVisibility(itemHolder.contentEndView, View.GONE);
            if (ref != null) {
                //handle image
                ImageInfo info = ref.article.mMiddleImage;
                // Uses the middle image first and falls back to the first entry of the image list
                // when it is absent.
                if (info == null && ref.article.mImageInfoList != null && !ref.article.mImageInfoList.isEmpty()) {
                    info = ref.article.mImageInfoList.get(0);
                }

                if (info != null) {
                    UIUtils.setViewVisibility(itemHolder.coverView, View.VISIBLE);
                    ImageUtils.bindImage(itemHolder.coverView, info);
                    itemHolder.coverView.setTag(AppResources.IdRes.tag_image_info, null);
                } else {
                    UIUtils.setViewVisibility(itemHolder.coverView, View.GONE);
                }

                // Multiplies the duration by 1000 before formatting, treating it as seconds, so 75
                // becomes 75000 ms. The long cast drops any fraction of a millisecond.
                String duration = TimeUtils.formatDuration((long) (ref.article.mVideoDuration * 1000));
                itemHolder.durationButton.setText(duration, true);
                itemHolder.titleView.setText(ref.article.mTitle);
            }
        } else {
            UIUtils.setViewVisibility(itemHolder.contentView, View.GONE);
            UIUtils.setViewVisibility(itemHolder.titleView, View.GONE);
            UIUtils.setViewVisibility(itemHolder.contentEndView, View.VISIBLE);
        }
    }

    public void setItems(List<CellRef> items) {
        // keep one extra item, shown as the "more" entry
        if (items.size() > maxItems) {
            // With 12 items this keeps subList(0, 9): positions 0 to 7 are videos and position 8
            // is the "more" entry. subList is a view backed by the caller's list.
            this.items = items.subList(0, maxItems + 1);
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    void openItem(int position, RecyclerView.ViewHolder holder) {
        // Rejects clicks on an empty or missing list, with no context, or at an out-of-range
        // position.
        if (items == null || items.isEmpty() || context == null || position < 0 || position >= items.size()) {
            return;
        }
        if (position < maxItems) {
            presenter.position = position;
            presenter.items = items;
            // List type 6 is used both for the saved list and the intent's list_type extra, so
            // both refer to the same saved list.
            this.appData.saveListData(presenter, 6, null);
            Intent intent = new Intent();
            intent.putExtra("list_type", 6);
            intent.putExtra("view_comments", false);
            intent.putExtra("show_write_comment_dialog", false);
            intent.putExtra("history_click_source", "mine_page");
            intent.putExtra("group_flags", items.get(position).article.mGroupFlags);

            Bundle bundle = intent.getExtras();
            // The extras are copied into a bundle and the detail intent is built by the
            // DetailIntentProvider service.
            Intent detailIntent = ServiceLocator.getService(DetailIntentProvider.class).getVideoDetailIntent(context, bundle);

            // The cover view is used as the shared element only when the holder is a
            // HistoryViewHolder; otherwise null is passed.
            TransitionUtils.startActivityWithTransition(ActivityUtils2.getActivity(context),
                    detailIntent,
                    (holder instanceof HistoryViewHolder) ? ((HistoryViewHolder) holder).coverView : null,
                    "video_detail_cover",
                    "fresco_url_placeholder");
        } else {
            // Only positions at or past maxItems reach this branch, and the full history screen
            // opens only from an Activity context.
            if (context instanceof Activity) {
                context.startActivity(new Intent(context, PlayHistoryActivity.class));
                AppLog.onEvent("loadmore_historyVideo");
            }
        }
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {

        AsyncImageView coverView;
        DrawableButton durationButton;
        TextView titleView;
        View contentView;
        View contentEndView;
        /**
         * Holds the same root view that was passed to super, which is the view onBindViewHolder
         * changes the margins of.
         */
        View itemView;

        public HistoryViewHolder(View view) {
            super(view);
            itemView = view;
            coverView = (AsyncImageView) view.findViewById(AppResources.IdRes.play_history_video_cover);
            durationButton = (DrawableButton) view.findViewById(AppResources.IdRes.play_history_video_time_btn);
            titleView = (TextView) view.findViewById(AppResources.IdRes.play_history_video_title);
            contentView = view.findViewById(AppResources.IdRes.play_history_content);
            contentEndView = view.findViewById(AppResources.IdRes.play_history_content_end);
        }
    }
}
