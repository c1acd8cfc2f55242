/*
 * Drives a horizontal detail screen: a player, a paging list of related articles, and favorite,
 * offline, lock and report buttons. Each listener is a small class that holds this panel and reads
 * or writes its package-private fields. bind must run before playback can work, because it
 * supplies the player and the auto-hide tracker, and until then both stay null and are
 * null-checked. showArticle or showCachedArticle starts a viewing session, playRelated or
 * playCachedRelated switches the current article within it, and reset ends it. During a session,
 * KidDetailLoader replies arrive in onLoaded and fill the list.
 */
package com.ss.android.kids.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.app.ArticleMerger;
import com.ss.android.article.base.feature.detail2.VideoDetailPage;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.VideoController;
import com.ss.android.article.base.offlinecache.OfflineCacheManager;
import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.ui.view.recyclerview.ExtendLinearLayoutManager;
import com.ss.android.common.util.RecyclerViewUtils;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.kids.category.CategoryMap;
import com.ss.android.kids.favorite.FavoriteManager;
import com.ss.android.kids.history.ArticleHistoryManager;
import com.ss.android.kids.ui.RoundRelativeLayout;
import com.ss.android.kids.ui.paging.PagingRecyclerView;

public class DetailPanel implements KidDetailLoader.LoadCallback {

    View toolLayout;

    Context context;
    Activity activity;
    private VideoDetailPage detailHost;
    /**
     * Built in bind around the player; it is null before bind, so every caller checks it first.
     */
    AutoHideHandler tracker;
    ArticleListAdapter adapter;
    PagingRecyclerView recyclerView;
    private ExtendLinearLayoutManager layoutManager;


    ImageView backButton;
    RoundRelativeLayout playerContainer;


    private ImageView favButton;
    private TextView favText;
    private View reportButton;
    private ImageView offlineButton;
    private TextView offlineText;
    private View lockButton;


    /**
     * The article now shown. It is null before a session starts and after reset, and playRelated
     * replaces it.
     */
    Article article;
    boolean favorited = false;
    boolean offlined = false;
    /**
     * Set only by showCachedArticle and cleared by reset; DetailPlayerListener.playNext uses it to
     * choose between cached items and network articles.
     */
    boolean fromCachedList = false;
    /**
     * onLoaded ignores every reply while this is false, so a load that finishes after reset
     * changes nothing.
     */
    private boolean hasData = false;
    String fromCategory;
    /**
     * Start time in milliseconds of the stay being timed; 0 means no stay is timed, and recordStay
     * then logs nothing.
     */
    long enterTime = 0L;
    /**
     * Set through setSize and passed to player.play when a related video starts.
     */
    private int viewWidth, viewHeight;

    /**
     * Raised by showDialog and lowered by the two dismiss listeners; isDialogShowing reports any
     * value above zero.
     */
    int openDialogs;

    /**
     * The root must contain every view id looked up below, because setupViews uses those views
     * right away.
     */
    public DetailPanel(Context context, View root) {
        this.context = context;


        backButton = (ImageView) root.findViewById(R.id.video_back);
        playerContainer = (RoundRelativeLayout) root.findViewById(R.id.player_round_layout);
        toolLayout = root.findViewById(R.id.tool_layout);
        recyclerView = (PagingRecyclerView) root.findViewById(R.id.recycler_view);


        favButton = (ImageView) root.findViewById(R.id.detail_fav);
        favText = (TextView) root.findViewById(R.id.detail_fav_text);
        offlineButton = (ImageView) root.findViewById(R.id.detail_offline);
        offlineText = (TextView) root.findViewById(R.id.detail_offline_text);
        lockButton = root.findViewById(R.id.detail_lock);
        reportButton = root.findViewById(R.id.detail_report);

        setupViews();
    }

    /**
     * Sets up the list as a horizontal paging list and gives each listener this panel. Everything
     * the listeners touch is reached through this panel's fields.
     */
    private void setupViews() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new ExtendLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setExtendEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemViewCacheSize(0);
        RecyclerViewUtils.configure(recyclerView, 48);
        adapter = new ArticleListAdapter(context, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setPagingEnabled(true, true);

        recyclerView.setOnPagingListener(new PagingLoadListener(this));
        recyclerView.addOnScrollListener(new DetailScrollListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        favButton.setOnClickListener(new FavoriteClickListener(this));
        offlineButton.setOnClickListener(new OfflineClickListener(this));
        lockButton.setOnClickListener(new LockClickListener(this));
        reportButton.setOnClickListener(new ReportClickListener(this));
    }

    // counts the open dialog and pauses a landscape video before showing it
    void showDialog(Dialog dialog) {
        // A null dialog is neither counted nor shown, so openDialogs only counts dialogs that will
        // later be dismissed.
        if (dialog != null) {
            openDialogs++;
            if (player != null && player.isLandscape()) {
                player.pauseVideo();
            }
            dialog.show();
        }
    }

    /**
     * Null until bind; every method that plays a video checks it first.
     */
    VideoController player;
    /**
     * One handler instance, registered in bind and registered again each time a related video
     * starts playing.
     */
    private VideoController.FullscreenHandler playerListener = new DetailPlayerListener(this);

    /**
     * Gets or creates the host's player, makes this panel its fullscreen handler, and builds a new
     * tracker around it; a second call replaces the tracker.
     */
    public void bind(Activity activity, VideoDetailPage host) {
        this.activity = activity;
        this.detailHost = host;
        player = host.ensureVideoController();
        player.setFullscreenHandler(playerListener);
        tracker = new AutoHideHandler(player);
    }

    public void setSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public boolean isDialogShowing() {
        return openDialogs > 0;
    }


    /**
     * Called after each toolbar action and after each scroll state change; it schedules the
     * tracker's auto-hide.
     */
    public void pauseTracker() {
        if (tracker != null) {
            tracker.scheduleAutoHide();
        }
    }

    public void resumeTracker() {
        if (tracker != null) {
            tracker.cancelAutoHide();
        }
    }

    /**
     * recordStay must run first, while article and enterTime still describe the session that is
     * ending; clearing them first would skip the stay event. fromCategory is left unchanged.
     */
    public void reset() {
        recordStay(article);
        enterTime = 0;
        openDialogs = 0;
        article = null;
        favorited = false;
        offlined = false;
        fromCachedList = false;
        hasData = false;
        adapter.enableAnimateOnAttach();
        adapter.clear();
        resumeTracker();
    }

    /**
     * Starts a network-backed session: it refreshes the favorite and offline icons for the
     * article, then asks a new KidDetailLoader for the first page. The history record and
     * enterTime are set even when no request is sent.
     */
    public void showArticle(Article article, String fromCategory) {
        hasData = true;
        this.article = article;
        this.fromCategory = fromCategory;
        refreshStatus();
        adapter.setSelectedArticle(article);
        // With no network, or with a null article, no request is sent and the list keeps whatever
        // the adapter already holds.
        if (this.article != null && NetworkUtils2.isNetworkAvailable()) {
            new KidDetailLoader(this).requestDetail(article, KidDetailLoader.TYPE_INIT);
        }
        ArticleHistoryManager.record(context, this.article);
        enterTime = System.currentTimeMillis();
    }

    /**
     * Starts a session from a cached video: the list is filled from its cached children and paging
     * is turned off at both ends. offlined is set to true without asking the cache manager, while
     * the favorite state is still read from FavoriteManager. No network request is made.
     */
    public void showCachedArticle(OfflineVideo cachedVideo, String fromCategory) {
        hasData = true;
        fromCachedList = true;
        offlined = true;
        article = cachedVideo.article;
        recyclerView.setPagingEnabled(false, false);
        adapter.setCacheItems(cachedVideo.children);
        this.fromCategory = fromCategory;
        favorited = FavoriteManager.isFavorite(context, this.article);
        setFavorite(favorited);
        setOffline(offlined);
        adapter.setSelectedArticle(article);
        ArticleHistoryManager.record(context, this.article);
        enterTime = System.currentTimeMillis();
    }

    @Override
    public void onLoaded(ArticleListResponse response, int type) {
        if (hasData) {
            int recyclerPadding = context.getResources().getDimensionPixelSize(R.dimen.kid_detail_recycler_padding);
            int cellMargin = context.getResources().getDimensionPixelSize(R.dimen.kid_detail_cell_margin_horizontal);
            if (response != null && response.articles != null) {
                switch (type) {
                    case KidDetailLoader.TYPE_INIT:
                        adapter.updateArticles(response.articles, type);
                        setPagingEnabled(1, response.hasMoreToRefresh);
                        setPagingEnabled(2, response.hasMore);
                        // For an album the server list already contains the current article, so
                        // the list scrolls to that article's index after toAdapterPosition
                        // converts it; the offset is minus the recycler padding. If the article is
                        // not found (-1), the list does not scroll.
                        if (article.isKidAlbum()) {
                            int offset = ArticleListAdapter.indexOfArticle(response.articles, article);
                            if (offset != -1) {
                                int targetPo = recyclerView.toAdapterPosition(offset);
                                layoutManager.scrollToPositionWithOffset(targetPo, -recyclerPadding);
                            }
                        } else {
                            // outside an album the current article heads the list
                            response.articles.add(0, article);
                            adapter.updateArticles(response.articles, type);
                            adapter.notifyDataSetChanged();
                            layoutManager.scrollToPositionWithOffset(0, 0);
                        }
                        break;
                    case KidDetailLoader.TYPE_HEAD:
                        // keep the visible item in place after items are added at the head
                        int headViewLeft = 0;
                        // The left edge of the second attached child is read before the update; it
                        // stays 0 if fewer than two children are attached.
                        if (recyclerView.getChildAt(1) != null) {
                            headViewLeft = recyclerView.getChildAt(1).getLeft();
                        }
                        adapter.updateArticles(response.articles, type);
                        setPagingEnabled(1, response.hasMoreToRefresh);
                        // With n new items at the head, the item that was first now sits at data
                        // index n. For example, with 5 new items it is at index 5, and scrolling
                        // it to headViewLeft minus the padding and the cell margin keeps it near
                        // its old place on screen.
                        int sizeOfArt = response.articles.size();
                        int targetPos = recyclerView.toAdapterPosition(sizeOfArt);
                        layoutManager.scrollToPositionWithOffset(targetPos, headViewLeft - recyclerPadding - cellMargin);
                        break;
                    case KidDetailLoader.TYPE_TAIL:
                        adapter.updateArticles(response.articles, type);
                        setPagingEnabled(2, response.hasMore);
                        break;
                }
            }
        }
    }

    /**
     * Favorite state is always re-read. Offline state is re-read only when the cache service
     * exists and an article is set; otherwise the previous flag and icon remain.
     */
    private void refreshStatus() {
        favorited = FavoriteManager.isFavorite(context, article);
        setFavorite(favorited);
        OfflineCacheManager cacheManager = ServiceManager.getService(OfflineCacheManager.class);
        if (cacheManager != null && article != null) {
            offlined = cacheManager.isCached(article.mVid);
            setOffline(offlined);
        }
    }

    /**
     * head is 1 for the head end and 2 for the tail end, the same values PagingLoadListener
     * receives as scroll.
     */
    private void setPagingEnabled(int head, boolean hasMore) {
        if (hasMore) {
            recyclerView.enablePaging(head);
        } else {
            recyclerView.disablePaging(head);
        }
    }

    /**
     * Changes only the text and icon; callers keep the favorited field in step with them.
     */
    void setFavorite(boolean favorite) {
        favText.setText(favorite ? R.string.kid_detail_has_favorite : R.string.kid_detail_favorite);
        favButton.setImageResource(favorite ? R.drawable.kid_favorite_done : R.drawable.kid_favorite);
    }

    void setOffline(boolean offline) {
        offlineText.setText(offline ? R.string.kid_detail_has_offline : R.string.kid_detail_offline);
        offlineButton.setImageResource(offline ? R.drawable.kid_offline_done : R.drawable.kid_offline);
    }

    /**
     * Logs a stay_page event only when a stay is being timed, the category is non-empty, the
     * article is non-null and at least 5000 ms have passed. For example, 4999 ms logs nothing.
     * enterTime is cleared in every case, so a second call without a new start time logs nothing.
     */
    void recordStay(Article article) {
        if (enterTime > 0 && !StringUtils.isEmpty(fromCategory) && article != null) {
            long timeNow = System.currentTimeMillis();
            long interval = timeNow - enterTime;
            if (interval >= 5000L) {
                AppLog.onEvent(
                    "stay_page",
                    "enter_from", CategoryMap.toClickEvent(fromCategory),
                    "category_name", fromCategory,
                    "item_id", String.valueOf(article.mItemId),
                    "group_id", String.valueOf(article.mGroupId),
                    "aggr_type", String.valueOf(article.mAggrType),
                    "position", "detail",
                    "stay_time", String.valueOf(interval)
                );
            }
        }
        enterTime = 0;
    }

    /**
     * Plays a related network article only if it is non-null, a valid video, a player is bound,
     * and its item key differs from the current article's.
     */
    void playRelated(Article related) {
        if (related != null && ArticleMerger.isValidVideoArticle(related) && player != null
            && !related.getItemKey().equals(article.getItemKey())) {
            // The stay is recorded before fromCategory becomes "related", so it is logged under
            // the old category, while the go_detail event that follows is logged under "related".
            recordStay(article);
            fromCategory = "related";
            logEnterDetail(related);
            enterTime = System.currentTimeMillis();
            article = related;
            adapter.setSelectedArticle(related);
            refreshStatus();
            // The current media is released first, then this panel's handler is registered again
            // before play starts the new video at the stored view size.
            player.releaseMediaWithFlag(false);
            player.setFullscreenHandler(playerListener);
            player.play(null, fromCategory, related.mTitle, 0L, related, related.mVid, 0, viewWidth, viewHeight,
                    related.mVideoAdTrackUrls, 0L, "click_" + fromCategory, false, null,
                    detailHost.getVideoHolder(), null);
            ArticleHistoryManager.record(context, article);
            pauseTracker();
        }
    }

    /**
     * Like playRelated, but it keeps fromCategory and does not re-read the favorite or offline
     * state. The local file name is the cache name followed by the video id.
     */
    void playCachedRelated(OfflineVideo related) {
        if (related.article != null && ArticleMerger.isValidVideoArticle(related.article)
            && player != null && !related.article.getItemKey().equals(article.getItemKey())) {
            recordStay(article);
            logEnterDetail(related.article);
            enterTime = System.currentTimeMillis();
            OfflineCacheManager cacheManager = ServiceManager.getService(OfflineCacheManager.class);
            // Without the cache service, the stay timer is still restarted and go_detail is still
            // logged, but the article, the selection and the playing video all stay the same.
            if (cacheManager != null) {
                article = related.article;
                adapter.setSelectedArticle(related.article);
                player.releaseMediaWithFlag(false);
                player.setFullscreenHandler(playerListener);
                player.playOffline(related.videoId, fromCategory, cacheManager.getCacheName() + related.videoId,
                    related.width, related.height, related.other, related.article);
                ArticleHistoryManager.record(context, article);
            }
            pauseTracker();
        }
    }

    /**
     * Uses the current fromCategory, so callers must set the category before they call it.
     */
    private void logEnterDetail(Article article) {
        if (article != null) {
            AppLog.onEvent(
                "go_detail",
                JsonUtils.build("enter_from", CategoryMap.toClickEvent(fromCategory),
                    "category_name", fromCategory,
                    "item_id", String.valueOf(article.mItemId),
                    "group_id", String.valueOf(article.mGroupId),
                    "aggr_type", String.valueOf(article.mAggrType))
            );
        }
    }

}
