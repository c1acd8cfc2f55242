/*
 * Binds one video item of a feed list into a reused row and lets that row start, resume and hand
 * off video playback. setItem takes a CellRef copy and calls bindContent. bindContent inflates
 * view stubs lazily and fills the cover, the duration and counts, the hashtag, either the
 * publisher row or the newer bottom view, and the hot comments. It also reattaches a video that is
 * already playing for the same article. Playback starts in autoPlay, handleAutoPlay or playVideo,
 * which give the cover image and related container to the controller owned by videoHolder and
 * report to the list's AutoPlayCoordinator. onRecycled undoes a binding, and bindState gates which
 * views get reset.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.FeedConstants;
import com.ss.android.article.base.feature.feed.ab.twofeed.TwoFeedABTest;
import com.ss.android.article.base.feature.feed.videostyle.VideoFeedStyle;
import com.ss.android.article.base.feature.feed.activity.ArticleRecentFragment;
import com.ss.android.article.base.feature.feed.cell.FeedCellBottomView;
import com.ss.android.article.base.feature.feed.hotcomment.CommentIndicatorView;
import com.ss.android.article.base.feature.feed.hotcomment.HotCommentConfig;
import com.ss.android.article.base.feature.feed.hotcomment.HotCommentContainer;
import com.ss.android.article.base.feature.feed.hotcomment.HotCommentObservable;
import com.ss.android.article.base.feature.feed.presenter.AutoPlayableHolder;
import com.ss.android.article.base.feature.feed.presenter.FeedItemHolder;
import com.ss.android.article.base.feature.feed.presenter.RelatedVideoThread;
import com.ss.android.article.base.feature.feedlist.FeedAdapter;
import com.ss.android.article.base.feature.feedlist.FeedAdapterCallback;
import com.ss.android.article.base.feature.feedlist.FeedItemUtils;
import com.ss.android.article.base.feature.feedlist.FeedLifecycle;
import com.ss.android.article.base.feature.feedlist.FeedViewHolder;
import com.ss.android.article.base.feature.main.MainTabsHost;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.HashTag;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.video.AutoPlayCoordinator;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.VideoController;
import com.ss.android.article.base.feature.video.VideoController2;
import com.ss.android.article.base.feature.video.VideoHolder;
import com.ss.android.article.base.module.danmaku.DanmakuBinding;
import com.ss.android.article.base.feedlist.DanmakuManager;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.ui.SizeChangedListener;
import com.ss.android.article.base.ui.SizeMonitorTextView;
import com.ss.android.article.base.ui.ad.AdButtonLayout;
import com.ss.android.article.base.ui.like.LikeButton;
import com.ss.android.article.base.ui.like.LikeListener;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.base.utils.DurationUtils;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.article.base.utils.monitor.PageMonitor;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.ui.view.recyclerview.ScrollHelper;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.ItemId;
import com.ss.android.newmedia.NewMediaApplication;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.ss.android.ripple.compat.ThemeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频Feed流
 */
public class FeedVideoCard extends FeedViewHolder
    implements WeakHandler.CollectionListener, FeedLifecycle,
    FeedItemHolder, AutoPlayableHolder {

    /**
     * Messages from RelatedVideoThread (which is given this handler in playVideo) arrive through
     * handleMsg; the same handler runs delayed work such as pendingTask and ShowControlsRunnable.
     */
    private WeakHandler handler;
    protected AppData dataManager;

    protected Context context;
    protected FeedAdapterCallback listHost;
    /**
     * Passed unchanged to controller.playVideo as the offset argument when this card starts a
     * video.
     */
    protected int screenPosition;

    /**
     * True from setItem until onRecycled; if setItem finds it still set, the previous binding was
     * never recycled, so onRecycled is forced first to clear stale listeners and views.
     */
    protected boolean bindingInProgress;
    protected int itemSpacing;
    protected int availableWidth;
    protected SizeChangedListener sizeChangeListener;
    protected VideoHolder videoHolder;
    protected boolean useRoundedCover;

    /**
     * A positive value means pgcName had a limited max width; onRecycled sets it to -1 and removes
     * the limit so the next item starts unconstrained.
     */
    int maxWidthState;

    public CellRef item;
    public int position;

    /**
     * Set to -1 by bindContent when the cell has no article and to 2 once an article is bound;
     * resetCardViews, onRefreshDone and unbindCoverImage act only at 2, and onRecycled skips its
     * cleanup only at -1, so the initial 0 still runs that cleanup.
     */
    private int bindState;
    /**
     * Reported by isLoading; onActiveChange sets it from outside, and both bindVideoState and
     * onRecycled clear it.
     */
    private boolean needsRebind;

    public Article article;

    public long lastUpdateTime;

    /**
     * Related cells delivered by message 1057 from RelatedVideoThread; autoPlay indexes it with
     * "auto_play_next_related", setItem drops it when the cell changes, and playVideo only starts
     * a new fetch while it is null.
     */
    List<CellRef> relatedItems;

    private LikeListener likeListener;
    /**
     * Cover height for the new style, computed once from availableWidth and reused for every later
     * bind of this holder.
     */
    private int cachedCoverHeight;
    public ViewGroup largeImageContainer;
    public DrawableButton largeVideoTime;
    public ViewGroup relatedVideoContainer;
    public ViewGroup touchArea;
    public AsyncImageView coverImage;
    public ImageView coverPlayIcon;
    private int sideMargin;

    public ViewGroup pgcInfoLayout;

    // PgcUser info.
    public AsyncImageView pgcAvatar;
    public TextView pgcAvatarText;
    public SizeMonitorTextView pgcName;

    public LikeButton likeButton;
    // 赞数量区域
    public View likeLayout;
    public TextView loveCountText;
    public CommentIndicatorView commentIndicator;
    public ImageView shareButton;
    // 广告
    public AdButtonLayout adButton;
    public TextView adButtonLabel;
    public ImageView moreButton;
    public ViewGroup followContainer;
    public ViewGroup videoCoverLayout;
    public TextView coverTitle;
    public TextView tagText;
    public TextView coverSource;
    public DrawableButton coverDuration;
    public View followLayout;
    public TextView playCountText;
    public TextView danmakuCountText;
    public TextView playTimeText;
    public ImageView coverPlayButton;
    public View coverTopShadow;
    public View coverBottomShadow;
    public View.OnClickListener shareClickListener;
    private VideoController.ControllerListener playbackListener;
    // 新样式下的底部view
    private FeedCellBottomView adView;
    HotCommentObservable hotCommentListener;
    /**
     * Copy of item.isLargeImage() taken at bind time so resetCardViews and unbindCoverImage can
     * undo large-image layout after item has moved on.
     */
    private boolean largeImageMode;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener coverClickListener;
    private View.OnClickListener pgcClickListener;
    private View.OnClickListener commentClickListener;
    private View.OnClickListener moreClickListener;

    /**
     * Looked up lazily in showDanmuPlaceholder; bindContent hides it when the playing video is not
     * this card's article.
     */
    View danmuPlaceholder;
    /**
     * Set when addOverlayView adds an overlay or initForVideo reports success;
     * hideDanmuPlaceholder clears it and calls attachTo with pgcInfoLayout, and addOverlayView
     * refuses a second view while it is set.
     */
    boolean overlayAttached;
    public ViewGroup contentRoot;
    HotCommentContainer hotCommentView;
    /**
     * One AttachVideoRunnable created on first need and reused for each delayed post; onRecycled
     * removes it from the handler so it cannot fire for a new item.
     */
    Runnable pendingTask;
    /** Set while a DelayedPlayRunnable is posted and has not run yet. */
    boolean playScheduled;

    /**
     * True for ad cells (adId > 0); bindVideoState then shows the spread drawable on coverSource.
     */
    boolean showSpread;

    /**
     * Passes null to the super constructor; all view fields are left unset here and must be
     * assigned before setItem binds anything.
     */
    protected FeedVideoCard() {
        super(null);
    }

    /**
     * 绑定cell的内容文本
     */
    protected void bindContent() {
        article = item.article;
        // Starting at -1 means a cell without an article leaves the holder unbound: nothing below
        // runs and onRecycled will skip its reset.
        bindState = -1;
        if (article != null) {
            bindState = 2;
            touchArea.setOnClickListener(itemClickListener);
            largeImageMode = item.isLargeImage();
            showSpread = item.adId > 0; // for ad.
            // bindVideoState must run first: it inflates the cover stubs and sets coverSource,
            // whose visibility bindPgcInfo then changes for ad and non-ad cells.
            bindVideoState();
            bindPgcInfo();

            // 弹幕占位不属于当前播放的视频时隐藏
            if (UIUtils.isViewVisible(danmuPlaceholder)) {
                // The controller's article is compared by reference, so the placeholder survives
                // only when this exact Article instance is the one loaded and danmaku supports it.
                if (videoHolder == null || videoHolder.getController().getArticle() != article
                    || !ServiceManager.getService(DanmakuManager.class).supportsArticle(article)) {
                    hideDanmuPlaceholder(false);
                }
            }

            // The hot comment manager is taken once, only from an ArticleRecentFragment host; with
            // other hosts it stays null and the container below is shown without being bound.
            if (listHost instanceof ArticleRecentFragment) {
                if (hotCommentListener == null) {
                    hotCommentListener = ((ArticleRecentFragment) listHost).getHotCommentManager();
                }
            }

            // Hot comments are hidden in the new style and when the article has no hot comments
            // (null or empty list).
            if (VideoFeedStyle.shouldUseNewStyle() || CollectionUtils.isEmpty(article.mHotComments)) {
                if (hotCommentView != null) {
                    UIUtils.setViewVisibility(hotCommentView, View.GONE);
                }
            } else {
                // The container is created and added to touchArea once per holder, then only
                // toggled and rebound for later items.
                if (hotCommentView == null) {
                    hotCommentView = new HotCommentContainer(context);
                    hotCommentView.setCommentClickListener(new HotCommentCallback(this));
                    touchArea.addView(hotCommentView);
                }

                UIUtils.setViewVisibility(hotCommentView, View.VISIBLE);
                ItemId itemId = new ItemId(article.mGroupId, article.mItemId, article.mAggrType);
                if (hotCommentListener != null) {
                    hotCommentView.bind(listHost.getChannel(), article.mHotComments, itemId, hotCommentListener);
                    NewMediaApplication.getInstance();
                    // The indicator update is posted to the main handler, so it runs after this
                    // bind call has returned rather than inside it.
                    BaseApplication.getMainHandler().post(new IndicatorUpdater(this));
                }
            }
        }
    }

    /**
     * Ad cells swap the comment, like and share controls for the ad button and its label and hide
     * the source and avatar with INVISIBLE, keeping their space; other cells show them, with the
     * avatar hidden while this card's video is playing.
     */
    private void updateCoverVisibility() {
        if (item.adId > 0) {
            UIUtils.setViewVisibility(commentIndicator, View.GONE);
            UIUtils.setViewVisibility(likeLayout, View.GONE);
            UIUtils.setViewVisibility(shareButton, View.GONE);
            UIUtils.setViewVisibility(adButton, View.VISIBLE);
            UIUtils.setViewVisibility(adButtonLabel, View.VISIBLE);
            UIUtils.setViewVisibility(coverSource, View.GONE);
            UIUtils.setViewVisibility(pgcAvatar, View.INVISIBLE);
            UIUtils.setViewVisibility(pgcAvatarText, View.INVISIBLE);
            adButton.bindData(item);
        } else {
            UIUtils.setViewVisibility(coverSource, View.VISIBLE);
            UIUtils.setViewVisibility(commentIndicator, View.VISIBLE);
            UIUtils.setViewVisibility(likeLayout, View.VISIBLE);
            UIUtils.setViewVisibility(shareButton, View.VISIBLE);
            UIUtils.setViewVisibility(adButton, View.GONE);
            UIUtils.setViewVisibility(adButtonLabel, View.GONE);
            UIUtils.setViewVisibility(pgcAvatar, isVideoPlaying() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Undoes what bindVideoState showed, only for a holder bound at state 2, so a recycled row
     * starts with every optional view gone.
     */
    private void resetCardViews() {
        if (bindState == 2) {
            if (videoCoverLayout != null) {
                // The background colour is restored only when the cover overlay was visible, which
                // is the only case in which bindVideoState used it.
                if (videoCoverLayout.getVisibility() == View.VISIBLE) {
                    videoCoverLayout.setVisibility(View.GONE);
                    videoCoverLayout.setBackgroundColor(ThemeUtils.getColor(
                            context, ThemeUtils.getResId(R.color
                                    .material_video_cover_layout_background), false));
                }
            }

            if (coverSource != null) {
                coverSource.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            if (largeImageContainer != null) {
                // Puts back the side and top margins that bindVideoState set to zero for
                // large-image items.
                if (largeImageMode) {
                    final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) largeImageContainer
                            .getLayoutParams();
                    lp.leftMargin = sideMargin;
                    lp.rightMargin = sideMargin;
                    lp.topMargin = context.getResources()
                            .getDimensionPixelSize(R.dimen.feed_large_image_margin_top);
                }

                largeImageContainer.setVisibility(View.GONE);
                largeImageContainer.setOnClickListener(null);
                largeImageContainer.setClickable(false);
                relatedVideoContainer.setVisibility(View.GONE);
            }


            UIUtils.setViewVisibility(tagText, View.GONE);
            UIUtils.setViewVisibility(pgcInfoLayout, View.GONE);
            UIUtils.setViewVisibility(followContainer, View.GONE);
            UIUtils.setViewVisibility(playTimeText, View.GONE);
            UIUtils.setViewVisibility(playCountText, View.GONE);
            UIUtils.setViewVisibility(danmakuCountText, View.GONE);
            UIUtils.setViewVisibility(followLayout, View.GONE);
            UIUtils.setViewVisibility(coverPlayIcon, View.GONE);

            if (largeVideoTime != null) {
                if (largeVideoTime.getVisibility() == View.VISIBLE) {
                    CharSequence playTime = largeVideoTime.getText();
                    // Empty text means bindVideoState used the icon-only badge, so the icon is
                    // switched to VIDEO_ICON_RESET before the badge is hidden.
                    if (playTime == null || playTime.length() == 0) {
                        largeVideoTime.setIcon(FeedConstants.VIDEO_ICON_RESET, false);
                    }
                    UIUtils.setViewVisibility(largeVideoTime, View.GONE);
                }
            }
        }
    }

    /**
     * Chooses among three cases: a video card gets the full cover overlay, counts and play button;
     * an article that has a video but is not a video card gets only a duration badge; anything
     * else gets a plain cover. resumePlay stays true only for the video card case. coverHeight
     * starts at -1 as a sentinel meaning not yet computed.
     */
    private void bindVideoState() {
        boolean resumePlay = true;
        inflateLargeImage();
        largeImageContainer.setVisibility(View.VISIBLE);
        largeImageContainer.setClickable(false);
        int coverHeight = -1;
        if (item.isVideoCard()) {
            // video cell
            largeImageContainer.setOnClickListener(coverClickListener);
            inflateVideoCover();
            UIUtils.setViewVisibility(videoCoverLayout, View.VISIBLE);
            UIUtils.setText(coverTitle, article.mTitle);
            UIUtils.setViewVisibility(coverSource, View.GONE);
            UIUtils.setViewVisibility(coverDuration, View.GONE);
            // inflateFollowContainer and inflateTagView both look up their stubs inside
            // videoCoverLayout, so they depend on inflateVideoCover having run just before.
            inflateFollowContainer(); // Follow button container.
            inflateTagView();

            bindHashTag();

            String watchCount = null;

            boolean showFollow = false;
            // The watch count needs a non-negative count and the app setting; in the new style the
            // text is not shown here because the bottom view shows counts instead, and showFollow
            // is not set.
            if (article.mVideoWatchCount >= 0 && dataManager.isShowVideoWatchCount()) {
                watchCount = ViewUtils.formatCount(article.mVideoWatchCount)
                    + context.getString(R.string.video_play_prefix);
                if (!VideoFeedStyle.shouldUseNewStyle()) {
                    showFollow = true;
                    UIUtils.setViewVisibility(playCountText, View.VISIBLE);
                    UIUtils.setText(playCountText, watchCount);
                }
            } else {
                UIUtils.setViewVisibility(playCountText, View.GONE);
            }

            // 判断弹幕有没开启
            if (article.mDanmakuCount > 0
                && ServiceManager.getService(DanmakuManager.class).supportsArticle(article)) {
                String danmuCount =
                    ViewUtils.formatCount(article.mDanmakuCount)
                        + context.getString(R.string.danmaku_count);
                if (!VideoFeedStyle.shouldUseNewStyle()) {
                    showFollow = true;
                    UIUtils.setViewVisibility(danmakuCountText, View.VISIBLE);
                    UIUtils.setText(danmakuCountText, danmuCount);
                }
            } else {
                UIUtils.setViewVisibility(danmakuCountText, View.GONE);
            }

            String duration = DurationUtils.formatDuration(article.mVideoDuration);

            // A zero duration hides the play-time label; otherwise the formatted duration is
            // shown.
            if (article.mVideoDuration == 0) {
                playTimeText.setVisibility(View.GONE);
            } else {
                playTimeText.setVisibility(View.VISIBLE);
                playTimeText.setText(duration);
            }

            // The follow row appears only in the old style and only when at least one of the two
            // counts above was shown.
            UIUtils.setViewVisibility(followLayout, (VideoFeedStyle.shouldUseNewStyle() || !showFollow)
                ? View.GONE : View.VISIBLE);
            tagText.setOnClickListener(new HashTagClickListener(this));

            // The play button follows the cover play icon setting, but its click listener is
            // attached either way.
            if (dataManager.isShowCoverPlayIcon()) {
                UIUtils.setViewVisibility(coverPlayButton, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(coverPlayButton, View.GONE);
            }
            coverPlayButton.setOnClickListener(coverClickListener);

            coverHeight = computeCoverHeight();

            // For ads a hidden coverSource is made visible with empty text so that only the spread
            // drawable shows in it.
            if (showSpread) {
                if (coverSource.getVisibility() == View.GONE) {
                    coverSource.setVisibility(View.VISIBLE);
                    coverSource.setText("");
                }

                coverSource.setCompoundDrawablesWithIntrinsicBounds(
                    ThemeUtils.getResId(R.drawable.spread_video, false), 0, 0, 0);
            }
        } else if (article.hasVideo()) {
            UIUtils.setViewVisibility(largeVideoTime, View.VISIBLE);
            // A positive duration shows as text; otherwise the badge shows only VIDEO_ICON, the
            // state resetCardViews later detects by the empty text.
            if (article.mVideoDuration > 0) {
                // set has video duration.
                largeVideoTime.setText(DurationUtils.formatDuration(article.mVideoDuration), true);
                resumePlay = false;
            } else {
                largeVideoTime.setText("", false);
                largeVideoTime.setIcon(FeedConstants.VIDEO_ICON, true);
                resumePlay = false;
            }
        } else {
            if (item.adId > 0) {
            }
            resumePlay = false;
        }

        // Every case without a video card reaches this point with -1 and computes the height here.
        if (coverHeight < 0) {
            coverHeight = computeCoverHeight();
        }

        // The cover image, related container and visible cover overlay all get the same height so
        // they cover one area.
        UIUtils.updateLayout(coverImage, -3, coverHeight);
        UIUtils.updateLayout(relatedVideoContainer, -3, coverHeight);
        if (videoCoverLayout != null && videoCoverLayout.getVisibility() == View.VISIBLE) {
            UIUtils.updateLayout(videoCoverLayout, -3, coverHeight);
        }

        // 视频卡片尝试恢复正在播放的视频
        if (resumePlay) {
            // Resuming runs after the heights are set, because resumePlayback hands coverImage and
            // relatedVideoContainer to the controller.
            resumePlayback();
        }

        // bindImageInfo attaches the image info to the cover; onRefreshDone below starts the
        // actual load.
        ImageInfo coverImageInfo = article.mLargeImage;
        FeedItemViewHolder.bindImageInfo(coverImage, coverImageInfo);

        // Large-image items get zero margins here; resetCardViews restores the side and top
        // margins on recycle.
        if (item.isLargeImage()) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) largeImageContainer
                .getLayoutParams();

            lp.leftMargin = 0;
            lp.rightMargin = 0;
            lp.topMargin = 0;
        }

        onRefreshDone();
        needsRebind = false;
    }

    @Override
    public void onRefreshDone() {
        if (bindState == 2) {
            ImageInfo imageInfo =
                FeedItemViewHolder.getImageInfoTag(coverImage);
            if (imageInfo != null && coverImage != null) {
                if (item.isLargeImage()) {
                    // The top shadow is shown only for large-image items, matching
                    // unbindCoverImage, which hides the shadows only in large-image mode.
                    UIUtils.setViewVisibility(coverTopShadow, View.VISIBLE);
                }

                ImageUtils.loadImage(coverImage, imageInfo,
                    new CoverImageControllerListener(this));
                coverImage.setTag(R.id.tag_image_info, null); // force rebind.
            }
        }
    }

    /**
     * Hides the large-image shadows and clears the cover image, only for a holder bound at state
     * 2.
     */
    private void unbindCoverImage() {
        if (bindState == 2) {
            if (largeImageMode) {
                UIUtils.setViewVisibility(coverTopShadow, View.GONE);
                UIUtils.setViewVisibility(coverBottomShadow, View.GONE);
            }
            FeedItemViewHolder.clearImage(coverImage);
        }
    }

    /**
     * The new style uses a FeedCellBottomView under the cover; the old style inflates the
     * publisher row with avatar, like, comment, share and more controls.
     */
    private void bindPgcInfo() {
        if (VideoFeedStyle.shouldUseNewStyle()) {
            // The 12 dp left and right margins set here match the 24 dp that computeCoverHeight
            // subtracts from availableWidth in the same style.
            UIUtils.updateLayoutMargin(touchArea, (int) UIUtils.dip2Px(context, 12f), (int)
                UIUtils.dip2Px(context, 12f), (int) UIUtils.dip2Px(context, 12f), 0);
            // The bottom view is created and added once per holder and then restyled for each
            // item.
            if (adView == null) {
                adView = new FeedCellBottomView(context);
                ViewGroup.MarginLayoutParams layoutParams = new
                    ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                adView.setLayoutParams(layoutParams);
                touchArea.addView(adView);
                UIUtils.updateLayoutMargin(adView, 0, (int) UIUtils.dip2Px(context, 4f), 0, 0);
            }

            // Style 1 is used for ads and style 0 for other items. The name falls back from
            // mSource to mPgcName to mPgcUser.name; if all three are empty, the reused view keeps
            // whatever text it had before.
            if (item.adId > 0) {
                adView.setStyle(1);
                if (adView.adButtonFeedLayout != null) {
                    adView.adButtonFeedLayout.bindData(item);
                }
                if (!StringUtils.isEmpty(article.mSource)) {
                    adView.setAdNameTxt(article.mSource);
                } else if (!StringUtils.isEmpty(article.mPgcName)) {
                    adView.setAdNameTxt(article.mPgcName);
                } else if (article.mPgcUser != null && !StringUtils.isEmpty(article.mPgcUser.name)) {
                    adView.setAdNameTxt(article.mPgcUser.name);
                }
            } else {
                // All three counts are formatted even when zero, and the publisher name uses the
                // same fallback chain as the ad branch.
                adView.setStyle(0);
                String watchCount = ViewUtils.formatCount(article.mVideoWatchCount)
                    + context.getString(R.string.video_play_prefix);
                String danmuCount =
                    ViewUtils.formatCount(article.mDanmakuCount) + context.getString(R.string.danmaku_count);
                String commentCount = ViewUtils.formatCount(article.mCommentCount)
                    + context.getString(R.string.comment_prefix);
                if (!StringUtils.isEmpty(article.mSource)) {
                    adView.setBottomTexts(watchCount, danmuCount, commentCount, article.mSource);
                } else if (!StringUtils.isEmpty(article.mPgcName)) {
                    adView.setBottomTexts(watchCount, danmuCount, commentCount, article.mPgcName);
                } else if (article.mPgcUser != null && !StringUtils.isEmpty(article.mPgcUser.name)) {
                    adView.setBottomTexts(watchCount, danmuCount, commentCount, article.mPgcUser.name);
                }

                final PgcUser user = article.mPgcUser;
                if (user != null && !StringUtils.isEmpty(user.avatarUrl)) {
                    adView.setPgcImgUrl(user.avatarUrl);
                }
            }

            adView.setPgcClickListener(pgcClickListener);
            adView.setMoreClickListener(moreClickListener);
        } else {
            inflatePgcInfo();
            pgcInfoLayout.setVisibility(View.VISIBLE);

            // An avatar URL wins; without one, a non-empty source shows its first character as a
            // text avatar, and otherwise the image avatar stays visible without a new URL.
            final PgcUser user = article.mPgcUser;
            if (user != null && !StringUtils.isEmpty(user.avatarUrl)) {
                pgcAvatar.setUrl(user.avatarUrl);
                UIUtils.setViewVisibility(pgcAvatar, View.VISIBLE);
                UIUtils.setViewVisibility(pgcAvatarText, View.GONE);
            } else {
                if (!TextUtils.isEmpty(article.mSource)) {
                    UIUtils.setViewVisibility(pgcAvatar, View.GONE);
                    UIUtils.setViewVisibility(pgcAvatarText, View.VISIBLE);
                    // substring(0, 1) takes the first UTF-16 char; the isEmpty check just above
                    // guarantees that the string has one.
                    pgcAvatarText.setText(article.mSource.substring(0, 1));
                } else {
                    UIUtils.setViewVisibility(pgcAvatar, View.VISIBLE);
                }
            }

            updateCoverVisibility();

            ViewUtils.applyTheme((View) pgcAvatar);
            ViewUtils.applyTheme(pgcAvatarText);

            if (!StringUtils.isEmpty(article.mSource)) {
                pgcName.setText(article.mSource);
            } else if (!StringUtils.isEmpty(article.mPgcName)) {
                pgcName.setText(article.mPgcName);
            } else if (article.mPgcUser != null && !StringUtils.isEmpty(article.mPgcUser.name)) {
                pgcName.setText(article.mPgcUser.name);
            }

            pgcName.setSizeChangedListener(sizeChangeListener);

            ViewUtils.applyTheme(pgcName);

            // 设置喜欢按钮状态
            if (article.mUserRepin) {
                likeButton.setLiked(true);
            } else {
                likeButton.setLiked(false);
            }
            // The like count is written only when hot comments are off. Counts above 9999 are
            // divided by 10000 with integer truncation and get the wan suffix, so 12345 becomes
            // "1" plus the suffix, 19999 also "1", and 9999 stays "9999".
            if (!HotCommentConfig.isEnabled()) {
                // 设置喜欢数目
                boolean over10k = article.mRepinCount > 9999;
                loveCountText.setText(
                        over10k ? (String.valueOf(article.mRepinCount / 10000) + context.getString(R.string.wan)) :
                                String.valueOf(article.mRepinCount));
            }

            // 设置评论数目
            boolean over10k = article.mCommentCount > 9999;
            commentIndicator.setIndicatorText(over10k ? (String.valueOf(article.mCommentCount / 10000) +
                    context.getString(R.string.wan)) : String.valueOf(article.mCommentCount));

            // bind event listeners
            if (item.adId <= 0) {
                pgcName.setOnClickListener(pgcClickListener);
            } else {
                pgcName.setOnClickListener(itemClickListener);
            }
            pgcAvatar.setOnClickListener(pgcClickListener);
            pgcAvatarText.setOnClickListener(pgcClickListener);
            commentIndicator.setOnClickListener(commentClickListener);
            shareButton.setOnClickListener(shareClickListener);
            likeButton.setOnLikeListener(likeListener);
            likeLayout.setOnClickListener(commentClickListener);
            moreButton.setOnClickListener(moreClickListener);

            // Runs last so that it can override the avatar visibility set above for the video
            // currently loaded.
            hideFollowIfCurrent();
        }
    }

    /**
     * The hashtag is shown only when it exists and canShow() allows it, and never in the
     * "subv_hashtag" category.
     */
    private void bindHashTag() {
        if (article != null && item != null && article.hashTag != null && article.hashTag.canShow()
                && !"subv_hashtag".equals(item.category)) {
            HashTag hashTag = article.hashTag;
            UIUtils.setViewVisibility(tagText, View.VISIBLE);
            tagText.setText(hashTag.getDisplayName());
        } else {
            UIUtils.setViewVisibility(tagText, View.GONE);
        }
    }

    /**
     * Clears listeners and per-item view state. Handler callbacks and the hot comment binding are
     * released only when bindState is not -1.
     */
    @Override
    public void onRecycled() {
        super.onRecycled();
        bindingInProgress = false;
        // The touch delegate is removed so that an enlarged touch area from the previous item does
        // not apply to the next.
        contentRoot.setTouchDelegate(null);
        if (pgcName != null) {
            pgcName.setSizeChangedListener(null);
            if (maxWidthState > 0) {
                maxWidthState = -1;
                pgcName.setMaxWidth(Integer.MAX_VALUE);
            }
        }
        touchArea.setOnClickListener(null);
        needsRebind = false;
        if (bindState != -1) {
            hideAdView();
            resetCardViews();
            unbindCoverImage();
            if (pendingTask != null) {
                handler.removeCallbacks(pendingTask);
            }

            // The hot comment container is unbound only when the outgoing article actually had hot
            // comments.
            if (hotCommentView != null && item.article != null) {
                if (!CollectionUtils.isEmpty(item.article.mHotComments)) {
                    hotCommentView.unbind();
                }
            }
        }
    }

    /**
     * Resets the ad button only when it was visible, that is, only when the last bind was an ad in
     * the old style.
     */
    private void hideAdView() {
        if (adButton != null && adButton.getVisibility() == View.VISIBLE) {
            adButton.reset();
            adButtonLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isLoading() {
        return needsRebind;
    }

    @Override
    public void onActiveChange(boolean needsRebind) {
        this.needsRebind = needsRebind;
    }

    /**
     * 自动播放当前条目
     *
     * @param param 外部传进来的参数
     * @return 是否处理消息成功
     */
    private boolean handleAutoPlay(Bundle param) {
        // Returns false only when there is no videoHolder; with one it returns true even when no
        // video starts, for example with a null controller or no network.
        if (videoHolder == null) {
            return false;
        }
        boolean handled = true;

        // The category time is saved before any early return below, so even an article that is
        // already playing records it.
        dataManager.saveCategoryTime(item.category, item.behotTime);

        boolean autoPlayNext = param != null && param.getBoolean("auto_play_next", false);
        IVideoController controller = videoHolder.getController();
        if (controller != null && article != null) {
            // 当前视频正在播放中 无需再次播放
            if (controller.getArticle() == article) {
                return true;
            }
            // A manual or scroll-triggered play stops the coordinator's pending auto play first; a
            // continuous "auto_play_next" request leaves it running.
            if (!autoPlayNext) {
                AutoPlayCoordinator coordinator = getVideoCallback();
                if (coordinator != null) {
                    coordinator.stopAutoPlay();
                }
            }

            // Without network only a toast is shown and the method still returns true.
            if (!NetworkUtils2.isNetworkAvailable()) {
                UIUtils.displayToast(context, 0, R.string.network_unavailable);
            } else {
                playVideo(param);
            }
        }
        return handled;
    }

    /**
     * 处理自动播放的消息
     */
    @Override
    public boolean autoPlay(Bundle message) {
        if (getVideoCallback() == null) {
            return false;
        }
        int relatedIndex = -1;
        if (message != null) {
            relatedIndex = message.getInt("auto_play_next_related", -1);
        }
        // Bounds check on the related index: with two related items, index 2 returns false, and so
        // does any index while relatedItems is null (size 0).
        if (relatedIndex >= 0) {
            if (relatedIndex >= CollectionUtils.size(relatedItems)) {
                return false;
            }
            final CellRef cell = relatedItems.get(relatedIndex);
            // Rejects the current cell itself and cells without a valid video.
            if (cell == null || cell == item || cell.article == null || !cell.article.isVideoInfoValid()) {
                return false;
            }
            if (listHost != null) {
                final List<CellRef> cartList = listHost.getItems();
                if (cartList == null || position >= cartList.size()) {
                    return false;
                }
                // Old links are cleared, then the host's cell at this position and the related
                // cell point to each other through weak references, so neither link keeps the
                // other alive.
                CellRef.clearWeak(item);
                final CellRef originCell = cartList.get(position);
                originCell.weakLinked = new WeakReference<>(cell);
                cell.weakSelf = new WeakReference<>(originCell);
                // 延迟后再播放
                playScheduled = true;
                touchArea.post(new DelayedPlayRunnable(this, originCell));
                return true;
            } else {
                return false;
            }
        }

        return handleAutoPlay(message);
    }

    /**
     * True only when the controller holds this exact Article instance and reports that it is
     * playing.
     */
    private boolean isVideoPlaying() {
        if (videoHolder != null) {
            IVideoController controller = videoHolder.getController();
            if (controller != null && article != null && controller.getArticle() == article
                && controller.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the avatar when the controller holds this article in the same category (or the item
     * has no category) while it is not playing.
     */
    private void hideFollowIfCurrent() {
        if (videoHolder != null) {
            IVideoController controller = videoHolder.getController();
            if (controller != null && article != null && controller.getArticle() == article) {
                if (((!StringUtils.isEmpty(item.category) &&
                        item.category.equals(controller.getCategory())) || StringUtils.isEmpty(item.category))
                        && !isVideoPlaying()) {
                    UIUtils.setViewVisibility(pgcAvatar, View.INVISIBLE);
                    UIUtils.setViewVisibility(pgcAvatarText, View.INVISIBLE);
                }
            }
        }
    }

    /**
     * beforeVideoPlay is called even when the method then returns early. Everything else runs only
     * when the controller is not already on this article.
     */
    void playVideo(Bundle param) {
        if (listHost != null) {
            listHost.beforeVideoPlay();
        }

        if (videoHolder == null) {
            return;
        }
        final IVideoController controller = videoHolder.getController();
        if (controller == null || article == null) {
            return;
        }
        if (controller.getArticle() != article) {
            // The watch count is raised locally so the card shows the new play at once; the same
            // text goes to the bottom view in the new style.
            article.mVideoWatchCount++;

            String watchCount = ViewUtils.formatCount(article.mVideoWatchCount)
                + context.getString(R.string.video_play_prefix);

            UIUtils.setText(playCountText, watchCount);
            AutoPlayCoordinator coordinator = getVideoCallback();
            boolean autoPlayNext = param != null
                && param.getBoolean("auto_play_next", false);

            boolean autoPlayOnScroll = param != null
                && param.getBoolean("auto_play_on_scroll", false);

            if (VideoFeedStyle.shouldUseNewStyle()) {
                adView.setWatchCountText(watchCount);
            } else {
                UIUtils.setText(playCountText, watchCount);
            }

            // Related videos are fetched once per item, only for a play that is not auto-next and
            // only when the coordinator allows auto play on scroll; the result returns as message
            // 1057.
            if (!autoPlayNext && relatedItems == null
                && coordinator != null && coordinator.canAutoPlayOnScroll()) {
                new RelatedVideoThread(item, handler, item.category, true).start();
            }

            if (coordinator != null) {
                coordinator.scheduleAutoPlay(position);
            }

            // For danmaku videos a manual play scrolls the card into place: position plus header
            // count, for example position 5 with one header scrolls to adapter index 6. The follow
            // tab adds its section height as an offset.
            if (ServiceManager.getService(DanmakuManager.class).supportsArticle(article)) {
                showDanmuPlaceholder();

                if (!autoPlayNext) {
                    RecyclerView recyclerView = null;
                    if (listHost != null) {
                        recyclerView = listHost.getRecyclerView();
                    }
                    ExtendRecyclerView extendRecyclerView = ActivityUtils.safeCast(recyclerView, ExtendRecyclerView.class);
                    if (recyclerView != null) {
                        int offset = 0;
                        if (listHost != null && "subv_user_follow".equals(listHost.getChannel())) {
                            // 在关注tab, 需要加上section的偏移
                            offset = com.ss.android.common.util.ViewUtils.getDimensionPixelSize(R.dimen.tab_follow_section_item_height);
                        }
                        ScrollHelper.scrollToPosition(recyclerView,
                                position + (extendRecyclerView != null ? extendRecyclerView.getHeaderViewsCount() : 0),
                                true, offset);
                    }
                } else {
                    // show video placeholder.
                    if (controller.isPlaybackStarted()) {
                        UIUtils.setViewVisibility(danmuPlaceholder, View.VISIBLE);
                        UIUtils.updateLayout(danmuPlaceholder, -3,
                                com.ss.android.common.util.ViewUtils.getDimensionPixelSize(R.dimen.danmu_edit_blick_height));
                    }
                }
            }

            // The holder state is reset and this article recorded as playing before the controller
            // is told to play.
            videoHolder.resetState();
            dataManager.setPlayingArticle(article);

            int offset = screenPosition;
            // The full height of contentRoot is passed, not just the cover's height.
            int coverHeight = contentRoot.getHeight();
            final VideoController.PlayOptions options = new VideoController.PlayOptions();
            // continuousPlay follows autoPlayNext; the coordinator is held only weakly and its
            // scroll setting is copied only for auto-next plays.
            options.autoPlayNext = autoPlayNext;
            options.continuousPlay = autoPlayNext;
            if (autoPlayNext) {
                options.coordinatorRef = new WeakReference<>(coordinator);
                options.autoPlayEnabled = coordinator != null && coordinator.canAutoPlayOnScroll();
            }
            options.autoPlayOnScroll = autoPlayOnScroll;
            controller.playVideo(item, offset, coverHeight, coverImage,
                relatedVideoContainer, false, options);
            controller.setEventListener(playbackListener);
            // Danmaku is set up after the controller has started, and the avatar and hashtag are
            // hidden so that they do not sit over the playing video.
            scheduleDanmuShow();
            UIUtils.setViewVisibility(pgcAvatar, View.INVISIBLE);
            UIUtils.setViewVisibility(pgcAvatarText, View.INVISIBLE);
            UIUtils.setViewVisibility(tagText, View.INVISIBLE);
        }
    }

    /**
     * Reattaches the controller to this holder's views when it already holds this article in a
     * matching category (or the item has none). Before reattaching it records the playing article
     * and reschedules auto play for this position.
     */
    private boolean resumePlayback() {
        if (videoHolder == null) {
            return false;
        }
        final IVideoController controller = videoHolder.getController();
        boolean success = false;
        if (controller != null && article != null) {
            if (controller.getArticle() == article && ((!StringUtils.isEmpty(item.category) &&
                    item.category.equals(controller.getCategory())) || StringUtils.isEmpty(item.category))) {
                // update item first.
                dataManager.setPlayingArticle(article);
                if (isVideoPlaying()) {
                    UIUtils.setViewVisibility(pgcAvatar, View.INVISIBLE);
                    UIUtils.setViewVisibility(pgcAvatarText, View.INVISIBLE);
                }
                AutoPlayCoordinator coordinator = getVideoCallback();
                if (coordinator != null) {
                    coordinator.scheduleAutoPlay(position);
                }
                controller.attachViews(coverImage, relatedVideoContainer);
                success = true;
            }
        }
        return success;
    }

    // 播放器位置信息
    VideoController2 buildPlayerBounds() {
        VideoController2 playerBounds = null;
        if (coverImage != null) {
            playerBounds = new VideoController2();
            playerBounds.width = coverImage.getWidth();
            playerBounds.height = coverImage.getHeight();
            playerBounds.viewRef = new WeakReference<>(coverImage);
        }
        return playerBounds;
    }

    // 计算封面图的高度
    private int computeCoverHeight() {
        int coverHeight;
        if (VideoFeedStyle.shouldUseNewStyle()) {
            if (cachedCoverHeight > 0) {
                coverHeight = cachedCoverHeight;
            } else {
                cachedCoverHeight = (int) ((int) (availableWidth - UIUtils.dip2Px(context,
                    24f)) / VideoFeedStyle.getAspectRatio());
                coverHeight = cachedCoverHeight;
            }
        } else {
            coverHeight = FeedItemUtils.getItemImageHeight(item, useRoundedCover, availableWidth, itemSpacing);
        }
        return coverHeight;
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            // 相关视频列表
            case 1057:
                if (msg.obj != null && msg.obj instanceof ArrayList<?>) {
                    relatedItems = (ArrayList<CellRef>) msg.obj;
                }
                break;
            // 在最后一个可见条目之后插入一条cell
            case 1059:
                // Insertion is skipped while the two-column feed test is on; an empty payload or a
                // missing host makes the method return.
                if (TwoFeedABTest.getInstance().isTwoFeedEnabled()) {
                    break;
                }
                if (msg.obj == null || !(msg.obj instanceof ArrayList) ||
                        ((ArrayList) msg.obj).size() == 0 || listHost == null) {
                    return;
                }
                RecyclerView recyclerView = listHost.getRecyclerView();
                // Works only with an ExtendRecyclerView using a LinearLayoutManager, because
                // header counts and the last visible position come from those types.
                if (recyclerView != null && recyclerView instanceof ExtendRecyclerView
                        && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    ExtendRecyclerView extendRecyclerView = (ExtendRecyclerView) recyclerView;
                    CellRef cell = ((ArrayList<CellRef>) msg.obj).get(0);
                    if (cell != null) {
                        cell.inserted = true;
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        int headerViewCount = ((ExtendRecyclerView) recyclerView).getHeaderViewsCount();
                        // Converts the adapter position to a data index just after the last
                        // visible row: last visible 7 with one header gives 7, right after data
                        // item 6. An index past the list size drops the cell, while the size
                        // itself appends it.
                        int itemPosition = lastVisibleItemPosition - headerViewCount + 1;
                        List<CellRef> dataSource = listHost.getItems();
                        if (itemPosition <= dataSource.size()) {
                            dataSource.add(itemPosition, cell);
                        } else {
                            return;
                        }
                        // The whole list is handed to the adapter again rather than only the
                        // single insertion being reported.
                        FeedAdapter feedAdapter =
                                (FeedAdapter) extendRecyclerView.getOriginAdapter();
                        if (feedAdapter != null) {
                            feedAdapter.setData(dataSource);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    AutoPlayCoordinator getVideoCallback() {
        // Null without a host or a videoHolder, which makes autoPlay return false at once.
        if (listHost == null || videoHolder == null) {
            return null;
        }
        return listHost.getAutoPlayCoordinator();
    }

    /**
     * Does nothing while the player is fullscreen or the list is computing layout, settling or
     * smooth scrolling. Otherwise it records the click time, lets the host bind the item, shows
     * the controls 200 ms later and starts the page monitor.
     */
    void scrollAndPlay(View flipper, FeedAdapterCallback.PlayState playState) {
        IVideoController controller = null;
        if (videoHolder != null) {
            controller = videoHolder.getController();
        }
        if (controller != null && controller.getMediaLayout() != null
                && controller.getMediaLayout().isFullscreen()) {
            return;
        }
        RecyclerView recyclerView = listHost.getRecyclerView();
        if (recyclerView != null) {
            // 列表正在布局或滚动时不处理
            if (recyclerView.isComputingLayout()
                || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING
                || (recyclerView.getLayoutManager() != null
                && recyclerView.getLayoutManager().isSmoothScrolling())) {
                return;
            }
        }
        dataManager.lastVideoClickTime = System.currentTimeMillis();
        listHost.onItemBind(position, flipper, playState);
        handler.postDelayed(new ShowControlsRunnable(this), 200);
        PageMonitor.getInstance().onPageStart("detail_video");
    }

    /**
     * 更新对应位置的item数据
     */
    public void setItem(CellRef cell, int position,
                        boolean needUpdate) {
        // A null cell is ignored and leaves the previous binding in place.
        if (cell != null) {
            if (bindingInProgress) {
                Logger.alertErrorInfo("status dirty ! This should not occur !");
                onRecycled();
            }

            bindingInProgress = true;
            // The holder keeps the CellRef returned by obtain, not the caller's cell. Related
            // videos are dropped when that result is null or when an update is requested and the
            // item differs from the one held.
            CellRef temp = CellRef.obtain(cell);
            if (temp == null || needUpdate && !temp.equals(this.item)) {
                relatedItems = null;
            }
            this.item = temp;

            this.position = position;
            bindContent();
        }
    }

    /**
     * Inflates the cover overlay stub once and keeps its views. Each call ends by making the play
     * button visible, which bindVideoState may then hide according to the setting.
     */
    protected void inflateVideoCover() {
        if (videoCoverLayout == null) {
            ViewStub viewStub = (ViewStub) largeImageContainer.findViewById(R.id.video_cover_layout_stub);
            videoCoverLayout = (ViewGroup) viewStub.inflate();
            coverDuration = (DrawableButton) videoCoverLayout.findViewById(R.id
                .cover_duration);
            coverDuration.setTextGravity(Gravity.CENTER, false);

            coverPlayButton = (ImageView) videoCoverLayout.findViewById(R.id.cover_play_icon);
            // 新样式下播放按钮缩小到3/4
            if (VideoFeedStyle.shouldUseNewStyle()) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.kid_play);
                int coverWidth = drawable.getIntrinsicWidth() * 3 / 4;
                int coverHeight = drawable.getIntrinsicHeight() * 3 / 4;
                UIUtils.updateLayout(coverPlayButton, coverWidth, coverHeight);
            }

            coverSource = (TextView) videoCoverLayout.findViewById(R.id.cover_source);
            coverTitle = (TextView) videoCoverLayout.findViewById(R.id.cover_title);
            coverTitle.setLineSpacing(0, 1.2f);
            if (VideoFeedStyle.shouldUseNewStyle()) {
                int margin = (int) UIUtils.dip2Px(context, 8);
                UIUtils.updateLayoutMargin(coverTitle, margin, -3, margin, -3);
            }

            coverTopShadow = videoCoverLayout.findViewById(R.id.cover_top_shaow);
            coverBottomShadow = videoCoverLayout.findViewById(R.id.cover_bottom_shaow);
        }

        UIUtils.setViewVisibility(coverPlayButton, View.VISIBLE);
    }

    /**
     * Inflates the large-image stub once. Rounded covers get center-crop scaling if the image view
     * already has a hierarchy.
     */
    protected void inflateLargeImage() {
        if (largeImageContainer == null) {
            ViewStub viewStub = (ViewStub) touchArea.findViewById(R.id.large_image_layout_stub);
            largeImageContainer = (ViewGroup) viewStub.inflate();
            coverImage = (AsyncImageView)
                    largeImageContainer.findViewById(R.id.large_image);
            coverPlayIcon = (ImageView) largeImageContainer.findViewById(R.id
                .large_image_video_play);
            largeVideoTime = (DrawableButton) largeImageContainer.findViewById(R.id
                .large_video_time);
            largeVideoTime.setTextGravity(Gravity.CENTER, false);
            relatedVideoContainer = (ViewGroup) largeImageContainer.findViewById(R.id
                .related_video_container);
            if (useRoundedCover && coverImage.hasHierarchy()) {
                coverImage.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
            }
        }
    }

    /**
     * Inflates the follow row once; the count labels are looked up only in the old style, so in
     * the new style playCountText and danmakuCountText stay null.
     */
    protected void inflateFollowContainer() {
        if (followContainer == null) {
            ViewStub viewStub = (ViewStub) videoCoverLayout.findViewById(R.id.cover_follow_container_stub);
            followContainer = (ViewGroup) viewStub.inflate();
            int margin = (int) UIUtils.dip2Px(context, 3);
            ViewUtils.updatePadding(followContainer, 0, 0, margin, 0);
            followLayout = followContainer.findViewById(R.id.cover_follow_container);
            if (!VideoFeedStyle.shouldUseNewStyle()) {
                playCountText = (TextView) followContainer.findViewById(R.id
                        .cover_follow_play_count);
                danmakuCountText = (TextView) followContainer.findViewById(R.id
                        .cover_follow_bullet_screen_count);
            }
        }

        UIUtils.setViewVisibility(followLayout, View.VISIBLE);
    }

    // 视频卡片的标签
    protected void inflateTagView() {
        if (tagText == null) {
            ViewStub stub = (ViewStub) videoCoverLayout.findViewById(R.id.video_cover_tag_stub);
            View cover = stub.inflate();
            tagText = (TextView) cover.findViewById(R.id.video_tag);
            playTimeText = (TextView) cover.findViewById(R.id.cover_follow_play_time);
            ViewUtils.applyTheme(tagText);
        }

        UIUtils.setViewVisibility(playTimeText, View.VISIBLE);
    }

    /**
     * Inflates the publisher row once and sets its look, which depends on HotCommentConfig, the
     * compact setting and availableWidth at that moment.
     */
    protected void inflatePgcInfo() {
        if (pgcInfoLayout == null) {
            ViewStub viewStub = (ViewStub) touchArea.findViewById(R.id.video_follow_info_stub);
            pgcInfoLayout = (ViewGroup) viewStub.inflate();
            pgcName = (SizeMonitorTextView) pgcInfoLayout.findViewById(
                    R.id.video_follow_pgc_name);
            pgcAvatar =
                    (AsyncImageView) pgcInfoLayout.findViewById(
                            R.id.video_follow_pgc_avatar);
            pgcAvatarText = (TextView) pgcInfoLayout.findViewById(R.id.video_follow_pgc_avatar_tv);
            likeLayout = pgcInfoLayout.findViewById(R.id.new_view_like_layout);

            likeButton =
                (LikeButton) pgcInfoLayout.findViewById(R.id.video_follow_pgc_love_btn);
            loveCountText =
                (TextView) pgcInfoLayout.findViewById(R.id.video_follow_pgc_love_count);
            commentIndicator = (CommentIndicatorView) pgcInfoLayout
                .findViewById(R.id.video_follow_pgc_comment_btn_container);
            // With hot comments on, the comment indicator is moved to the like layout's index in
            // their shared parent.
            if (HotCommentConfig.isEnabled()) {
                // 评论按钮移到喜欢按钮的位置
                ViewGroup parent = (ViewGroup) commentIndicator.getParent();
                int index = parent.indexOfChild(likeLayout);
                parent.removeView(commentIndicator);
                parent.addView(commentIndicator, index);
            }
            commentIndicator.setIndicatorType(HotCommentConfig.getMode());
            shareButton = (ImageView) pgcInfoLayout.findViewById(
                    R.id.video_follow_pgc_share_btn);

            adButton =
                    (AdButtonLayout) pgcInfoLayout.findViewById(R.id.ad_button_feed);
            adButtonLabel = (TextView) pgcInfoLayout.findViewById(R.id.ad_button_feed_label);
            moreButton = (ImageView) pgcInfoLayout.findViewById(R.id
                    .video_follow_pgc_more);


            if (!HotCommentConfig.isEnabled()) {
                loveCountText.setTextSize(13);
                loveCountText.setTextColor(ContextCompat.getColorStateList(context, R.color.material_black_54));
            }
            UIUtils.updateLayoutMargin(pgcName, -3, (int) UIUtils.dip2Px(context, 1),
                    -3, -3);

            shareButton.setImageResource(R.drawable.material_ic_share);
            moreButton.setImageResource(ThemeUtils.getResId(R.drawable.material_ic_more_vert_black_54));
            ViewCompat.setElevation(pgcAvatar, UIUtils.dip2Px(context, 4));
            ViewCompat.setTranslationZ(pgcInfoLayout, UIUtils.dip2Px(context, 4));
            applyCoverOutline(
                    (int) UIUtils.dip2Px(context, 40));

            // Compact layout: the row is 77 dp tall with a -35 dp top margin, while its inner
            // layout gets +35 dp, so the row's box overlaps upward without moving its content.
            if (dataManager.useCompactPgcLayout()) {
                View rootLayout = pgcInfoLayout.findViewById(R.id.video_follow_info_layout);
                UIUtils.updateLayoutMargin(pgcInfoLayout, -3,
                        -3, -3, (int) UIUtils.dip2Px(context, 6));
                UIUtils.updateLayoutMargin(coverTitle, -3,
                        (int) UIUtils.dip2Px(context, 8), -3, -3);
                UIUtils.updateLayout(pgcInfoLayout, -3,
                        (int) UIUtils.dip2Px(context, 77));
                UIUtils.updateLayoutMargin(pgcInfoLayout, -3,
                        -(int) UIUtils.dip2Px(context, 35), -3, -3);
                UIUtils.updateLayoutMargin(rootLayout, -3,
                        (int) UIUtils.dip2Px(context, 35), -3, -3);
            }

            // 按屏幕宽度比例设置按钮间隔
            if (HotCommentConfig.isEnabled()) {
                int margin = (int) (availableWidth * 0.06);
                UIUtils.updateLayoutMargin(commentIndicator,
                        Math.max(margin - commentIndicator.getPaddingLeft(), 0),
                        -3,
                        Math.max(margin - commentIndicator.getPaddingRight() - (int) UIUtils.dip2Px(context, 4), 0), -3);

                UIUtils.updateLayoutMargin(shareButton,
                        (int) Math.max(margin - shareButton.getPaddingLeft() - UIUtils.dip2Px(context, 4), 0), -3,
                        Math.max(margin - shareButton.getPaddingRight() - moreButton.getPaddingLeft(), 0),
                        -3
                );
            } else {
                int margin = (int) (availableWidth * 0.05);
                UIUtils.updateLayoutMargin(commentIndicator,
                        Math.max(margin - commentIndicator.getPaddingLeft(), 0),
                        -3, -3, -3);

                UIUtils.updateLayoutMargin(shareButton,
                        Math.max(margin - shareButton.getPaddingLeft(), 0),
                        -3,
                        Math.max(margin - shareButton.getPaddingRight() - moreButton.getPaddingLeft(), 0),
                        -3
                );
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyCoverOutline(int radius) {
        if (ActivityUtils2.isLollipopOrAbove()) {
            CircleOutlineProvider outlineProvider = new CircleOutlineProvider(this, radius);
            pgcAvatar.setOutlineProvider(outlineProvider);
        }
    }

    @Override
    public CellRef getItem() {
        return item;
    }

    /**
     * A swipe shrinks a visible placeholder from its current height to 0 over 200 ms; otherwise it
     * is hidden at once. In both cases an attached overlay is then given to attachTo with
     * pgcInfoLayout.
     */
    void hideDanmuPlaceholder(boolean fromSwipe) {

        if (fromSwipe && UIUtils.isViewVisible(danmuPlaceholder)) {
            ValueAnimator animator = ValueAnimator.ofInt(danmuPlaceholder.getHeight(), 0);
            animator.addUpdateListener(new AnimatorUpdater(this));
            animator.addListener(new HideAnimatorListener(this));
            animator.setDuration(200);
            animator.start();
        } else {
            UIUtils.setViewVisibility(danmuPlaceholder, View.GONE);
        }

        if (overlayAttached) {
            overlayAttached = false;
            ServiceManager.getService(DanmakuManager.class).attachTo(pgcInfoLayout);
        }
    }

    /**
     * Finds the placeholder and binds the danmaku listener to the player's overlay view, holding
     * the controller and impression helper weakly. The placeholder is not made visible here.
     */
    private void showDanmuPlaceholder() {

        final DanmakuManager danmaku =
                ServiceManager.getService(DanmakuManager.class);
        if (danmuPlaceholder == null) {
            danmuPlaceholder = touchArea.findViewById(R.id.danmu_placeholder);
            danmuPlaceholder.setClickable(true);
        }

        if (videoHolder != null && videoHolder.getController() != null
                && videoHolder.getController().getMediaLayout() != null) {
            if (listHost == null) {
                return;
            }
            View second = videoHolder.getController().getMediaLayout().getOverlayView();
            DanmakuBinding binding = new DanmakuBinding();
            binding.controllerRef = new WeakReference<>(videoHolder.getController());
            binding.impressionHelperRef =
                    new WeakReference<>(listHost.getImpressionHelper());

            danmaku.bindListener(second, binding);
        }
    }

    /**
     * The value from getLastRefreshTime is used directly as the post delay; when it is positive,
     * initialization waits in pendingTask, otherwise initForVideo runs now and its result sets
     * overlayAttached.
     */
    private void scheduleDanmuShow() {
        long delay = 0L;

        if (context instanceof MainTabsHost) {
            delay = ((MainTabsHost) (context)).getLastRefreshTime();
        }
        if (delay > 0L) {
            if (pendingTask == null) {
                pendingTask = new AttachVideoRunnable(this);
            }

            handler.postDelayed(pendingTask, delay);
        } else {
            overlayAttached = ServiceManager.getService(DanmakuManager.class).initForVideo(
                    videoHolder.getController(), article, pgcInfoLayout,
                    true, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams
                    .MATCH_PARENT));
        }
    }

    /**
     * 添加弹幕浮层
     */
    public boolean addOverlayView(View view) {
        // Adds at most one full-size overlay to pgcInfoLayout until hideDanmuPlaceholder clears
        // the flag; returns false for a null view or a missing row.
        if (view != null && pgcInfoLayout != null
            && !overlayAttached) {
            overlayAttached = true;
            ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            pgcInfoLayout.addView(view, params);
            return true;
        }
        return false;
    }
}
