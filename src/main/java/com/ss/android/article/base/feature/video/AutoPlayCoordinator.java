/*
 * Drives the "play next video" countdown and the automatic scrolling of video lists and detail
 * pages. tryAutoPlay is the core. While the controller is playing, it shows the countdown through
 * the media layout and reschedules itself every second as message 1 on a main-looper WeakHandler.
 * When the countdown runs out or the item was clicked, it hands the item to the AutoPlayCallback,
 * counts it and records it in playedItems. currentItem is the item whose countdown is live, and
 * pauseCountDown, stopAutoPlay and reset act on it. Static helpers log auto-play events, while
 * autoScrollToNext and onItemVisible move or start playback as the RecyclerView scrolls.
 */
package com.ss.android.article.base.feature.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.presenter.AutoPlayableHolder;
import com.ss.android.article.base.feature.feed.presenter.FeedItemHolder;
import com.ss.android.article.base.feature.feed.viewholder.AppAdViewHolder;
import com.ss.android.article.base.feature.feed.viewholder.FeedVideoCard;
import com.ss.android.article.base.feature.feed.viewholder.LastReadViewHolder;
import com.ss.android.article.base.feature.feed.viewholder.MultiImageViewHolder;
import com.ss.android.article.base.feature.feed.viewholder.PanelViewHolder;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.HashTag;
import com.ss.android.article.base.feedlist.DanmakuManager;
import com.ss.android.article.base.ui.adapter.FollowSectionViewHolder;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.ui.view.recyclerview.RecyclerViewScrollHelper;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.WindowUtils;
import com.ss.android.common.util.json.JsonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类AutoPlayCoordinator的描述：视频列表自动播放
 */
public final class AutoPlayCoordinator implements WeakHandler.CollectionListener {
    /**
     * Gates the debug log lines; it is read once from Logger when the class loads.
     */
    static final boolean DEBUG = Logger.debug();

    /**
     * 外界的回调，用于触发具体的播放
     */
    public interface AutoPlayCallback {
        void onAutoPlay(AutoPlayItem item);
    }

    /**
     * 播放信息，与具体item绑定
     */
    public static final class AutoPlayItem {
        public boolean isListItem;
        public boolean isFinished;
        public boolean clicked;

        // 倒计时；PLAY_PAUSED、PLAY_OVERLAP为特殊状态
        public int countdown;
        public CellRef cell;
        public boolean isRelated;
        public int relatedOffset;
        public int currentPosition;
        public int nextPosition;

        /**
         * Held weakly, so getItemFromView returns no pair once the listener has been collected.
         */
        public WeakReference<AutoPlayViewListener> listenerRef;

        /**
         * 是否为暂停状态
         */
        public boolean isPaused() {
            return countdown == PLAY_PAUSED;
        }
    }

    /**
     * 自动播放浮层的回调
     */
    public interface AutoPlayViewListener {
        void onItemClick(View view, AutoPlayItem item);

        void onItemDismiss(View view, AutoPlayItem item, boolean cancelled);

        void onEnableChanged(boolean enabled);

        void onShowChanged(boolean shown, AutoPlayItem item);
    }

    /**
     * Cap on playedItems; once it is reached, tryAutoPlay drops the oldest entry before adding a
     * new one.
     */
    private final int maxPlayedCount;
    /**
     * Number of items handed to the callback since the last reset; reportAutoPlayOff and
     * appendAutoNum log only when it is above zero.
     */
    private int autoPlayCount = 0;
    /**
     * Items already auto-played, oldest first, and only those with a cell and an article;
     * reportBreakIfPending reads the isFinished of the last entry.
     */
    final List<AutoPlayItem> playedItems = new ArrayList<>();

    AutoPlayItem currentItem; // 当前倒计时的item
    /**
     * Position recorded by scheduleAutoPlay; -1 means none, which makes onItemVisible return
     * early.
     */
    private int scheduledPosition = -1;
    /**
     * Height of the visible list area; autoScrollToNext falls back to the RecyclerView height when
     * this is zero or less.
     */
    int visibleHeight;
    private final Context context;
    private final AppData appData;

    /**
     * Set by scheduleAutoPlay; while it is true, onItemVisible does nothing.
     */
    boolean pendingScroll;
    private boolean scrollEnabled = true;
    private boolean dirtyFlag = true;
    private boolean reportPending = true;

    private boolean countdownEnabled = true;

    final boolean isListMode;

    /**
     * Countdown marker for a paused item; tryAutoPlay neither decrements nor plays such an item
     * unless it was clicked.
     */
    private static final int PLAY_PAUSED = -10; // 播放暂停
    private static final int PLAY_OVERLAP = -11;

    private final WeakHandler handler;
    /**
     * Controller whose media layout shows the overlay; it is held weakly, so tryAutoPlay does
     * nothing once the controller is gone.
     */
    WeakReference<IVideoController> controllerRef;

    private AutoPlayCallback callback;
    private final AutoPlayViewListener viewListener;

    public AutoPlayCoordinator(boolean isListMode) {
        this.isListMode = isListMode;
        // Tick messages run on the main thread and are delivered to handleMessage on this object.
        handler = new WeakHandler(Looper.getMainLooper(), this);
        // Starts as an empty reference, so controllerRef.get() returns null instead of the field
        // itself being null.
        controllerRef = new WeakReference<IVideoController>(null);
        this.viewListener = new AutoPlayViewListenerImpl(this);
        this.appData = AppData.getInstance();
        this.context = BaseApplication.getInstance();
        maxPlayedCount = Integer.MAX_VALUE; // 不限制
    }

    public void setCallback(AutoPlayCallback callback) {
        this.callback = callback;
    }

    public void reset() {
        if (DEBUG) {
            Logger.d("AutoPlayCoordinator", "AutoPlayCoordinator.clearAutoPlayNum:" + autoPlayCount);
        }
        // Because the count is zeroed before stopAutoPlay runs, reportAutoPlayOff finds zero and
        // logs nothing on this path.
        autoPlayCount = 0;
        playedItems.clear();
        stopAutoPlay();
    }

    public int getAutoPlayCount() {
        return autoPlayCount;
    }

    public void stopAutoPlay() {
        // Logs a break only for an interrupted countdown, one still above zero or paused; a played
        // or finished item logs nothing.
        if (currentItem != null && (currentItem.countdown > 0 || currentItem.isPaused())) {
            reportAutoPlayOff(this, currentItem.isFinished, "break", null);
        }
        currentItem = null;
        // Cancels the pending tick so that tryAutoPlay does not run again for the dropped item.
        handler.removeMessages(1);
        if (controllerRef != null) {
            dismissOverlay(controllerRef.get());
        }
    }

    public void pauseCountDown() {
        if (currentItem != null) {
            countdownEnabled = false;
            // Clears the pending tick and marks the item PLAY_PAUSED. The layout is re-dispatched
            // so it can show the paused item, but no new tick is scheduled, so the countdown stays
            // frozen until tryAutoPlay is called again.
            handler.removeMessages(1);
            currentItem.countdown = PLAY_PAUSED;
            if (DEBUG) {
                Logger.d("AutoPlayCoordinator", "AutoPlayCoordinator.pauseCountDown:");
            }
            canShowAutoPlay(currentItem, controllerRef.get()); // 刷新显示
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }

        switch (msg.what) {
            case 1:
                // Cleared before the retry, so tryAutoPlay sets it again only if the item keeps
                // counting down.
                currentItem = null;
                if (msg.obj instanceof AutoPlayItem) {
                    tryAutoPlay((AutoPlayItem) msg.obj);
                }
                break;
        }
    }

    boolean hasWindowFocus() {
        // Uses the top activity of the stack; with no activity, a null window is passed to
        // WindowUtils.
        Activity a = ActivityStack.getTopActivity();
        return WindowUtils.hasWindowFocus(a != null ? a.getWindow() : null);
    }

    void tryAutoPlay(AutoPlayItem item) {
        IVideoController controller = controllerRef.get();
        if (controller == null || item == null) {
            return;
        }

        // Drops any queued tick so that at most one countdown message is pending.
        handler.removeMessages(1);
        // Without top window focus, an unclicked, non-overlap item is parked as paused instead
        // of counting down.
        if (!hasWindowFocus() && !item.clicked && item.countdown != PLAY_OVERLAP) {
            currentItem = item;
            pauseCountDown();
        } else {
            // Plays when the countdown is spent or the item was clicked. Example: countdown 3
            // shows 3, 2 and 1 on calls one second apart, reaching 0, and the fourth call plays,
            // about three seconds after the first. PLAY_OVERLAP (-11) plays on the first call.
            if ((item.countdown <= 0 && item.countdown != PLAY_PAUSED) || item.clicked) {
                currentItem = null;
                // With no callback the due item is dropped: currentItem stays null and nothing is
                // counted or recorded.
                if (callback != null) {
                    autoPlayCount++;
                    callback.onAutoPlay(item);
                    // Overlap plays are counted but not logged. The event name is "click_" or
                    // "play_" followed by the controller's event tag.
                    if (controller instanceof VideoController && item.countdown != PLAY_OVERLAP) {
                        String ev = item.clicked ? "click_" : "play_";
                        reportAutoPlayEvent(item, ev + ((VideoController) controller).getEventTag());
                    }

                    // Zeroed so that a paused or overlap marker does not stay on the played item.
                    item.countdown = 0;
                    // 超出数量限制时移除最早的item
                    if (maxPlayedCount > 0 && playedItems.size() >= maxPlayedCount) {
                        playedItems.remove(0);
                    }
                    if (item.cell != null && item.cell.article != null) {
                        playedItems.add(item);
                    }

                    resetFlags();
                }
            } else if (canShowAutoPlay(item, controller)) {
                // A paused item is shown again every second without counting down.
                if (item.countdown != PLAY_PAUSED) {
                    --item.countdown;
                }
                currentItem = item;
                handler.sendMessageDelayed(handler.obtainMessage(1, item), 1000);
            }
        }
    }

    // 显示倒计时浮层
    private boolean canShowAutoPlay(AutoPlayItem item, IVideoController controller) {
        boolean shown = false;
        // Returns whether the media layout accepted the dispatch. When the controller is not
        // playing, null is dispatched instead of the item, and the result is the layout's answer
        // for no item.
        if (controller != null) {
            if (!controller.isPlayingNow()) {
                item = null;
            }
            IMediaLayout layout = controller.getMediaLayout();
            if (layout != null && layout.dispatchState(item)) {
                shown = true;
            }
        }
        return shown;
    }

    private void dismissOverlay(IVideoController controller) {
        canShowAutoPlay(null, controller);
    }

    public static void reportAutoPlayEvent(AutoPlayItem item, String event) {
        if (item == null || item.cell == null || item.cell.article == null || TextUtils.isEmpty(event)) {
            return;
        }
        JSONObject jsonObject = JsonUtils.build(
                "position", item.isListItem ? "list" : "detail",
                "auto_type", item.isPaused() ? "unauto" : "auto");
        // Play events carry only the position; auto_type ("unauto" when paused) is kept for click,
        // cancel and other events.
        if (event.startsWith("play")) {
            jsonObject.remove("auto_type");
        }

        String realEv;
        int lineIdx;
        // For related items, the part after the first underscore is replaced: "click_abc" becomes
        // "click_stream_related_video". An underscore at index 0, or no underscore at all, keeps
        // the event as given.
        if (item.isRelated && (lineIdx = event.indexOf("_")) > 0) {
            realEv = event.substring(0, lineIdx) + "_stream_related_video";
        } else {
            realEv = event;
        }

        HashTag.addHashTagInfo(item.cell.article, jsonObject);
        // Logged under "next_auto" with the article's group id as the event value.
        EventLogger.onEvent(BaseApplication.getInstance(), "next_auto", realEv, item.cell.article.mGroupId, 0, jsonObject);
    }

    public static JSONObject buildAutoPlayParams(AutoPlayCoordinator coordinator, boolean isAuto) {
        // "play_before" is added only for auto plays; it holds the coordinator's play count, or 0
        // without a coordinator.
        JSONObject jsonObject = JsonUtils.append(null, new String[]{"is_auto_play", isAuto ? "auto" : "click"});
        if (isAuto) {
            jsonObject = JsonUtils.append(jsonObject, new String[]{"play_before", "" + (coordinator != null ? coordinator.getAutoPlayCount() : 0)});
        }
        return jsonObject;
    }

    public static void reportAutoPlayOff(AutoPlayCoordinator coordinator, boolean isFinished, String off_type, HashTag item) {
        if (coordinator == null) {
            return;
        }
        int autoNum = coordinator.getAutoPlayCount();
        // Nothing is logged until at least one item has auto-played, and the count becomes the
        // event value. Outside list mode, the position is "subv_hashtag" when isFinished is set,
        // otherwise "detail".
        if (autoNum > 0) {
            JSONObject jsonObject = JsonUtils.build(
                    "position", coordinator.isListMode ? "list" : (isFinished ? "subv_hashtag" : "detail"),
                    "off_type", off_type);
            if (isFinished && item != null) {
                HashTag.addHashTagInfo(item, jsonObject);
            }
            EventLogger.onEvent(BaseApplication.getInstance(), "play_stop_auto", "off", autoNum, 0, jsonObject);
        }
    }

    public static JSONObject appendAutoNum(AutoPlayCoordinator coordinator, JSONObject jsonObject) {
        if (coordinator != null) {
            int autoNum = coordinator.getAutoPlayCount();
            if (autoNum > 0) {
                // A null input is replaced only when there is a count to add; otherwise null is
                // returned as given.
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                JsonUtils.append(jsonObject, new String[]{"auto_num", autoNum + ""});
            }
        }
        return jsonObject;
    }

    public static void reportBreakIfPending(IVideoController controller, AutoPlayCoordinator coordinator) {
        if (controller == null || coordinator == null || !AppData.getInstance().isAutoPlayNextAll()) {
            return;
        }

        // Reports a break only when auto-play-next-all is on and the controller has stopped. The
        // finished state comes from the most recent played item, and is false when there is none.
        if (!controller.isPlayingNow()) {
            boolean isFinished = false;
            if (!coordinator.playedItems.isEmpty()) {
                AutoPlayItem playedItem = coordinator.playedItems.get(coordinator.playedItems.size() - 1);
                isFinished = playedItem != null && playedItem.isFinished;
            }
            reportAutoPlayOff(coordinator, isFinished, "break", null);
        }
    }

    public void setVisibleHeight(int visibleHeight) {
        this.visibleHeight = visibleHeight;
    }

    public boolean canAutoPlayOnScroll() {
        return appData.isListAutoPlayNext() && NetworkUtils2.isNetworkAvailable();
    }

    public void onScrollStateChanged(RecyclerView recyclerView) {
        // Any non-idle scroll during a live countdown freezes it through pauseCountDown, provided
        // list auto-play is on and the network is available.
        if (currentItem != null && canAutoPlayOnScroll() && recyclerView != null && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            pauseCountDown();
        }
    }

    /**
     * 在列表上滑动
     */
    public static void autoScrollToNext(IVideoController controller, ExtendRecyclerView rv, AutoPlayItem item,
                                        AutoPlayCoordinator coordinator, List<CellRef> list) {
        //数据校验
        if (rv == null || item == null || item.cell == null || coordinator == null || CollectionUtils.isEmpty(list) || controller == null) {
            return;
        }

        int header = rv.getHeaderViewsCount();
        int currentPos = item.currentPosition + header; // 加上header数量，得到adapter中的位置
        int nextPos = item.nextPosition + header;
        RecyclerView.ViewHolder cvh = rv.findViewHolderForAdapterPosition(currentPos);

        int visibleHeight = coordinator.visibleHeight > 0 ? coordinator.visibleHeight : rv.getHeight();
        if (!item.isRelated) {
            RecyclerView.ViewHolder nvh = rv.findViewHolderForAdapterPosition(nextPos);
            if (nvh != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("auto_play_next", true);
                // The next holder must accept the bundle; if autoPlay returns false, no scroll
                // happens.
                if (nvh instanceof AutoPlayableHolder && ((AutoPlayableHolder) nvh).autoPlay(bundle)) {
                    if (cvh != null) {
                        int todoDy = cvh.itemView.getHeight(); // 默认应滑动一个item高度
                        int itemTop = nvh.itemView.getTop();
                        int itemBottom = nvh.itemView.getBottom();
                        int danmuEditDy = 0;
                        if (nvh instanceof FeedItemHolder) {
                            CellRef cell = ((FeedItemHolder) nvh).getItem();
                            if (cell != null) {
                                boolean isDanmakuAdded = ServiceManager.getService(DanmakuManager.class).shouldShowDanmaku(cell.article);
                                if (isDanmakuAdded) {
                                    danmuEditDy += ViewUtils.getDimensionPixelSize(AppResources.DimenRes.danmu_edit_blick_height);
                                }
                            }
                        }
                        // Moves one current-item height, trimmed or extended so the next item
                        // fits, with the danmaku input bar height subtracted from its edges.
                        // Example with height 600, visible 1000 and no danmaku: a next top of 500
                        // gives dtop -100, so 500 is scrolled and the next top lands at 0. A next
                        // top of 900 and bottom of 1700 gives dbottom 1100, so 700 is scrolled and
                        // its bottom lands at the visible edge.
                        int dtop = itemTop - danmuEditDy - todoDy;
                        int dbottom = itemBottom - danmuEditDy - todoDy;
                        if (dtop < 0) {
                            if (-dtop < todoDy) {
                                todoDy += dtop;
                            }
                        } else if (dbottom > visibleHeight) {
                            todoDy += dbottom - visibleHeight;
                        }
                        // Smooth scroll of 720 ms with a custom cubic easing curve.
                        RecyclerViewScrollHelper.smoothScrollBy(rv, todoDy, 720L,
                                PathInterpolatorCompat.create(0.48F, 0.4F, 0.52F, 0.96F));
                    } else {
                        // Without the current holder the distance is unknown, so the list scrolls
                        // to the adapter position instead.
                        rv.smoothScrollToPosition(nextPos);
                    }
                }
            } else {
                // 下一条的holder尚不存在
                if (item.nextPosition >= 0 && item.nextPosition < list.size()) {
                    CellRef nextCell = list.get(item.nextPosition);
                    // Allows 250 ms per position travelled plus 200 ms, so two positions ahead
                    // gives 700 ms. Only a next cell whose identity is 2 is scrolled to, once
                    // layout reaches nextPos; an out-of-range nextPosition does nothing.
                    long duration = (nextPos - currentPos) * 250L + 200L;
                    if (nextCell.getIdentity().intValue() == 2) {
                        rv.runWhenLaidOut(nextPos, new ScrollToPositionTask(rv, nextPos, duration));
                    }
                }
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("auto_play_next", true);
            // Related items stay in the current row, and the offset tells the holder which related
            // video to play.
            bundle.putInt("auto_play_next_related", item.relatedOffset);
            if (cvh != null) {
                if (cvh instanceof AutoPlayableHolder && ((AutoPlayableHolder) cvh).autoPlay(bundle)) {
                    int top = cvh.itemView.getTop();
                    int bottom = cvh.itemView.getBottom();
                    // Brings the row fully into view. A negative top scrolls back by that amount;
                    // otherwise any overflow below visibleHeight is scrolled, e.g. top 100, bottom
                    // 1150 and visible 1000 scroll by 150.
                    int dy = top;
                    if (top >= 0) {
                        dy = bottom > visibleHeight ? bottom - visibleHeight : 0;
                    }
                    rv.smoothScrollBy(0, dy);
                }
            } else {
                // Runs only when the completion view is showing; the target is one position before
                // nextPos, and the task runs once that position is laid out.
                if (controller.isCompletionShown()) {
                    nextPos = nextPos - 1;
                    rv.runWhenLaidOut(nextPos, new AutoScrollNextTask(rv, nextPos, bundle));
                }
            }
        }
    }

    // 准备播放
    public void scheduleAutoPlay(int position) {
        // pendingScroll blocks onItemVisible; ClearPendingScrollTask is posted 500 ms later on the
        // app's main handler.
        scheduledPosition = position;
        pendingScroll = true;
        BaseApplication.getMainHandler().postDelayed(new ClearPendingScrollTask(this), 500);
    }

    public void resetPending() {
        scheduledPosition = -1;
    }

    public void onItemVisible(ExtendRecyclerView rv, int position, String categoryName) {
        // The dummy flag, the user's auto-play-on-scroll setting and the network must all hold,
        // and there must be no pending scroll, a scheduled position and a list.
        if (!appData.isDummyFlag() || !appData.isUserAutoPlayOnScroll() || !NetworkUtils2.isNetworkAvailable() ||
                pendingScroll || scheduledPosition == -1 || rv == null) {
            return;
        }

        int headerCount = rv.getHeaderViewsCount();
        if (position < headerCount) {
            position = position + headerCount;
        }
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        RecyclerView.ViewHolder nextHolder = rv.findViewHolderForAdapterPosition(position + 1);
        if (nextHolder instanceof LastReadViewHolder || nextHolder instanceof FollowSectionViewHolder) { // 跳过非内容的条目
            nextHolder = rv.findViewHolderForAdapterPosition(position + 2);
        }

        if (holder != null && holder.itemView != null && nextHolder != null) {
            int itemHeight = getItemHeight(holder);
            int itemTop = holder.itemView.getTop();
            int followSectionHeight = 0;
            if ("subv_user_follow".equals(categoryName)) {
                followSectionHeight = ViewUtils.getDimensionPixelSize(AppResources.DimenRes.tab_follow_section_item_height);
            }
            // Distance the row's top has moved above the list top; in the follow category the
            // follow section height counts toward it. Example: getItemHeight 400 and top -250 give
            // 250 ≥ 200, so the next holder plays. A top of -100 plays this holder again unless it
            // is the scheduled one.
            int itemExposureHeight = -itemTop;
            // 当前条目滑出一半以上时播放下一条
            if (itemExposureHeight + followSectionHeight >= itemHeight * 0.5f) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("auto_play_on_scroll", true);
                // Posted 100 ms later on the list with the auto_play_on_scroll flag.
                rv.postDelayed(new FollowScrollTask(this, nextHolder, bundle), 100);
            } else {
                if (position != scheduledPosition + headerCount) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("auto_play_on_scroll", true);
                    rv.postDelayed(new FollowScrollTask(this, holder, bundle), 100);
                }
            }
        }
    }

    private int getItemHeight(RecyclerView.ViewHolder holder) {
        // Uses the media view's height for the four known holder types. Other holders, or an
        // exception while reading the view, give half the row height, so for those the threshold
        // in onItemVisible is a quarter of the row.
        try {
            if (holder instanceof FeedVideoCard) {
                return ((FeedVideoCard) holder).coverImage.getHeight();
            } else if (holder instanceof MultiImageViewHolder) {
                return ((MultiImageViewHolder) holder).imageContainer.getHeight();
            } else if (holder instanceof AppAdViewHolder) {
                return ((AppAdViewHolder) holder).largeImage.getHeight();
            } else if (holder instanceof PanelViewHolder) {
                return ((PanelViewHolder) holder).webView.getHeight();
            }
        } catch (Exception e) {
            return holder.itemView.getHeight() / 2;
        }
        return holder.itemView.getHeight() / 2;
    }

    private void resetFlags() {
        dirtyFlag = true;
        reportPending = true;
    }

    /**
     * 获取控制层上自动播下一个的标签及其回调
     */
    public static Pair<AutoPlayItem, AutoPlayViewListener> getItemFromView(View v) {
        // Returns null unless the view is visible, tagged with an AutoPlayItem, and that item's
        // listener is still alive.
        Pair<AutoPlayItem, AutoPlayViewListener> pair = null;
        if (v != null && v.getVisibility() == View.VISIBLE) {
            Object tag = v.getTag();
            if (tag instanceof AutoPlayItem) {
                AutoPlayItem apItem = (AutoPlayItem) tag;
                if (apItem.listenerRef != null && apItem.listenerRef.get() != null) {
                    pair = Pair.create(apItem, apItem.listenerRef.get());
                }
            }
        }
        return pair;
    }
}
