/*
 * Drives a RecyclerView feed by delegating item work to a list of feed presenters, whose
 * sub-adapters become this adapter's item adapters. At construction it packs the context,
 * callback, message handler, shared focus flag and item list into one AdapterParams and binds it
 * to every presenter. Host events such as scroll, pause, focus, visibility, lifecycle, messages
 * and recycling go out to the presenters in list order. The adapter itself keeps the
 * action-recording state, the image-loading policy derived from network and settings, and the
 * per-view animators. On window attach it picks an entrance, scale or fade animation from the
 * current AnimHelper mode.
 */
package com.ss.android.article.base.feature.feedlist;

import android.animation.Animator;
import android.content.Context;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.action.ActionConfig;
import com.ss.android.action.item.ActionAdapterBase;
import com.ss.android.action.item.ActionHolders;
import com.ss.android.action.item.ActionManager;
import com.ss.android.action.item.ActionState;
import com.ss.android.action.item.ActionTask;
import com.ss.android.article.base.AppResources.IdRes;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.activity.ArticleRecentFragment;
import com.ss.android.article.base.feature.feed.presenter.FeedTemplatePresenter;
import com.ss.android.article.base.feature.feed.viewholder.AlbumCardViewHolder;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.utils.UrlBuilder;
import com.ss.android.common.app.ActivityHost;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;
import com.ss.android.common.util.FeedTimer;
import com.ss.android.image.loader.LoadImagePolicy;
import com.ss.android.kids.ui.anim.AnimHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FeedAdapter extends ActionAdapterBase implements WeakHandler.CollectionListener, FeedAdapterView {
    private ActivityHost activity;
    private String channel;
    private String category;
    private FeedTimer networkHelper;
    /**
     * Built with this adapter as its listener and passed to presenters through AdapterParams, so
     * messages posted to it come back to handleMessage.
     */
    private final WeakHandler dataPool;
    private final FeedAdapterCallback callback;
    /**
     * Focus flag shared by reference with presenters through AdapterParams.isRunning; only
     * setFocused writes it.
     */
    private AtomicBoolean userVisible = new AtomicBoolean(false);
    /**
     * Animators registered per item view through putAnimation; each is cancelled when its view is
     * recycled.
     */
    private Map<View, Animator> animators = new ConcurrentHashMap();
    /**
     * Start delay for the next sliding entrance animation, increased by 50 ms for each newly
     * animated view.
     */
    private int animDelay = 0;
    private AppData settings;
    private final List<IFeedPresenter> handlers;
    /**
     * The list returned by getDataList at construction; bounds checks, lookups and indexOf read
     * it.
     */
    private final List<CellRef> feedItems;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public FeedAdapter(Context context, FeedAdapterCallback feedAdapterCallback, FeedTimer timer, ActivityHost activity2, int feedType, DiggAnimationView dialogHelper, ActionConfig actionListener, String channel2, boolean isFlywheel, RecyclerView recyclerView) {
        // Convenience form that builds a single default template presenter from the isFlywheel
        // flag.
        this(context, feedAdapterCallback, timer, activity2, feedType, dialogHelper, actionListener, channel2, recyclerView, createDefaultHandlers(isFlywheel));
    }

    public FeedAdapter(Context context, FeedAdapterCallback feedAdapterCallback, FeedTimer timer, ActivityHost activity2, int feedType, DiggAnimationView dialogHelper, ActionConfig actionListener, String channel2, RecyclerView recyclerView, List<IFeedPresenter> handlers2) {
        // The superclass receives every sub-adapter of every presenter, flattened in presenter
        // order.
        super((List) collectAdapters(handlers2));
        this.handlers = handlers2;
        this.settings = AppData.getInstance();
        this.activity = activity2;
        this.dataPool = new WeakHandler(this);
        this.callback = feedAdapterCallback;
        this.channel = channel2;
        this.networkHelper = timer;
        this.feedItems = getDataList();
        attachRecyclerView(recyclerView);
        // The fields above must be set first because the config copies callback, dataPool and
        // feedItems, and presenters may use them as soon as bind runs.
        AdapterParams config = new AdapterParams();
        config.context = context;
        config.callback = this.callback;
        config.dataPool = this.dataPool;
        config.feedType = feedType;
        config.channel = channel2;
        config.timer = timer;
        config.dialogHelper = dialogHelper;
        config.actionListener = actionListener;
        // Passed by reference, so later setFocused calls are visible to presenters.
        config.isRunning = this.userVisible;
        config.items = this.feedItems;
        dispatchConfig(config);
    }

    private static List<IFeedPresenter> createDefaultHandlers(boolean spread) {
        List<IFeedPresenter> handlers = new ArrayList();
        handlers.add(new FeedTemplatePresenter(spread));
        return handlers;
    }

    private static List<ItemAdapter> collectAdapters(List<IFeedPresenter> handlers) {
        List<ItemAdapter> list = new ArrayList();
        // A null or empty handler list yields an empty adapter list rather than failing;
        // presenters with no sub-presenters add nothing.
        if (!CollectionUtils.isEmpty(handlers)) {
            for (IFeedPresenter handler : handlers) {
                List subAdapters = handler.getSubPresenters();
                if (!CollectionUtils.isEmpty(subAdapters)) {
                    list.addAll(subAdapters);
                }
            }
        }
        return list;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are dropped while the host activity is missing or inactive.
        if (msg != null && this.activity != null && this.activity.isActive()) {
            // Offers the message to presenters in order and stops at the first one that returns
            // true, so earlier presenters take precedence.
            for (int i = 0; i < this.handlers.size() && !this.handlers.get(i).handleMessage(msg); i++) {
            }
        }
    }

    private void dispatchConfig(AdapterParams config) {
        for (IFeedPresenter handler : this.handlers) {
            handler.bind(config, getActionContext());
        }
    }

    public CellRef getItemAt(int position) {
        // Out-of-range positions, including negative ones, return null instead of throwing;
        // getItem relies on this.
        if (position < 0 || position >= this.feedItems.size()) {
            return null;
        }
        return this.feedItems.get(position);
    }

    @Override
    public void setScrolling(boolean isScrolling, boolean isFlinging) {
        for (int i = 0; i < this.handlers.size(); i++) {
            this.handlers.get(i).onVisibilityChanged(isScrolling, isFlinging);
        }
    }

    @Override
    public void setPaused(boolean isPaused) {
        // Action recording is started or stopped before presenters are told about the pause
        // change.
        if (!isPaused) {
            startActions();
        } else {
            stopActions();
        }
        for (int i = 0; i < this.handlers.size(); i++) {
            this.handlers.get(i).onCacheChanged(isPaused);
        }
    }

    @Override
    public void setFocused(boolean isFocused) {
        // Only real changes are passed on, and the shared flag is updated before presenters are
        // told, so they read the new value.
        if (this.userVisible.get() != isFocused) {
            this.userVisible.set(isFocused);
            for (int i = 0; i < this.handlers.size(); i++) {
                this.handlers.get(i).releaseVisibleViews(isFocused);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Refreshing the image policy first makes presenters bind this holder with the policy for
        // the current network.
        updateImagePolicy();
        super.onBindViewHolder(holder, position);
        List<ActionState> states = ActionHolders.getActionStates(holder);
        // A holder with several action states binds all of them unconditionally; a holder with a
        // single state binds it only while recording is enabled.
        if (CollectionUtils.isEmpty(states)) {
            ActionState state = ActionHolders.getActionState(holder);
            if (state != null && isRecordEnabled()) {
                bindActionState(state);
            }
        } else {
            for (ActionState state2 : states) {
                bindActionState(state2);
            }
        }
        if (holder.itemView != null) {
            // Marks the view as freshly bound, so FeedItemUtils.isItemReused reads false for it.
            holder.itemView.setTag(IdRes.item_reuse_tag, Boolean.valueOf(false));
        }
    }

    @Override
    public int indexOfItem(CellRef cellRef) {
        // Uses List.indexOf, so it matches by equals and returns -1 when the cell is absent.
        return this.feedItems.indexOf(cellRef);
    }

    @Override
    public void setCategory(String category) {
        // The task is reset only for the news_local channel, because only there does getActionTask
        // use the category; the next call then builds a task with the new value.
        if (!StringUtils.equal(this.category, category)) {
            this.category = category;
            if ("news_local".equals(this.channel)) {
                resetActionTask();
            }
        }
    }

    @Override
    public void setItems(List<CellRef> items) {
        // After the data is replaced, each presenter's findPendingItem runs against the new list.
        setDataList(items);
        for (int i = 0; i < this.handlers.size(); i++) {
            this.handlers.get(i).findPendingItem();
        }
    }

    @Override
    public boolean isItemLoading(int position) {
        // Always false; no position is ever reported as loading.
        return false;
    }

    @Override
    public void putAnimation(View itemView, Animator animator) {
        this.animators.put(itemView, animator);
    }

    @Override
    public void removeAnimation(View itemView) {
        this.animators.remove(itemView);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // A null holder is ignored entirely, including the super call.
        if (holder != null) {
            super.onViewRecycled(holder);
            for (int i = 0; i < this.handlers.size(); i++) {
                IFeedPresenter handler = this.handlers.get(i);
                handler.onViewRecycled(holder);
            }
            // The emptiness check skips the lookup in the common case; otherwise it cancels the
            // animator registered for this item view so it stops before the view is reused.
            if (!this.animators.isEmpty()) {
                Animator animator = this.animators.get(holder.itemView);
                if (animator != null) {
                    animator.cancel();
                }
            }
        }
    }

    @Override
    public void setFeedVisible(boolean isVisible) {
        for (int i = 0; i < this.handlers.size(); i++) {
            IFeedPresenter handler = this.handlers.get(i);
            handler.setVisible(isVisible);
        }
        // Full rebind, so every item is redrawn with the new visibility.
        notifyDataSetChanged();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
        for (int i = 0; i < this.handlers.size(); i++) {
            this.handlers.get(i).onStart();
        }
        // resumed must be true before startActions runs, because shouldRecord and isRecordEnabled
        // return false while it is false.
        this.resumed = true;
        updateImagePolicy();
        // Action recording only starts when there is at least one item.
        if (!this.feedItems.isEmpty()) {
            startActions();
        }
    }

    @Override
    public void onPause() {
        for (int i = 0; i < this.handlers.size(); i++) {
            this.handlers.get(i).onResume();
        }
        stopActions();
        // Cleared after stopping, so no record is accepted while paused.
        this.resumed = false;
    }

    @Override
    public void onStop() {
        for (int i = 0; i < this.handlers.size(); i++) {
            this.handlers.get(i).onPause();
        }
    }

    @Override
    public void onDestroy() {
        for (int i = 0; i < this.handlers.size(); i++) {
            this.handlers.get(i).onDestroy();
        }
    }

    // On a mobile network with image setting 2, images are not loaded.
    private void updateImagePolicy() {
        // Without a timer the handlers keep their previous policy. With no network or on Wi-Fi the
        // policy is ALWAYS; a mobile connection with setting 1 also stays ALWAYS.
        if (this.networkHelper != null) {
            NetworkUtils.NetworkType type = this.networkHelper.getNetworkType();
            int settingImage = this.settings.getLoadImageSetting();
            LoadImagePolicy policy = LoadImagePolicy.ALWAYS;
            if (!(type == NetworkUtils.NetworkType.NONE || type == NetworkUtils.NetworkType.WIFI || settingImage != 2)) {
                policy = LoadImagePolicy.NEVER;
            }
            for (int i = 0; i < this.handlers.size(); i++) {
                this.handlers.get(i).setImagePolicy(policy);
            }
        }
    }

    @Override
    public boolean shouldRecord(int itemPosition, ActionState state) {
        // Position and state are not consulted, so recording depends only on the resumed flag and
        // isRecordEnabled.
        if (!this.resumed) {
            return false;
        }
        return isRecordEnabled();
    }

    @Override
    public boolean isRecordEnabled() {
        if (!this.resumed) {
            return false;
        }
        // With no callback, the feed counts as shown.
        if (this.callback != null) {
            return this.callback.isFeedShown();
        }
        return true;
    }

    @Override
    public ActionTask getActionTask() {
        // Created lazily and cached; resetActionTask, called from setCategory, makes the next call
        // build a new one.
        if (this.actionTask == null) {
            UrlBuilder urlBuilder = new UrlBuilder();
            urlBuilder.addParam("refer", 1);
            String category = this.channel;
            // For channel news_local with a non-empty category, the task is keyed by that
            // category. For example, channel news_local with category X gives X, while any other
            // channel gives the channel itself.
            if ("news_local".equals(this.channel) && !StringUtils.isEmpty(this.category)) {
                category = this.category;
            }
            String url = urlBuilder.build().toString();
            this.actionTask = ActionManager.getInstance().createTask(1, category, url);
        }
        return this.actionTask;
    }

    @Override
    public void setItemClickListener(View.OnClickListener listener) {
        for (int i = 0; i < this.handlers.size(); i++) {
            this.handlers.get(i).setHeaderClickListener(listener);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder != null) {
            // Only one animation mode applies per attach, checked in the order sliding, scaling,
            // fading.
            if (AnimHelper.isSliding()) {
                // Entrance animations are staggered by 50 ms per item.
                Integer entrance = (Integer) holder.itemView.getTag(IdRes.tag_entry_homepage);
                // A tag value of 1 marks a view that already played its entrance, so re-attaching
                // does not replay it. For example, the first three new views get delays of 0, 50
                // and 100 ms.
                if (entrance == null || entrance.intValue() != 1) {
                    AnimHelper.playEntranceAnimation(holder.itemView, this.animDelay);
                    this.animDelay += 50;
                    holder.itemView.setTag(IdRes.tag_entry_homepage, Integer.valueOf(1));
                }
            } else if (AnimHelper.isScaling()) {
                Integer switchCount = (Integer) holder.itemView.getTag(IdRes.tag_switch);
                // Scales in unless the view is tagged with the fragment's current visible-hint
                // count; with any other callback type it animates on every attach.
                if (switchCount == null || this.callback == null || !(this.callback instanceof ArticleRecentFragment) || switchCount.intValue() != ((ArticleRecentFragment) this.callback).getVisibleHintCount()) {
                    AnimHelper.scaleInAnimation(holder.itemView);
                    if (this.callback != null && (this.callback instanceof ArticleRecentFragment)) {
                        // Stores the current count, so a later attach with the same count is
                        // skipped.
                        holder.itemView.setTag(IdRes.tag_switch, Integer.valueOf(((ArticleRecentFragment) this.callback).getVisibleHintCount()));
                    }
                }
            } else if ((holder instanceof AlbumCardViewHolder) && AnimHelper.isFading() && ((AlbumCardViewHolder) holder).dataChanged) {
                AnimHelper.playScaleIn(holder.itemView);
                ((AlbumCardViewHolder) holder).dataChanged = false;
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any view animation still running when the item leaves the window.
        holder.itemView.clearAnimation();
    }
}
