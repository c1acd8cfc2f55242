/*
 * Binds one feed cell, a CellRef and its Article, into a recyclable row view and later undoes that
 * binding. bindData stores the cell and calls bindCell, which picks a layout style with
 * getLayoutStyle and then fills the title and info row, images, abstract, entity row and comment
 * in a fixed order, inflating each ViewStub only the first time it is needed and keeping the found
 * views in fields. Images are bound in two steps: bindImageInfo tags a view with its ImageInfo,
 * and onRefreshDone loads every visible tagged view and clears the tag. Digg and bury taps change
 * the Article in place and post an ItemStatsPatch on the event bus, which the holder itself
 * listens to while bound. onRecycled relies on layoutStyle, videoInfoStyle and the other style
 * fields still holding the previous bind's values so that it undoes exactly what was changed;
 * bindData calls it itself if a cell is still bound.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.AccountManager;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.action.ActionHelper;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.danmaku.api.DanmakuService;
import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.app.constant.FeedFontSize;
import com.ss.android.article.base.feature.app.constant.FeedImageSpec;
import com.ss.android.article.base.feature.app.db.ArticleDbHelper;
import com.ss.android.article.base.feature.feed.ab.style.MaterialFeedStyle;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.feed.hotcomment.HotCommentConfig;
import com.ss.android.article.base.feature.feed.presenter.CommentCountHelper;
import com.ss.android.article.base.feature.feed.presenter.FeedItemHolder;
import com.ss.android.article.base.feature.feedlist.FeedAdapterCallback;
import com.ss.android.article.base.feature.feedlist.FeedLifecycle;
import com.ss.android.article.base.feature.feedlist.FeedViewHolder;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.FeedAdInfo;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.video.VideoPlayerHost;
import com.ss.android.article.base.feature.video.VideoController2;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.ui.DuplicatePressedRelativeLayout;
import com.ss.android.article.base.ui.ForeGroundImageView;
import com.ss.android.article.base.ui.GridImageLayout;
import com.ss.android.article.base.ui.IconImageSpan;
import com.ss.android.article.base.ui.VideoActionDialog2;
import com.ss.android.article.base.ui.ad.AdButtonLayout;
import com.ss.android.article.base.ui.like.LikeButton;
import com.ss.android.article.base.utils.DurationUtils;
import com.ss.android.article.base.utils.FeedViewUtils;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.common.module.upload.UploadManager;
import com.ss.android.bus.event.VideoUploadEvent;
import com.ss.android.common.app.AppActivity;
import com.ss.android.common.bus.EventBus;
import com.ss.android.common.bus.NotificationListener;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.common.util.FeedTimer;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.Item.ItemStatsPatch;
import com.ss.android.newmedia.AppConstants;
import com.ss.android.newmedia.browser.DateFormatter;
import com.ss.android.ripple.compat.ThemeUtils;
import com.ss.android.ripple.compat.RippleCompat;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most view fields are public or package-visible so the listener classes built with this holder,
 * and other feed code, can read the bound views and cell directly. Every view that lives inside a
 * ViewStub stays null until its inflate method has run, so code that touches those views either
 * checks for null or runs only after the matching inflate call.
 */
public class FeedItemViewHolder extends FeedViewHolder
        implements FeedLifecycle, FeedItemHolder {
    /**
     * One span instance is created lazily by the first multi-comment cell and then reused for
     * every later one in any holder, so its color comes from the night-mode flag that was in
     * effect at that first use.
     */
    protected static ForegroundColorSpan highlightSpan;
    /**
     * Scratch array shared by every holder and used only inside getLayoutStyle: index 0 means a
     * usable large image, 1 an image list, 2 a middle image. It is cleared before each use, so a
     * previous cell's flags never leak into the next result.
     */
    private static boolean[] sCellFlags = new boolean[3];
    public ProgressBar uploadProgressBar;
    public View uploadLayout;
    public ViewGroup abstractContainer;
    public TextView abstractText;
    public TextView commentText;
    public InfoLayout infoLayout;
    public InfoLayout imageInfoLayout;
    public InfoLayout extraInfoLayout;
    public View multiImageLayout;
    public AsyncImageView imageItem0;
    public AsyncImageView imageItem1;
    public AsyncImageView imageItem2;
    public ViewGroup largeImageLayout;
    public ViewGroup relatedVideoContainer;
    public AsyncImageView largeImage;
    public ImageView largeImagePlay;
    public DrawableButton largeVideoTime;
    public View diggInfoLayout;
    public View noDiggInfoLayout;
    public ViewGroup coverLayout;
    public TextView coverTitle;
    public TextView coverSource;
    public DrawableButton coverDuration;
    public ImageView coverPlayIcon;
    public View coverTopShadow;
    public View coverBottomShadow;
    public View authorDivider;
    public ImageView authorAction;
    public ViewGroup switchInfosLayout;
    public ViewGroup headNameInfos;
    public AsyncImageView switchAvatar;
    public TextView switchName;
    public DiggLayout switchDigg;
    public DiggLayout switchBury;
    public DrawableButton switchCommentCount;
    public DrawableButton switchAction;
    public ViewGroup videoTitleWrapper;
    public TextView videoTitleText;
    public ViewGroup followInfoLayout;
    public AsyncImageView followAvatar;
    public TextView followAvatarText;
    public TextView followName;
    public View followLikeLayout;
    public LikeButton followLikeButton;
    public TextView followLikeCount;
    public ImageView followShare;
    public ImageView followMore;
    public AdButtonLayout followAdButton;
    public TextView followAdLabel;
    public View followCommentButton;
    public DiggLayout diggLayout;
    public DiggLayout buryLayout;
    public TextView commentCountView;
    public ImageView repostView;
    public TextView noDiggSource;
    public TextView noDiggDuration;
    public TextView noDiggComment;
    public ImageButton noDiggRepost;
    /**
     * The three multi-image views in a fixed order. It is set only when the multi-image stub is
     * inflated, and the loops in onRefreshDone and unbindImages check it for null before indexing
     * 0 to 2.
     */
    public AsyncImageView[] imageItems;
    /**
     * Holds the views of the multi-comment video row. It is null until inflateMoreCommentsLayout
     * runs, which happens only for videoInfoStyle 3.
     */
    MultiDiggHolder multiDiggHolder;
    public ViewGroup gridLayout;
    public TextView gridTitle;
    public GridImageLayout gridImage;
    public ViewGroup entityLayout;
    public TextView entityDesc;
    public View entityDivider;
    public TextView likeView;
    public ImageView entityArrow;
    public ViewGroup authorVideoLayout;
    public ViewGroup authorAvatarWrapper;
    public AsyncImageView authorAvatar;
    public TextView authorName;
    public TextView authorWatchCount;
    public DiggLayout authorDigg;
    public DiggLayout authorBury;
    public TextView authorCommentCount;
    public DuplicatePressedRelativeLayout rootLayout;
    /**
     * Picked in bindTitleAndInfo for layout style 2: 0 uses the plain info row, 1 the digg row, 2
     * the no-digg row, 3 the multi-comment row, 4 and 5 the author row, 6 the switch row, and 7
     * shows none of these. onDiggBuryChanged, bindEntity and unbindTitleAndInfo read it back, so
     * it has to keep the bound value until the holder is recycled.
     */
    int videoInfoStyle;
    /**
     * Set by bindCell from getLayoutStyle: -1 when nothing was laid out, 0 small image, 1 multiple
     * images, 2 large image or video, 3 text only; the branches for 4 handle the grid layout.
     * onRecycled skips all unbinding when it is -1.
     */
    int layoutStyle;
    private Typeface titleTypeface;
    private boolean smallImageCompact;
    private boolean isGridDefaultStyle;
    private boolean smallImageTopAligned;
    private boolean showTopSource;
    /**
     * Copies of the cell's style values, taken in bindCell so the unbind methods still see what
     * was bound even if the CellRef changes afterwards.
     */
    private boolean isVideoStyle;
    private int videoStyle;
    private int gridStyle;
    boolean isListPlay;
    private boolean isAd;
    private boolean videoSwitched;
    public CellRef cellRef;
    protected int positionInGroup;
    protected int groupSize;
    /**
     * True between bindData and onRecycled; bindData uses it to find a holder that was bound twice
     * without being recycled.
     */
    protected boolean isBound;
    ColorFilter colorFilter;
    public Article article;
    public VideoUploadEvent uploadEvent;
    public ViewGroup contentsWrapper;
    public TextView titleView;
    public View deleteView;
    public ImageView dividerView;
    public LinearLayout topSourceLayout;
    public ForeGroundImageView topSourceIcon;
    public TextView topSourceIconText;
    public TextView topSourceText;
    public ViewGroup rightTitleLayout;
    public TextView rightTitle;
    public DrawableButton rightVideoTime;
    public AsyncImageView rightPic;
    public ViewGroup rightContentsWrapper;
    public ViewGroup rightPicWrapper;
    public ViewGroup leftTitleLayout;
    public TextView leftTitle;
    public DrawableButton leftVideoTime;
    public AsyncImageView leftPic;
    public ViewGroup leftContentsWrapper;
    public ViewGroup leftPicWrapper;
    public TextView leftDelete;
    public ImageView leftMoreButton;
    public TextView uploadProgressText;
    public TextView uploadPercentText;
    /**
     * Adapter position passed to the last bindData, -1 before the first bind.
     */
    public int bindPosition = -1;
    public boolean isNightMode = false;
    public long lastClickTime = 0L;
    protected int listMode = 0;
    /**
     * Reported by isLoading and set through onActiveChange; every image branch of bindImages
     * clears it after loading, and onRecycled clears it too.
     */
    private boolean pendingImageLoad = false;
    /**
     * The listeners below are created once per holder around this instance and reused on every
     * bind. Reusing the same objects is what lets onRecycled unregister exactly the instances
     * bindCell registered on the event bus, and lets a pre-draw listener be removed before it is
     * added again.
     */
    private View.OnClickListener sourceClickListener = new PgcAuthorClickListener(this);
    private View.OnClickListener pgcClickListener = new PgcAuthorClickListener(this);
    /**
     * Registered for EVENT_DIGG_BURY in bindCell whenever the cell has an article, and
     * unregistered in onRecycled.
     */
    private NotificationListener diggBuryListener = new GroupUpdateHandler(this);
    /**
     * Registered for EVENT_VIDEO_ACTION only when videoActionHelper exists; onRecycled uses the
     * same test before unregistering it.
     */
    private NotificationListener videoActionListener = new VideoFavoriteEventHandler(this);
    private final View.OnClickListener commentClickListener = new CommentClickListener(this);
    private View.OnClickListener itemClickListener = new ItemClickListener(this);
    final View.OnClickListener dislikeClickListener = new ReloadClickListener(this);
    final View.OnClickListener moreActionClickListener = new MoreClickListener2(this);
    private final View.OnClickListener deleteClickListener = new DeleteClickListener(this);
    private final View.OnClickListener entityLikeClickListener = new LikeClickListener(this);
    private final View.OnClickListener entityClickListener = new EntityClickListener(this);
    private View.OnClickListener actionClickListener = new VideoActionClickListener(this);
    /**
     * The two title pre-draw listeners are attached to rightTitle or leftTitle only on the
     * non-compact small-image path, and are removed before each add so one title never carries the
     * same listener twice.
     */
    private ViewTreeObserver.OnPreDrawListener rightTitlePreDrawListener = new TitleLinesPreDrawListener(this);
    private ViewTreeObserver.OnPreDrawListener leftTitlePreDrawListener = new SecondTitleLinesPreDrawListener(this);
    /**
     * Added to contentsWrapper in bindData and removed in onRecycled.
     */
    private ViewTreeObserver.OnPreDrawListener contentsPreDrawListener = new ContentsPreDrawListener(this);
    private final View.OnClickListener followMoreClickListener = new FollowMoreClickListener(this);
    VideoActionHelper.ActionCallback actionDialogCallback = new ActionPanelCallback2(this);
    protected Context context;
    protected final FeedAdapterCallback feedCallback;
    protected int categoryType;
    protected final FeedTimer networkMonitor;
    protected AccountManager accountManager;
    protected AppData appData;
    protected final Resources resources;
    protected final ActionHelper itemActionHelper;
    protected DateFormatter dateFormatter;
    /**
     * Size of a small or multi-image thumbnail in pixels, used unless
     * FeedViewUtils.useFixedImageSize picks the fixed FeedImageSpec size instead.
     */
    protected final int imageWidth;
    protected final int imageHeight;
    /**
     * Width the large image is scaled to; getLargeImageHeight derives the height from it and the
     * image's own aspect ratio.
     */
    protected final int largeImageWidth;
    protected final int sourceIconHeight;
    protected final int sourceIconMaxWidth;
    /**
     * Upper bound for the large image height of non-ad cells; ad cells are capped at 3000 instead.
     */
    protected final int largeImageMaxHeight;
    /**
     * Set only when the context itself implements VideoPlayerHost; it stays null otherwise.
     */
    protected VideoPlayerHost videoPlayerHost;
    int screenWidth;
    AtomicBoolean pendingFlag;
    public DiggAnimationView diggAnimView;
    /**
     * Read once in the constructor from AppData; it decides between videoInfoStyle 1 and 2 for
     * video styles 3 and 6.
     */
    private boolean videoDiggEnabled;
    private int horizontalMargin;
    /**
     * Created only when the context is an AppActivity. Its presence also decides whether the video
     * action listener is registered and unregistered.
     */
    VideoActionHelper videoActionHelper;

    /**
     * The constructor reads resources and shared app state only; it does not look up any views.
     * initViews has to run before bindData, because bindCell uses dividerView, titleView,
     * rootLayout and the other views set there.
     */
    public FeedItemViewHolder(Context context, FeedTimer networkMonitor, FeedAdapterCallback feedCallback,
            int categoryType, DateFormatter dateFormatter, int imageWidth, int imageHeight, int largeImageWidth,
            int largeImageMaxHeight, AtomicBoolean pendingFlag, int listMode, DiggAnimationView diggAnimView,
            View view) {
        super(view);
        this.context = context;
        this.feedCallback = feedCallback;
        this.categoryType = categoryType;
        this.networkMonitor = networkMonitor;
        accountManager = AccountManager.getInstance();
        appData = AppData.inst();
        resources = this.context.getResources();
        itemActionHelper = new ActionHelper(context);
        this.dateFormatter = dateFormatter;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.largeImageWidth = largeImageWidth;
        sourceIconHeight = context.getResources().getDimensionPixelSize(R.dimen.source_icon_height);
        sourceIconMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.source_icon_max_width);
        this.largeImageMaxHeight = largeImageMaxHeight;
        this.listMode = listMode;
        // Only a context that implements VideoPlayerHost is kept as the player host; with any
        // other context the field stays null.
        if (this.context instanceof VideoPlayerHost) {
            videoPlayerHost = (VideoPlayerHost) this.context;
        }
        // Screen width in pixels, kept for margin and height math such as the more-button margin
        // in bindFollowInfo and the material large-image height.
        screenWidth = UIUtils.getScreenWidth(this.context);
        this.pendingFlag = pendingFlag;
        this.diggAnimView = diggAnimView;
        // If AppData is unavailable, video digg stays disabled and video styles 3 and 6 fall to
        // videoInfoStyle 2.
        if (appData != null) {
            videoDiggEnabled = appData.isVideoDiggEnabled();
        }
        horizontalMargin = this.context.getResources().getDimensionPixelSize(R.dimen.feed_item_horizontal_margin);
        // The helper needs an Activity, so it is only built when the context is an AppActivity.
        if (context instanceof AppActivity) {
            videoActionHelper = new VideoActionHelper(ActivityUtils2.getActivity(this.context));
        }
    }

    /**
     * Same as the full constructor with listMode 0, the default list mode that allows dislike,
     * labels and the top source row.
     */
    public FeedItemViewHolder(Context context, FeedTimer networkMonitor, FeedAdapterCallback feedCallback,
            int categoryType, DateFormatter dateFormatter, int imageWidth, int imageHeight, int largeImageWidth,
            int largeImageMaxHeight, AtomicBoolean pendingFlag, DiggAnimationView diggAnimView, View view) {
        this(context, networkMonitor, feedCallback, categoryType, dateFormatter, imageWidth, imageHeight,
                largeImageWidth, largeImageMaxHeight, pendingFlag, 0, diggAnimView, view);
    }

    /**
     * A previous digg or bury blocks both actions; the toast says which one was already made. For
     * example, after a bury, tapping digg shows the bury hint and sends nothing.
     */
    void handleDiggOrBury(boolean isDigg, DiggLayout buryView, DiggLayout diggView) {
        if (article.mUserDigg) {
            UIUtils.displayToast(context, R.string.ss_hint_digg);
        } else if (article.mUserBury) {
            UIUtils.displayToast(context, R.string.ss_hint_bury);
        } else {
            // Only a first vote reaches this branch, so the event, the count change and the
            // network action happen at most once per article from this holder.
            logEvent(isDigg ? "video_list_digg" : "video_list_bury");
            // The ad id is sent only while the bound cell still points at this same article;
            // otherwise 0 is sent.
            long adId = cellRef != null && cellRef.article == article ? cellRef.adId : 0L;
            // sendDiggOrBury must run before updateDiggBuryViews, because the views read the
            // counts and flags that it has just changed on the article.
            sendDiggOrBury(article, adId, isDigg);
            updateDiggBuryViews(isDigg, buryView, diggView);
        }
    }

    void logEvent(String label) {
        if (context != null && !StringUtils.isEmpty(label)) {
            EventLogger.onEvent(context, "xiangping", label);
        }
    }

    /**
     * Refreshes the two vote views after a vote and plays the animation on the one that was
     * tapped. The author row views are given no count text here, only the animation and the
     * selected state, because bindVideoInfo binds them without counts.
     */
    private void updateDiggBuryViews(boolean isDigg, DiggLayout buryView, DiggLayout diggView) {
        // The tapped view is the digg view for a digg and the bury view for a bury; nothing
        // happens if it or the article is missing.
        DiggLayout clickedView = isDigg ? diggView : buryView;
        if (article != null && buryView != null && diggView != null && clickedView != null) {
            if (buryView != authorBury && diggView != authorDigg) {
                diggView.setText(FeedViewUtils.formatCount(article.mDiggCount));
                buryView.setText(FeedViewUtils.formatCount(article.mBuryCount));
                clickedView.playAnimation();
            } else {
                clickedView.playAnimation();
            }
            diggView.setSelected(article.mUserDigg);
            buryView.setSelected(article.mUserBury);
        }
    }

    /**
     * Changes the shared Article in place, then broadcasts the new state and sends the action. For
     * example, with mDiggCount 9 a digg sets mUserDigg, raises the count to 10, posts a patch with
     * userDigg 1 and diggCount 10 keyed by the group id, and sends action type 1; a bury uses
     * action type 2.
     */
    private void sendDiggOrBury(Article article, long adId, boolean isDigg) {
        if (itemActionHelper != null && appData != null && article != null) {
            int actionType;
            if (isDigg) {
                article.mUserDigg = true;
                article.mDiggCount++;
                actionType = 1;
            } else {
                article.mUserBury = true;
                article.mBuryCount++;
                actionType = 2;
            }
            // The patch carries all four digg and bury values, so a receiver can show both counts
            // without reading the article.
            ItemStatsPatch info = new ItemStatsPatch();
            info.userDigg = article.mUserDigg ? 1 : 0;
            info.diggCount = article.mDiggCount;
            info.userBury = article.mUserBury ? 1 : 0;
            info.buryCount = article.mBuryCount;
            // Posted under EVENT_DIGG_BURY, the same event this holder registers diggBuryListener
            // for in bindCell.
            EventBus.post(AppConstants.EVENT_DIGG_BURY, AppConstants.EVENT_DIGG_BURY,
                    Long.valueOf(article.mGroupId), info);
            itemActionHelper.sendAction(actionType, article, adId);
        }
    }

    /**
     * Undoes a repin locally and tells the adapter the cell changed. The count is clamped so it
     * never shows below zero; for example a count of 0 drops to -1 and is set back to 0.
     */
    void cancelRepin() {
        if (cellRef != null && article != null) {
            article.mUserRepin = false;
            article.mRepinCount--;
            if (article.mRepinCount < 0) {
                article.mRepinCount = 0;
            }
            feedCallback.onItemChanged(cellRef);
        }
    }

    /**
     * Entry point of binding, called from bindData after cellRef is set. Upload cells (cell type
     * -3) get either a bare divider or the upload row; every other cell gets a layout style and
     * then the parts below in a set order.
     */
    protected void bindCell() {
        dividerView.setVisibility(cellRef.hideDivider ? View.GONE : View.VISIBLE);
        // The color filter is cleared on every bind so one cell's filter cannot carry over to the
        // next.
        colorFilter = null;
        setClickListener(followMore, followMoreClickListener);
        article = cellRef.article;
        // Starts at -1, so onRecycled skips all unbinding when no article is bound or the cell is
        // an upload cell.
        layoutStyle = -1;
        if (article != null) {
            // Listeners are registered only when an article exists, matching onRecycled which
            // unregisters them unconditionally.
            if (videoActionHelper != null) {
                EventBus.register(AppConstants.EVENT_VIDEO_ACTION, videoActionListener);
            }
            EventBus.register(AppConstants.EVENT_DIGG_BURY, diggBuryListener);
            // An upload cell flagged to show only a divider hides the whole contents wrapper.
            if (cellRef.cellType == -3 && article.mJustShowDivider) {
                showDividerOnly();
            } else if (cellRef.cellType == -3) {
                // Other upload cells are bound only when the article carries an upload event; the
                // event is kept in uploadEvent for the status views.
                if (article.mVideoUploadEvent != null) {
                    uploadEvent = article.mVideoUploadEvent;
                    bindUploadEvent();
                }
            } else {
                // Any cell with a type other than 0, and any ad whose display type is not 0, gets
                // -1 here, and then none of the layout branches below match.
                layoutStyle = getLayoutStyle(cellRef, largeImageWidth, largeImageMaxHeight);
                deleteView.setOnClickListener(deleteClickListener);
                rootLayout.setOnClickListener(itemClickListener);
                isVideoStyle = cellRef.isVideoStyle();
                videoStyle = cellRef.videoStyle;
                gridStyle = cellRef.gridStyle;
                isListPlay = article.isListPlay();
                // An ad is any cell with a positive ad id. Ads never show the top source row.
                isAd = cellRef.adId > 0L;
                showTopSource = shouldShowTopSource() && !isAd;
                // Grid layout with grid style 0; setSource checks this and leaves out the source
                // avatar for it.
                isGridDefaultStyle = layoutStyle == 4 && gridStyle == 0;
                // Compact mode applies only to the small-image layout and changes title lines,
                // margins and the divider in bindTitleAndInfo.
                smallImageCompact = cellRef.isSmallImageCompact() && layoutStyle == 0;
                // In list mode 3 small images are aligned to the top instead of centered
                // vertically.
                smallImageTopAligned = layoutStyle == 0 && listMode == 3;
                // List mode 3 lets the divider reach both edges; onRecycled sets the horizontal
                // margin back.
                if (listMode == 3) {
                    UIUtils.updateLayoutMargin(dividerView, 0, -3, 0, -3);
                }
                // The order matters: bindTitleAndInfo sets videoInfoStyle, which bindEntity reads;
                // bindComment hides the comment when the entity row is visible, so it runs after
                // bindEntity; the two margin adjustments run last because they test which rows
                // ended up visible.
                bindTitleAndInfo();
                bindImages();
                bindAbstract();
                bindEntity();
                adjustEntityMargin();
                bindComment();
                adjustCommentMargin();
            }
        }
    }

    /**
     * Called on a digg or bury event to refresh the vote views of the large-image layout. The row
     * refreshed depends on videoInfoStyle, and only rows that are currently shown are touched; the
     * author row updates only its selected state because it shows no counts.
     */
    public void onDiggBuryChanged(ItemStatsPatch info) {
        if (layoutStyle == 2) {
            switch (videoInfoStyle) {
                case 1:
                    if (diggInfoLayout != null && diggInfoLayout.getVisibility() != View.GONE) {
                        refreshDiggBury(diggLayout, buryLayout, null);
                    }
                    break;
                case 3:
                    // Style 3 is only chosen after inflateMoreCommentsLayout has created
                    // multiDiggHolder, so holder is not null here.
                    if (multiDiggHolder.root != null && multiDiggHolder.root.getVisibility() != View.GONE) {
                        refreshDiggBury(multiDiggHolder.diggLayout, multiDiggHolder.buryLayout, null);
                    }
                    break;
                case 4:
                    if (authorVideoLayout != null && authorVideoLayout.getVisibility() != View.GONE) {
                        authorDigg.setSelected(article.mUserDigg);
                        authorBury.setSelected(article.mUserBury);
                    }
                    break;
                case 6:
                    if (switchInfosLayout != null) {
                        refreshDiggBury(switchDigg, switchBury, null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Writes the article's current counts and selected state into whichever views are given; a
     * null view is skipped, so callers pass null for the comment view when they have none.
     */
    public void refreshDiggBury(DiggLayout diggView, DiggLayout buryView, TextView commentView) {
        if (diggView != null) {
            diggView.setText(FeedViewUtils.formatCount(article.mDiggCount));
            diggView.setSelected(article.mUserDigg);
        }
        if (buryView != null) {
            buryView.setText(FeedViewUtils.formatCount(article.mBuryCount));
            buryView.setSelected(article.mUserBury);
        }
        if (commentView != null) {
            CommentCountHelper.bindCommentCount(commentView, article.mCommentCount);
        }
    }

    /**
     * Builds the title and the info row for the chosen layout style. Each branch fills an
     * InfoModel through the set* helpers, which OR flags into model.flags, and then hands it to
     * the InfoLayout with bindView.
     */
    private void bindTitleAndInfo() {
        if (layoutStyle == 4) {
            if (gridStyle == 0) {
                // The grid default style lifts the title to 13dp from the top and allows two
                // lines; unbindTitleAndInfo restores three lines and the standard top margin.
                UIUtils.updateLayoutMargin(titleView, -3, (int) UIUtils.dip2Px(context, 13.0F), -3, -3);
                titleView.setMaxLines(2);
                bindTitle(titleView);
                infoLayout.setVisibility(View.VISIBLE);
                InfoLayout.InfoModel model = InfoLayout.InfoModel.obtain();
                infoLayout.setDislikeOnClickListener(dislikeClickListener);
                infoLayout.setMoreActionClickListener(moreActionClickListener);
                setDislike(model);
                setCommentCount(model);
                setSource(model);
                setDiggCount(model);
                ((ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams()).topMargin = context.getResources()
                        .getDimensionPixelSize(R.dimen.feed_info_layout_image_gap);
                infoLayout.bindView(model);
                // The divider becomes an 11dp band with 0.5dp padding at top and bottom and its
                // own image and background colors; unbind puts back the 0.5dp line with the
                // divider color.
                UIUtils.updateLayoutMargin(dividerView, 0, -3, 0, -3);
                UIUtils.updateLayout(dividerView, -3, (int) UIUtils.dip2Px(context, 11.0F));
                dividerView.setBackgroundResource(ThemeUtils.getResId(R.color.ssxinxian1, isNightMode));
                dividerView.setImageResource(ThemeUtils.getResId(R.color.ssxinmian3, isNightMode));
                int padding = (int) UIUtils.dip2Px(context, 0.5F);
                dividerView.setPadding(0, padding, 0, padding);
            } else if (gridStyle == 1) {
                // Grid style 1 hides the main title and uses the title inside the grid layout
                // instead.
                titleView.setVisibility(View.GONE);
                inflateGridLayout();
                gridLayout.setVisibility(View.VISIBLE);
                gridTitle.setVisibility(View.VISIBLE);
                bindTitle(gridTitle);
                // When the top source row is shown and bound, the title below it loses its top
                // margin because the source row now supplies the space.
                if (showTopSource) {
                    inflateTopSourceLayout();
                    if (bindTopSource(topSourceLayout, topSourceIcon, topSourceIconText, topSourceText)) {
                        UIUtils.updateLayoutMargin(gridTitle, -3, 0, -3, -3);
                    }
                }
                infoLayout.setVisibility(View.VISIBLE);
                InfoLayout.InfoModel model = InfoLayout.InfoModel.obtain();
                infoLayout.setDislikeOnClickListener(dislikeClickListener);
                infoLayout.setMoreActionClickListener(moreActionClickListener);
                setDislike(model);
                setCommentCount(model);
                setSource(model);
                setDiggCount(model);
                infoLayout.bindView(model);
            }
        } else if (layoutStyle == 2) {
            // A large-image cell that is not a video style shows the normal title; video styles
            // and style 5 hide it because the cover or the multi-comment row shows the title
            // instead.
            if (!cellRef.isVideoStyle() && videoStyle != 5) {
                titleView.setVisibility(View.VISIBLE);
                bindTitle(titleView);
                if (showTopSource) {
                    inflateTopSourceLayout();
                    if (bindTopSource(topSourceLayout, topSourceIcon, topSourceIconText, topSourceText)) {
                        UIUtils.updateLayoutMargin(titleView, -3, 0, -3, -3);
                    }
                }
            } else {
                titleView.setVisibility(View.GONE);
            }
            // Chooses the row shown under a large image or video. For example video style 3 gives
            // 1 when video digg is enabled and 2 otherwise, style 4 gives 2, 7 gives 4, 8 gives 5,
            // 9 gives 6, any other video style on an ad gives 7, and style 5 gives 3; a non-video
            // cell keeps 0.
            videoInfoStyle = 0;
            if (videoStyle == 5) {
                videoInfoStyle = 3;
            } else if (cellRef.isVideoStyle()) {
                // Video styles 3 and 6 are the two that can show the digg row.
                boolean coverWithDigg = cellRef.videoStyle == 3 || cellRef.videoStyle == 6;
                if (coverWithDigg && videoDiggEnabled) {
                    videoInfoStyle = 1;
                } else if (coverWithDigg || cellRef.videoStyle == 4) {
                    videoInfoStyle = 2;
                } else if (cellRef.videoStyle == 7) {
                    videoInfoStyle = 4;
                } else if (cellRef.videoStyle == 8) {
                    videoInfoStyle = 5;
                } else if (cellRef.videoStyle == 9) {
                    videoInfoStyle = 6;
                } else if (cellRef.adId > 0L) {
                    videoInfoStyle = 7;
                }
            }
            bindVideoInfo();
            // Video styles hide the divider by default, but the author and switch rows (4, 5, 6)
            // bring it back unless the cell asks to hide it. For example, style 7 without
            // hideDivider starts hidden and is then shown again.
            boolean hideDivider = cellRef.hideDivider || cellRef.isVideoStyle() || videoStyle == 5;
            if (!cellRef.hideDivider && (videoInfoStyle == 4 || videoInfoStyle == 5 || videoInfoStyle == 6)) {
                hideDivider = false;
            }
            dividerView.setVisibility(hideDivider ? View.GONE : View.VISIBLE);
        } else if (layoutStyle == 0) {
            // The small-image layout has two mirrored forms: image on the left or on the right,
            // chosen by an app setting, each in its own stub.
            if (appData.isLeftImageStyle()) {
                titleView.setVisibility(View.GONE);
                inflateLeftTitleLayout();
                leftTitleLayout.setVisibility(View.VISIBLE);
                imageInfoLayout.setVisibility(View.VISIBLE);
                InfoLayout.InfoModel model = InfoLayout.InfoModel.obtain();
                bindTitle(leftTitle);
                imageInfoLayout.setDislikeOnClickListener(dislikeClickListener);
                imageInfoLayout.setMoreActionClickListener(moreActionClickListener);
                leftDelete.setOnClickListener(deleteClickListener);
                FeedViewUtils.prepareView(leftDelete);
                if (showTopSource) {
                    inflateTopSourceLayout();
                    if (bindTopSource(topSourceLayout, topSourceIcon, topSourceIconText, topSourceText)) {
                        UIUtils.updateLayoutMargin(leftTitleLayout, -3, 0, -3, -3);
                    }
                }
                bindMoreButton();
                // Video articles leave out dislike, label and digg count in the info row; the
                // comment count is still added.
                if (article != null && !article.hasVideo()) {
                    setDislike(model);
                    setLabel(model);
                    setDiggCount(model);
                }
                setCommentCount(model);
                // Categories 10 and 11 also show the upload status for user uploads.
                if (categoryType == 10 || categoryType == 11) {
                    bindUgcStatus(model);
                }
                // Categories 4, 8, 10 and 11 do not show the source text in the left-image form.
                if (categoryType != 4 && categoryType != 10 && categoryType != 11 && categoryType != 8) {
                    setSource(model);
                }
                // The pre-draw listener is removed first so the non-compact path below can add it
                // without the title ending up with two copies.
                leftTitle.getViewTreeObserver().removeOnPreDrawListener(leftTitlePreDrawListener);
                // Compact cells drop the divider, cap the title at two lines and set their own
                // vertical margins instead of using the pre-draw listener.
                if (smallImageCompact) {
                    dividerView.setVisibility(View.GONE);
                    setTime(model);
                    leftTitle.setMaxLines(2);
                    // In group list mode the first and last cells of a group get 20dp at their
                    // outer edge and 10dp elsewhere. For example with groupSize 3, position 0 gets
                    // top 20 and bottom 10, position 2 top 10 and bottom 20; with groupSize 1 both
                    // are 20.
                    boolean isGroupMode = listMode == 2;
                    boolean isFirst = positionInGroup == 0;
                    boolean isLast = positionInGroup == groupSize - 1;
                    if (isGroupMode && isFirst) {
                        UIUtils.updateLayoutMargin(leftTitleLayout, -3, (int) UIUtils.dip2Px(context, 20.0F), -3,
                                -3);
                    } else {
                        UIUtils.updateLayoutMargin(leftTitleLayout, -3, (int) UIUtils.dip2Px(context, 10.0F), -3,
                                -3);
                    }
                    if (isGroupMode && isLast) {
                        UIUtils.updateLayoutMargin(leftTitleLayout, -3, -3, -3,
                                (int) UIUtils.dip2Px(context, 20.0F));
                    } else {
                        UIUtils.updateLayoutMargin(leftTitleLayout, -3, -3, -3,
                                (int) UIUtils.dip2Px(context, 10.0F));
                    }
                } else {
                    // Top alignment removes the vertical-centering rule from the contents and
                    // picture wrappers; unbind adds it back.
                    if (smallImageTopAligned) {
                        ((RelativeLayout.LayoutParams) leftContentsWrapper.getLayoutParams())
                                .addRule(RelativeLayout.CENTER_VERTICAL, 0);
                        ((RelativeLayout.LayoutParams) leftPicWrapper.getLayoutParams())
                                .addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    }
                    // Category 8 also shows the publish time, which other non-compact small-image
                    // cells leave out.
                    if (categoryType == 8) {
                        setTime(model);
                    }
                    leftTitle.getViewTreeObserver().addOnPreDrawListener(leftTitlePreDrawListener);
                }
                setRecommendReason(model);
                imageInfoLayout.bindView(model);
            } else {
                // Right-image form, mirroring the left-image form; it differs only in which
                // categories hide the source and in having no more button or upload status.
                titleView.setVisibility(View.GONE);
                inflateRightTitleLayout();
                rightTitleLayout.setVisibility(View.VISIBLE);
                imageInfoLayout.setVisibility(View.VISIBLE);
                InfoLayout.InfoModel model = InfoLayout.InfoModel.obtain();
                bindTitle(rightTitle);
                imageInfoLayout.setDislikeOnClickListener(dislikeClickListener);
                imageInfoLayout.setMoreActionClickListener(moreActionClickListener);
                if (showTopSource) {
                    inflateTopSourceLayout();
                    if (bindTopSource(topSourceLayout, topSourceIcon, topSourceIconText, topSourceText)) {
                        UIUtils.updateLayoutMargin(rightTitleLayout, -3, 0, -3, -3);
                    }
                }
                if (article != null && !article.hasVideo()) {
                    setDislike(model);
                    setLabel(model);
                    setDiggCount(model);
                }
                setCommentCount(model);
                if (categoryType != 4) {
                    setSource(model);
                }
                rightTitle.getViewTreeObserver().removeOnPreDrawListener(rightTitlePreDrawListener);
                if (smallImageCompact) {
                    dividerView.setVisibility(View.GONE);
                    setTime(model);
                    rightTitle.setMaxLines(2);
                    boolean isGroupMode = listMode == 2;
                    boolean isFirst = positionInGroup == 0;
                    boolean isLast = positionInGroup == groupSize - 1;
                    if (isGroupMode && isFirst) {
                        UIUtils.updateLayoutMargin(rightTitleLayout, -3, (int) UIUtils.dip2Px(context, 20.0F), -3,
                                -3);
                    } else {
                        UIUtils.updateLayoutMargin(rightTitleLayout, -3, (int) UIUtils.dip2Px(context, 10.0F), -3,
                                -3);
                    }
                    if (isGroupMode && isLast) {
                        UIUtils.updateLayoutMargin(rightTitleLayout, -3, -3, -3,
                                (int) UIUtils.dip2Px(context, 20.0F));
                    } else {
                        UIUtils.updateLayoutMargin(rightTitleLayout, -3, -3, -3,
                                (int) UIUtils.dip2Px(context, 10.0F));
                    }
                } else {
                    if (smallImageTopAligned) {
                        ((RelativeLayout.LayoutParams) rightContentsWrapper.getLayoutParams())
                                .addRule(RelativeLayout.CENTER_VERTICAL, 0);
                        ((RelativeLayout.LayoutParams) rightPicWrapper.getLayoutParams())
                                .addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    }
                    if (categoryType == 8) {
                        setTime(model);
                    }
                    rightTitle.getViewTreeObserver().addOnPreDrawListener(rightTitlePreDrawListener);
                }
                setRecommendReason(model);
                imageInfoLayout.bindView(model);
            }
        } else {
            // Text-only and multi-image cells, and any other style not matched above, use the main
            // info row under the title.
            infoLayout.setVisibility(View.VISIBLE);
            InfoLayout.InfoModel model = InfoLayout.InfoModel.obtain();
            infoLayout.setDislikeOnClickListener(dislikeClickListener);
            infoLayout.setMoreActionClickListener(moreActionClickListener);
            bindTitle(titleView);
            if (showTopSource) {
                inflateTopSourceLayout();
                if (bindTopSource(topSourceLayout, topSourceIcon, topSourceIconText, topSourceText)) {
                    UIUtils.updateLayoutMargin(titleView, -3, 0, -3, -3);
                }
            }
            setDislike(model);
            setTime(model);
            setLabel(model);
            setCommentCount(model);
            setSource(model);
            setRecommendReason(model);
            setDiggCount(model);
            // Text-only cells cap the title at two lines and add 16dp below the info row;
            // multi-image cells use the image gap above it. Unbind restores both.
            if (layoutStyle == 3) {
                ((ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams()).bottomMargin =
                        (int) UIUtils.dip2Px(context, 16.0F);
                titleView.setMaxLines(2);
            } else if (layoutStyle == 1) {
                ((ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams()).topMargin = context.getResources()
                        .getDimensionPixelSize(R.dimen.feed_info_layout_image_gap);
            }
            infoLayout.bindView(model);
        }
        // Runs after every layout branch so any digg row inflated during this bind gets the shared
        // animation view.
        setupDiggAnimation();
    }

    /**
     * Shows the left more button only for categories 6, 7 and 8, each mapped to its own dialog
     * mode; every other category hides it and returns before a listener is set.
     */
    private void bindMoreButton() {
        UIUtils.setViewVisibility(leftMoreButton, View.VISIBLE);
        VideoActionDialog.DisplayMode mode;
        if (categoryType == 6) {
            mode = VideoActionDialog.DisplayMode.HISTORY_MORE;
        } else if (categoryType == 7) {
            mode = VideoActionDialog.DisplayMode.FAVORITE_MORE;
        } else {
            if (categoryType != 8) {
                UIUtils.setViewVisibility(leftMoreButton, View.GONE);
                return;
            }
            mode = VideoActionDialog.DisplayMode.UGC_MORE;
        }
        leftMoreButton.setOnClickListener(new VideoSharePanelClickListener(this, mode));
    }

    /**
     * Only ad cells get the follow row and the cover here. It must run after
     * inflateLargeImageLayout, because the cover stub is looked up inside the large image layout.
     */
    private void bindFollowInfo() {
        // Non-ad cells leave the follow row and cover untouched.
        if (cellRef.adId > 0L) {
            inflateCoverLayout();
            inflateFollowInfoLayout();
            UIUtils.setViewVisibility(followInfoLayout, View.VISIBLE);
            UIUtils.setViewVisibility(followAdLabel, View.VISIBLE);
            UIUtils.setViewVisibility(followAdButton, View.VISIBLE);
            UIUtils.setViewVisibility(followAdLabel, View.VISIBLE);
            UIUtils.setViewVisibility(coverLayout, View.VISIBLE);
            UIUtils.setViewVisibility(coverTopShadow, View.VISIBLE);
            UIUtils.setViewVisibility(coverDuration, View.GONE);
            UIUtils.setViewVisibility(coverPlayIcon, View.GONE);
            UIUtils.setViewVisibility(coverSource, View.GONE);
            UIUtils.setViewVisibility(coverBottomShadow, View.GONE);
            UIUtils.setViewVisibility(followLikeLayout, View.GONE);
            UIUtils.setViewVisibility(followShare, View.GONE);
            UIUtils.setViewVisibility(followCommentButton, View.GONE);
            // The ad title is preferred; the article title is the fallback when the ad title is
            // empty.
            UIUtils.setTxtAndAdjustVisible(coverTitle,
                    !StringUtils.isEmpty(cellRef.adTitle) ? cellRef.adTitle : cellRef.article.mTitle);
            coverLayout.setBackgroundColor(ThemeUtils.getColor(context, R.color.transparent, false));
            // The ad info is created with type 2; unbindFollowInfo resets the button only when its
            // model has that same type.
            FeedAdInfo adInfo = new FeedAdInfo(2);
            adInfo.bindCell(cellRef);
            followAdButton.bindAd(adInfo);
            if (cellRef != null) {
                // The ad source name replaces the follow name only when it is not empty; the
                // avatar image and avatar text are hidden but keep their space.
                if (!StringUtils.isEmpty(cellRef.adSourceName)) {
                    followName.setText(cellRef.adSourceName);
                }
                UIUtils.setViewVisibility(followAvatar, View.INVISIBLE);
                UIUtils.setViewVisibility(followAvatarText, View.INVISIBLE);
                FeedViewUtils.prepareView(followName);
                followName.setOnClickListener(itemClickListener);
            }
            // Three layouts for the follow row: material style sets its own margins, sizes and
            // colors; compact mode overlaps the row with the cover; otherwise only the more
            // button's margin is set.
            if (MaterialFeedStyle.isEnabled()) {
                UIUtils.updateLayoutMargin(rootLayout, (int) UIUtils.dip2Px(context, 12.0F),
                        (int) UIUtils.dip2Px(context, 12.0F),
                        (int) UIUtils.dip2Px(context, 12.0F), 0);
                UIUtils.updateLayout(followInfoLayout, -3, (int) UIUtils.dip2Px(context, 58.0F));
                followName.setTextSize(11.0F);
                followName.setTextColor(context.getResources().getColor(R.color.material_black_87));
                UIUtils.updateLayoutMargin(followName, 0, -3, -3, -3);
                int padding = (int) UIUtils.dip2Px(context, 4.0F);
                followMore.setPadding(padding, padding, 0, padding);
                followMore.setImageResource(R.drawable.material_feed_cell_more_black38);
                UIUtils.updateLayoutMargin(followAdButton, -3, -3, (int) UIUtils.dip2Px(context, 12.0F), -3);
                int titleMargin = (int) UIUtils.dip2Px(context, 8.0F);
                UIUtils.updateLayoutMargin(coverTitle, titleMargin, -3, titleMargin, -3);
            } else if (appData.isCompactFollowInfo()) {
                // The row is made 77dp tall and pulled up by 35dp, while its inner content is
                // pushed back down by the same 35dp.
                View followInfoContent = followInfoLayout.findViewById(R.id.video_follow_info_layout);
                UIUtils.updateLayoutMargin(followInfoLayout, -3, -3, -3, (int) UIUtils.dip2Px(context, 6.0F));
                UIUtils.updateLayoutMargin(coverTitle, -3, (int) UIUtils.dip2Px(context, 8.0F), -3, -3);
                UIUtils.updateLayout(followInfoLayout, -3, (int) UIUtils.dip2Px(context, 77.0F));
                UIUtils.updateLayoutMargin(followInfoLayout, -3, -(int) UIUtils.dip2Px(context, 35.0F), -3, -3);
                UIUtils.updateLayoutMargin(followInfoContent, -3, (int) UIUtils.dip2Px(context, 35.0F), -3, -3);
            } else {
                // The margin before the more button is a share of the screen width, 6% with hot
                // comments and 5% otherwise, less the button's own left padding and never below
                // zero. For example a 1080px screen gives 64 or 54, and with 10px padding the
                // margin is 54 or 44.
                int moreMargin = HotCommentConfig.isEnabled() ? (int) (screenWidth * 0.06)
                        : (int) (screenWidth * 0.05);
                UIUtils.updateLayoutMargin(followMore, Math.max(moreMargin - followMore.getPaddingLeft(), 0), -3,
                        -3, -3);
            }
        }
    }

    private void unbindFollowInfo() {
        // Runs only if the follow row was bound as a type 2 ad, so non-ad cells are left alone. It
        // reads cellRef, so it must run before the next bind replaces it, which onRecycled
        // ensures.
        if (cellRef.adId > 0L && followAdButton != null && followAdButton.adModel != null
                && followAdButton.adModel.adType == 2) {
            UIUtils.setViewVisibility(followInfoLayout, View.GONE);
            UIUtils.setViewVisibility(coverLayout, View.GONE);
            if (followAdButton != null && followAdButton.getVisibility() == View.VISIBLE) {
                followAdButton.reset();
                UIUtils.setViewVisibility(followAdLabel, View.GONE);
            }
        }
    }

    /**
     * Hides the upload views of an upload cell and sets the left title color back to the color set
     * when the layout was inflated.
     */
    private void unbindUpload() {
        if (cellRef.cellType == -3 && uploadLayout != null) {
            UIUtils.setViewVisibility(uploadLayout, View.GONE);
            UIUtils.setViewVisibility(uploadProgressText, View.GONE);
            UIUtils.setViewVisibility(uploadProgressBar, View.GONE);
            UIUtils.setViewVisibility(uploadPercentText, View.GONE);
            leftTitle.setTextColor(ContextCompat.getColor(context, R.color.material_black_87));
        }
    }

    /**
     * Adds the recommend reason, flag 4, only for cells marked to show it.
     */
    void setRecommendReason(InfoLayout.InfoModel model) {
        if (cellRef.isRecommendReason()) {
            model.flags |= 4;
            model.recommendReason = article.mRecommendReason;
        }
    }

    /**
     * Inflates the right-image title stub once and keeps its views; later calls return at once
     * because rightTitleLayout is no longer null.
     */
    protected void inflateRightTitleLayout() {
        if (rightTitleLayout == null) {
            rightTitleLayout = (ViewGroup) ((ViewStub) rootLayout.findViewById(R.id.right_title_layout_stub))
                    .inflate();
            rightTitle = (TextView) rightTitleLayout.findViewById(R.id.right_title);
            rightContentsWrapper = (ViewGroup) rightTitleLayout.findViewById(R.id.right_contents_wrapper);
            rightPicWrapper = (ViewGroup) rightTitleLayout.findViewById(R.id.right_pic_wrapper);
            rightPic = (AsyncImageView) rightTitleLayout.findViewById(R.id.right_pic);
            rightVideoTime = (DrawableButton) rightTitleLayout.findViewById(R.id.right_video_time);
            // The image info row gets the same source icon size limits and typeface as the main
            // info row, so both rows look alike.
            rightVideoTime.setTextSize(17, false);
            imageInfoLayout = (InfoLayout) rightTitleLayout.findViewById(R.id.right_info_layout_group);
            imageInfoLayout.setSourceIconHeight(sourceIconHeight);
            imageInfoLayout.setSourceIconMaxWidth(sourceIconMaxWidth);
            imageInfoLayout.setCommonTxtPaintTypeFace(titleTypeface);
            imageInfoLayout.popIcon.setId(R.id.right_popicon);
        }
    }

    /**
     * The label, flag 0x10, appears only in list mode 0, outside compact mode, and for cells
     * marked with a recommend reason.
     */
    protected void setLabel(InfoLayout.InfoModel model) {
        if (!smallImageCompact && listMode == 0 && cellRef.isRecommendReason()) {
            model.flags |= 0x10;
            model.label = cellRef.label;
        }
    }

    /**
     * Reverses bindTitleAndInfo branch by branch. It depends on layoutStyle, gridStyle,
     * videoInfoStyle, smallImageCompact and smallImageTopAligned still holding the values of the
     * last bind, which is why onRecycled calls it before anything rebinds.
     */
    private void unbindTitleAndInfo() {
        if (layoutStyle == 4) {
            if (gridStyle == 0) {
                // Restores the title margin, line count, info row and divider that the grid
                // default branch changed.
                UIUtils.updateLayoutMargin(titleView, -3,
                        context.getResources().getDimensionPixelSize(R.dimen.feed_title_margin_top), -3, -3);
                titleView.setMaxLines(3);
                infoLayout.reset();
                infoLayout.setVisibility(View.GONE);
                ((ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams()).topMargin = context.getResources()
                        .getDimensionPixelSize(R.dimen.feed_info_layout_title_gap);
                UIUtils.updateLayoutMargin(dividerView, horizontalMargin, -3, horizontalMargin, -3);
                UIUtils.updateLayout(dividerView, -3, (int) UIUtils.dip2Px(context, 0.5F));
                dividerView.setPadding(0, 0, 0, 0);
                dividerView.setImageDrawable(null);
                dividerView.setBackgroundResource(ThemeUtils.getResId(R.color.divider, isNightMode));
                if (gridImage != null) {
                    gridImage.reset();
                }
                gridLayout.setVisibility(View.GONE);
            } else if (gridStyle == 1) {
                // The top source row is hidden and its title margin restored only if the row is
                // currently visible, which means it was bound.
                if (UIUtils.isViewVisible(topSourceLayout)) {
                    UIUtils.setViewVisibility(topSourceLayout, View.GONE);
                    topSourceLayout.setOnClickListener(null);
                    UIUtils.updateLayoutMargin(gridTitle, -3,
                            context.getResources().getDimensionPixelSize(R.dimen.feed_title_margin_top), -3, -3);
                }
                gridTitle.setVisibility(View.GONE);
                infoLayout.reset();
                infoLayout.setVisibility(View.GONE);
                UIUtils.updateLayoutMargin(gridImage, 0, -3, 0, -3);
                gridImage.reset();
                gridLayout.setVisibility(View.GONE);
            }
        } else if (layoutStyle == 2) {
            if (UIUtils.isViewVisible(topSourceLayout)) {
                UIUtils.setViewVisibility(topSourceLayout, View.GONE);
                topSourceLayout.setOnClickListener(null);
                UIUtils.updateLayoutMargin(titleView, -3,
                        context.getResources().getDimensionPixelSize(R.dimen.feed_title_margin_top), -3, -3);
            }
            // Ad cells made the cover background transparent; the normal cover background is put
            // back for the next cell.
            if (coverLayout != null && coverLayout.getVisibility() == View.VISIBLE) {
                coverLayout.setVisibility(View.GONE);
                coverLayout.setBackgroundColor(ThemeUtils.getColor(context,
                        R.color.material_video_cover_layout_background, isNightMode));
            }
            if (coverSource != null) {
                coverSource.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // Style 5 used the multi-comment row; its views are hidden, the cover title is shown
            // again and the pooled comment views are returned.
            if (videoStyle == 5) {
                multiDiggHolder.root.setVisibility(View.GONE);
                coverTitle.setVisibility(View.VISIBLE);
                multiDiggHolder.reset();
            }
            if (largeImageLayout != null) {
                // Video styles set the large image layout's side and top margins to zero; they are
                // restored here, with the video vertical margin on top.
                if (isVideoStyle || videoStyle == 5) {
                    ViewGroup.MarginLayoutParams layoutParams =
                            (ViewGroup.MarginLayoutParams) largeImageLayout.getLayoutParams();
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    layoutParams.topMargin = context.getResources()
                            .getDimensionPixelSize(R.dimen.feed_video_item_vertical_margin);
                }
                largeImageLayout.setVisibility(View.GONE);
                largeImageLayout.setOnClickListener(null);
                largeImageLayout.setClickable(false);
                relatedVideoContainer.setVisibility(View.GONE);
            }
            // Each videoInfoStyle undoes only what bindVideoInfo set for it; style 3 was handled
            // above and style 7 set nothing.
            if (videoInfoStyle == 0) {
                infoLayout.reset();
                infoLayout.setVisibility(View.GONE);
                ((ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams()).topMargin = context.getResources()
                        .getDimensionPixelSize(R.dimen.feed_info_layout_title_gap);
            } else if (videoInfoStyle == 1) {
                if (diggInfoLayout != null) {
                    diggInfoLayout.setVisibility(View.GONE);
                    diggLayout.setOnClickListener(null);
                    buryLayout.setOnClickListener(null);
                    commentCountView.setOnClickListener(null);
                    repostView.setOnClickListener(null);
                }
            } else if (videoInfoStyle == 2) {
                noDiggInfoLayout.setVisibility(View.GONE);
                noDiggComment.setOnClickListener(null);
                noDiggRepost.setOnClickListener(null);
            } else if (videoInfoStyle == 4 || videoInfoStyle == 5) {
                authorVideoLayout.setVisibility(View.GONE);
                authorAction.setOnClickListener(null);
                authorCommentCount.setOnClickListener(null);
                authorBury.setOnClickListener(null);
                authorDigg.setOnClickListener(null);
                authorAvatarWrapper.setOnClickListener(null);
                authorName.setOnClickListener(null);
                authorWatchCount.setOnClickListener(null);
                coverTitle.setTextSize(17.0F);
                coverTitle.setTextColor(ThemeUtils.getColorStateList(context,
                        R.color.article_video_cover_txt_color, isNightMode));
                UIUtils.updateLayoutMargin(dividerView, horizontalMargin, -3, horizontalMargin, -3);
                UIUtils.updateLayout(dividerView, -3, (int) UIUtils.dip2Px(context, 0.5F));
                dividerView.setPadding(0, 0, 0, 0);
                dividerView.setImageDrawable(null);
                dividerView.setBackgroundResource(ThemeUtils.getResId(R.color.divider, isNightMode));
            } else if (videoInfoStyle == 6) {
                switchInfosLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
                UIUtils.updateLayoutMargin(dividerView, horizontalMargin, -3, horizontalMargin, -3);
                UIUtils.updateLayout(dividerView, -3, (int) UIUtils.dip2Px(context, 0.5F));
                dividerView.setBackgroundResource(ThemeUtils.getResId(R.color.divider, isNightMode));
                videoTitleWrapper.setVisibility(View.GONE);
                coverTitle.setTextSize(17.0F);
                coverTitle.setLineSpacing(0.0F, 1.0F);
                videoTitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            UIUtils.setViewVisibility(largeImagePlay, View.GONE);
            // In list-play style 2 the duration view is simply hidden; otherwise an empty label
            // also gets the empty icon back, undoing the video icon set for videos without a
            // duration.
            if (isListPlay && videoStyle == 2) {
                if (largeVideoTime != null && largeVideoTime.getVisibility() == View.VISIBLE) {
                    UIUtils.setViewVisibility(largeVideoTime, View.GONE);
                }
            } else if (largeVideoTime != null && largeVideoTime.getVisibility() == View.VISIBLE) {
                CharSequence text = largeVideoTime.getText();
                if (text == null || text.length() == 0) {
                    largeVideoTime.setIcon(FeedImageSpec.emptyIcon, false);
                }
                UIUtils.setViewVisibility(largeVideoTime, View.GONE);
            }
            // For video styles, bindComment may have changed the digg padding, the abstract margin
            // and the comment padding and background; these are all put back.
            if (isVideoStyle) {
                updateDiggPadding(videoInfoStyle, false);
                if (abstractContainer != null) {
                    ((ViewGroup.MarginLayoutParams) abstractContainer.getLayoutParams()).bottomMargin =
                            context.getResources().getDimensionPixelSize(R.dimen.feed_item_vertical_margin);
                }
                if (commentText != null && commentText.getVisibility() == View.VISIBLE) {
                    int padding = context.getResources().getDimensionPixelSize(R.dimen.feed_comment_padding);
                    int paddingBottom = context.getResources()
                            .getDimensionPixelSize(R.dimen.feed_comment_padding_bottom);
                    commentText.setPadding(padding, padding, padding, paddingBottom);
                    commentText.setBackgroundResource(ThemeUtils.getResId(R.drawable.comment_content_bg, false));
                }
            }
        } else if (layoutStyle == 0) {
            // Left-image unbinding mirrors the bind: top source row, info row, video label icon,
            // compact margins and the vertical-centering rules are restored before the layout is
            // hidden.
            if (appData.isLeftImageStyle()) {
                if (UIUtils.isViewVisible(topSourceLayout)) {
                    UIUtils.setViewVisibility(topSourceLayout, View.GONE);
                    topSourceLayout.setOnClickListener(null);
                    UIUtils.updateLayoutMargin(leftTitleLayout, -3,
                            context.getResources().getDimensionPixelSize(R.dimen.feed_item_vertical_margin), -3, -3);
                    if (leftTitle != null) {
                        leftTitle.setMinLines(0);
                    }
                }
                if (leftTitleLayout != null) {
                    if (imageInfoLayout != null && imageInfoLayout.getVisibility() == View.VISIBLE) {
                        imageInfoLayout.reset();
                        imageInfoLayout.setVisibility(View.GONE);
                    }
                    if (leftVideoTime.getVisibility() == View.VISIBLE) {
                        CharSequence text = leftVideoTime.getText();
                        if (text == null || text.length() == 0) {
                            leftVideoTime.setIcon(FeedImageSpec.emptyIcon, false);
                        }
                    }
                    if (smallImageCompact) {
                        // Compact mode capped the title at two lines and set custom margins; three
                        // lines and the standard margins return here.
                        leftTitle.setMaxLines(3);
                        int margin = context.getResources()
                                .getDimensionPixelSize(R.dimen.feed_info_layout_margin_bottom);
                        UIUtils.updateLayoutMargin(leftTitleLayout, -3, margin, -3, margin);
                    }
                    if (smallImageTopAligned) {
                        ((RelativeLayout.LayoutParams) leftContentsWrapper.getLayoutParams())
                                .addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        ((RelativeLayout.LayoutParams) leftPicWrapper.getLayoutParams())
                                .addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    }
                    leftTitleLayout.setVisibility(View.GONE);
                    leftTitle.setVisibility(View.VISIBLE);
                    leftTitle.getViewTreeObserver().removeOnPreDrawListener(leftTitlePreDrawListener);
                    // When the title ran past two lines, the main info row is also reset and the
                    // title layout's bottom margin and the info row's top gap are restored.
                    if (leftTitle.getLineCount() > 2 && infoLayout != null) {
                        infoLayout.reset();
                        infoLayout.setVisibility(View.GONE);
                        ((ViewGroup.MarginLayoutParams) leftTitleLayout.getLayoutParams()).bottomMargin =
                                context.getResources().getDimensionPixelSize(R.dimen.feed_item_vertical_margin);
                        ((ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams()).topMargin =
                                context.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_title_gap);
                    }
                }
            } else {
                // Right-image unbinding, the mirror of the left-image case above.
                if (UIUtils.isViewVisible(topSourceLayout)) {
                    UIUtils.setViewVisibility(topSourceLayout, View.GONE);
                    topSourceLayout.setOnClickListener(null);
                    UIUtils.updateLayoutMargin(rightTitleLayout, -3,
                            context.getResources().getDimensionPixelSize(R.dimen.feed_item_vertical_margin), -3, -3);
                    if (rightTitle != null) {
                        rightTitle.setMinLines(0);
                    }
                }
                if (rightTitleLayout != null) {
                    if (imageInfoLayout != null && imageInfoLayout.getVisibility() == View.VISIBLE) {
                        imageInfoLayout.reset();
                        imageInfoLayout.setVisibility(View.GONE);
                    }
                    if (rightVideoTime.getVisibility() == View.VISIBLE) {
                        CharSequence text = rightVideoTime.getText();
                        if (text == null || text.length() == 0) {
                            rightVideoTime.setIcon(FeedImageSpec.emptyIcon, false);
                        }
                    }
                    if (smallImageCompact) {
                        rightTitle.setMaxLines(3);
                        int margin = context.getResources()
                                .getDimensionPixelSize(R.dimen.feed_info_layout_margin_bottom);
                        UIUtils.updateLayoutMargin(rightTitleLayout, -3, margin, -3, margin);
                    }
                    if (smallImageTopAligned) {
                        ((RelativeLayout.LayoutParams) rightContentsWrapper.getLayoutParams())
                                .addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        ((RelativeLayout.LayoutParams) rightPicWrapper.getLayoutParams())
                                .addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    }
                    rightTitleLayout.setVisibility(View.GONE);
                    rightTitle.setVisibility(View.VISIBLE);
                    rightTitle.getViewTreeObserver().removeOnPreDrawListener(rightTitlePreDrawListener);
                    if (rightTitle.getLineCount() > 2 && infoLayout != null) {
                        infoLayout.reset();
                        infoLayout.setVisibility(View.GONE);
                        ((ViewGroup.MarginLayoutParams) rightTitleLayout.getLayoutParams()).bottomMargin =
                                context.getResources().getDimensionPixelSize(R.dimen.feed_item_vertical_margin);
                        ((ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams()).topMargin =
                                context.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_title_gap);
                    }
                }
            }
        } else {
            // Text-only, multi-image and other styles share the main info row; its state and the
            // per-style margins are restored.
            if (UIUtils.isViewVisible(topSourceLayout)) {
                UIUtils.setViewVisibility(topSourceLayout, View.GONE);
                topSourceLayout.setOnClickListener(null);
                UIUtils.updateLayoutMargin(titleView, -3,
                        context.getResources().getDimensionPixelSize(R.dimen.feed_title_margin_top), -3, -3);
            }
            infoLayout.reset();
            infoLayout.setVisibility(View.GONE);
            if (layoutStyle == 3) {
                ((ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams()).bottomMargin = context.getResources()
                        .getDimensionPixelSize(R.dimen.feed_info_layout_margin_bottom);
                if (titleView != null) {
                    titleView.setMaxLines(3);
                }
            } else if (layoutStyle == 1) {
                ((ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams()).topMargin = context.getResources()
                        .getDimensionPixelSize(R.dimen.feed_info_layout_title_gap);
            }
        }
    }

    /**
     * Tags each image view with its ImageInfo and then calls onRefreshDone, so in every branch the
     * images load at once and pendingImageLoad is cleared. videoSwitched is reset first on every
     * bind.
     */
    private void bindImages() {
        videoSwitched = false;
        if (layoutStyle == 4) {
            inflateGridLayout();
            gridLayout.setVisibility(View.VISIBLE);
            // The grid gets the larger of the gallery count and the list size. For example a
            // gallery count of 9 with 3 listed images passes 9, and a count of 0 with 3 images
            // passes 3.
            int imageCount = article.mGallaryImageCount;
            if (imageCount < article.mImageInfoList.size()) {
                imageCount = article.mImageInfoList.size();
            }
            // Grid style 1 gives the grid horizontal margins; unbindTitleAndInfo sets them back to
            // zero.
            if (cellRef.gridStyle == 1) {
                UIUtils.updateLayoutMargin(gridImage, horizontalMargin, -3, horizontalMargin, -3);
            }
            gridImage.bindImages(article.mImageInfoList, imageCount, article.mGallaryFlag, gridStyle);
            onRefreshDone();
            pendingImageLoad = false;
        } else if (layoutStyle == 1) {
            if (article.mImageInfoList != null && !article.mImageInfoList.isEmpty()) {
                inflateMultiImageLayout();
                UIUtils.setViewVisibility(multiImageLayout, View.VISIBLE);
                int size = article.mImageInfoList.size();
                ImageInfo firstImage = article.mImageInfoList.get(0);
                ImageInfo secondImage;
                // Each later image is taken only if the one before exists and the list is long
                // enough. With two images the third stays null, and setImageInfoTag makes that
                // view invisible while keeping its space.
                if (firstImage != null && size > 1) {
                    secondImage = article.mImageInfoList.get(1);
                } else {
                    secondImage = null;
                }
                ImageInfo thirdImage = secondImage != null && size > 2 ? article.mImageInfoList.get(2) : null;
                bindImageInfo(imageItem0, firstImage);
                bindImageInfo(imageItem1, secondImage);
                bindImageInfo(imageItem2, thirdImage);
                onRefreshDone();
                pendingImageLoad = false;
            } else {
                UIUtils.setViewVisibility(multiImageLayout, View.GONE);
            }
        } else if (layoutStyle == 0) {
            if (appData.isLeftImageStyle()) {
                // The left picture always uses the fixed left-image size and the divider is hidden
                // in this form.
                ViewGroup.LayoutParams layoutParams = leftPic.getLayoutParams();
                layoutParams.width = FeedImageSpec.leftImageWidth;
                layoutParams.height = FeedImageSpec.leftImageHeight;
                leftPic.setLayoutParams(layoutParams);
                UIUtils.setViewVisibility(dividerView, View.GONE);
                // The middle image is preferred; the first list image is the fallback when it is
                // missing.
                ImageInfo middleImage = article.mMiddleImage;
                if (middleImage == null && article.mImageInfoList != null && !article.mImageInfoList.isEmpty()) {
                    middleImage = article.mImageInfoList.get(0);
                }
                // The corner label shows the video duration, or the gallery image count when there
                // is more than one image and the network is not limited. A video without a
                // duration hides the label in the left form, while the right form shows a bare
                // video icon instead.
                if (article.hasVideo()) {
                    UIUtils.setViewVisibility(leftVideoTime, View.VISIBLE);
                    if (article.mVideoDuration > 0) {
                        leftVideoTime.setText(DurationUtils.formatDuration(article.mVideoDuration), true);
                    } else {
                        UIUtils.setViewVisibility(leftVideoTime, View.GONE);
                    }
                } else if (article.mGallaryImageCount > 1 && networkMonitor != null
                        && !networkMonitor.isNetworkLimited()) {
                    UIUtils.setViewVisibility(leftVideoTime, View.VISIBLE);
                    leftVideoTime.setDrawable((Drawable) null, false);
                    String countText = resources.getString(R.string.image_count_str,
                            Integer.valueOf(article.mGallaryImageCount));
                    leftVideoTime.setText(countText, true);
                } else {
                    UIUtils.setViewVisibility(leftVideoTime, View.GONE);
                }
                if (middleImage != null) {
                    bindImageInfo(leftPic, middleImage);
                    UIUtils.setViewVisibility(leftPic, View.VISIBLE);
                } else {
                    UIUtils.setViewVisibility(leftPic, View.GONE);
                }
                // Called right after tagging, so the small picture loads during this bind.
                onRefreshDone();
                pendingImageLoad = false;
            } else {
                ViewGroup.LayoutParams layoutParams = rightPic.getLayoutParams();
                // The right picture uses the fixed FeedImageSpec size when FeedViewUtils asks for
                // it, and the size from the constructor otherwise.
                if (FeedViewUtils.useFixedImageSize(context)) {
                    layoutParams.width = FeedImageSpec.fixedImageWidth;
                    layoutParams.height = FeedImageSpec.fixedImageHeight;
                } else {
                    layoutParams.width = imageWidth;
                    layoutParams.height = imageHeight;
                }
                rightPic.setLayoutParams(layoutParams);
                UIUtils.setViewVisibility(dividerView, View.VISIBLE);
                ImageInfo middleImage = article.mMiddleImage;
                if (middleImage == null && article.mImageInfoList != null && !article.mImageInfoList.isEmpty()) {
                    middleImage = article.mImageInfoList.get(0);
                }
                if (article.hasVideo()) {
                    UIUtils.setViewVisibility(rightVideoTime, View.VISIBLE);
                    if (article.mVideoDuration > 0) {
                        rightVideoTime.setText(DurationUtils.formatDuration(article.mVideoDuration), true);
                    } else {
                        rightVideoTime.setText("", false);
                        rightVideoTime.setIcon(FeedImageSpec.videoIcon, true);
                    }
                } else if (article.mGallaryImageCount > 1 && networkMonitor != null
                        && !networkMonitor.isNetworkLimited()) {
                    UIUtils.setViewVisibility(rightVideoTime, View.VISIBLE);
                    rightVideoTime.setDrawable((Drawable) null, false);
                    String countText = resources.getString(R.string.image_count_str,
                            Integer.valueOf(article.mGallaryImageCount));
                    rightVideoTime.setText(countText, true);
                } else {
                    UIUtils.setViewVisibility(rightVideoTime, View.GONE);
                }
                if (middleImage != null) {
                    bindImageInfo(rightPic, middleImage);
                    UIUtils.setViewVisibility(rightPic, View.VISIBLE);
                } else {
                    UIUtils.setViewVisibility(rightPic, View.GONE);
                }
                onRefreshDone();
                pendingImageLoad = false;
            }
        } else if (layoutStyle == 2) {
            // Large image or video cell. The large layout is inflated before bindFollowInfo
            // because the cover stub sits inside it.
            boolean isAdCell = cellRef.adId > 0L;
            inflateLargeImageLayout();
            bindFollowInfo();
            largeImageLayout.setVisibility(View.VISIBLE);
            largeImageLayout.setClickable(false);
            // The duration label is shown only for videos whose cell does not hide the duration; a
            // zero duration shows the video icon with no text.
            if (!cellRef.isDurationHidden() && article.hasVideo()) {
                UIUtils.setViewVisibility(largeVideoTime, View.VISIBLE);
                if (article.mVideoDuration > 0) {
                    largeVideoTime.setText(DurationUtils.formatDuration(article.mVideoDuration), true);
                } else {
                    largeVideoTime.setText("", false);
                    largeVideoTime.setIcon(FeedImageSpec.videoIcon, true);
                }
            }
            // Without material style the height follows the image's aspect ratio; with it,
            // inflateLargeImageLayout already fixed the height from the screen width.
            if (!MaterialFeedStyle.isEnabled()) {
                int height = getLargeImageHeight(article.mLargeImage, largeImageWidth, isAdCell, largeImageMaxHeight);
                UIUtils.updateLayout(largeImage, -3, height);
                UIUtils.updateLayout(relatedVideoContainer, -3, height);
                // The cover is resized only when it is visible, which means it was just bound for
                // an ad.
                if (coverLayout != null && coverLayout.getVisibility() == View.VISIBLE) {
                    UIUtils.updateLayout(coverLayout, -3, height);
                }
            }
            // Shows the switch row and the comment when the cell is the last item key of its
            // category with video style 9, once videoSwitched is set.
            if (videoSwitched && StringUtils.equal(appData.getLastItemKey(cellRef.category), cellRef.cellKey)
                    && videoStyle == 9) {
                UIUtils.setViewVisibility(switchInfosLayout, View.VISIBLE);
                bindComment();
                dividerView.setVisibility(View.GONE);
            }
            ImageInfo largeImageInfo = article.mLargeImage;
            bindImageInfo(largeImage, largeImageInfo);
            // Video styles and style 5 drop the large image layout's side and top margins;
            // unbindTitleAndInfo restores them.
            if (cellRef.isVideoStyle() || videoStyle == 5) {
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) largeImageLayout.getLayoutParams();
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                layoutParams.topMargin = 0;
            }
            onRefreshDone();
            pendingImageLoad = false;
        }
    }

    /**
     * Loads every image that bindImages tagged and clears the tag afterwards, so a second call
     * does nothing until the views are tagged again. getImageInfoTag only returns a tag for a
     * visible view, so hidden or invisible views are skipped.
     */
    @Override
    public void onRefreshDone() {
        if (layoutStyle == 4) {
            gridImage.loadImages();
        } else if (layoutStyle == 1) {
            if (multiImageLayout != null && multiImageLayout.getVisibility() == View.VISIBLE && imageItems != null) {
                // All three slots are checked; slots tagged with no image are invisible and return
                // null.
                for (int i = 0; i < 3; i++) {
                    ImageInfo info = getImageInfoTag(imageItems[i]);
                    if (info != null) {
                        ImageUtils.bindImage(imageItems[i], info);
                        imageItems[i].setTag(R.id.tag_image_info, null);
                    }
                }
            }
        } else if (layoutStyle == 0) {
            if (appData.isLeftImageStyle()) {
                ImageInfo info = getImageInfoTag(leftPic);
                if (info != null) {
                    ImageUtils.bindImage(leftPic, info);
                    leftPic.setTag(R.id.tag_image_info, null);
                }
            } else {
                ImageInfo info = getImageInfoTag(rightPic);
                if (info != null) {
                    ImageUtils.bindImage(rightPic, info);
                    rightPic.setTag(R.id.tag_image_info, null);
                }
            }
        } else if (layoutStyle == 2) {
            ImageInfo info = getImageInfoTag(largeImage);
            if (info != null) {
                // Video styles show the top cover shadow only once a large image actually loads.
                if (cellRef.isVideoStyle()) {
                    UIUtils.setViewVisibility(coverTopShadow, View.VISIBLE);
                }
                ImageUtils.bindImage(largeImage, info);
                largeImage.setTag(R.id.tag_image_info, null);
            }
        }
    }

    /**
     * Clears the stored image info and the drawn image so a recycled view shows nothing stale.
     */
    public static void clearImage(ImageView view) {
        FeedViewUtils.setImageInfo(view, (ImageInfo) null);
        if (view != null) {
            view.setImageDrawable(null);
        }
    }

    /**
     * Releases the images bound for the current layout style. The grid layout's images are reset
     * in unbindTitleAndInfo instead.
     */
    private void unbindImages() {
        if (layoutStyle == 1) {
            if (multiImageLayout != null && multiImageLayout.getVisibility() == View.VISIBLE && imageItems != null) {
                for (int i = 0; i < 3; i++) {
                    clearImage(imageItems[i]);
                }
            }
            UIUtils.setViewVisibility(multiImageLayout, View.GONE);
        } else if (layoutStyle == 0) {
            if (appData.isLeftImageStyle()) {
                clearImage(leftPic);
            } else {
                clearImage(rightPic);
            }
        } else if (layoutStyle == 2) {
            // Video styles also hide both cover shadows that onRefreshDone showed.
            if (isVideoStyle) {
                UIUtils.setViewVisibility(coverTopShadow, View.GONE);
                UIUtils.setViewVisibility(coverBottomShadow, View.GONE);
            }
            clearImage(largeImage);
        }
    }

    /**
     * Fills the row chosen by videoInfoStyle under a large image. Style 0 uses the shared info
     * row; style 7 binds nothing; every other style inflates its own stub and sets its click
     * listeners.
     */
    private void bindVideoInfo() {
        if (videoInfoStyle == 0) {
            infoLayout.setVisibility(View.VISIBLE);
            InfoLayout.InfoModel model = InfoLayout.InfoModel.obtain();
            infoLayout.setDislikeOnClickListener(dislikeClickListener);
            infoLayout.setMoreActionClickListener(moreActionClickListener);
            setDislike(model);
            setTime(model);
            setLabel(model);
            setCommentCount(model);
            setSource(model);
            setRecommendReason(model);
            setDiggCount(model);
            infoLayout.bindView(model);
            ((ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams()).topMargin = context.getResources()
                    .getDimensionPixelSize(R.dimen.feed_info_layout_image_gap);
        } else if (videoInfoStyle != 7) {
            // Digg row: counts, selection and comment count come from the article, and all four
            // controls share one action listener.
            if (videoInfoStyle == 1) {
                inflateDiggInfoLayout();
                diggInfoLayout.setVisibility(View.VISIBLE);
                diggLayout.setText(FeedViewUtils.formatCount(article.mDiggCount));
                buryLayout.setText(FeedViewUtils.formatCount(article.mBuryCount));
                CommentCountHelper.bindCommentCount(commentCountView, article.mCommentCount);
                diggLayout.setSelected(article.mUserDigg);
                buryLayout.setSelected(article.mUserBury);
                diggLayout.setOnClickListener(actionClickListener);
                buryLayout.setOnClickListener(actionClickListener);
                commentCountView.setOnClickListener(actionClickListener);
                repostView.setOnClickListener(actionClickListener);
            } else if (videoInfoStyle == 4) {
                // Author row, style 4: the avatar is hidden and the name comes from the media user
                // or the article source; it shows digg and bury but no watch count.
                inflateAuthorVideoLayout();
                authorVideoLayout.setVisibility(View.VISIBLE);
                PgcUser pgcUser = article.mPgcUser;
                if (pgcUser != null) {
                    UIUtils.setViewVisibility(authorAvatar, View.GONE);
                    UIUtils.setTxtAndAdjustVisible(authorName, pgcUser.name);
                    if (authorName.getVisibility() == View.VISIBLE) {
                        authorName.setTextColor(ThemeUtils.getColorStateList(context,
                                R.color.ssxinzi2_selector, isNightMode));
                    }
                } else {
                    UIUtils.setViewVisibility(authorAvatar, View.GONE);
                    UIUtils.setTxtAndAdjustVisible(authorName, article.mSource);
                }
                UIUtils.setViewVisibility(authorDigg, View.VISIBLE);
                UIUtils.setViewVisibility(authorBury, View.VISIBLE);
                UIUtils.setViewVisibility(authorWatchCount, View.GONE);
                authorDigg.setSelected(article.mUserDigg);
                authorBury.setSelected(article.mUserBury);
                CommentCountHelper.bindCommentCount(authorCommentCount, article.mCommentCount);
                UIUtils.setViewVisibility(authorDivider, View.VISIBLE);
                authorAction.setImageResource(ThemeUtils.getResId(R.drawable.video_cover_comm_repost,
                        isNightMode));
                // Paddings are shares of the screen width via UIUtils.getScreenPortion, so the
                // icon spacing scales with the screen.
                int padding = UIUtils.getScreenPortion(context, 0.0375F);
                authorAction.setPadding(padding, 0, padding, 0);
                UIUtils.updateLayoutMargin(authorAction, 0, -3, -3, -3);
                authorDigg.setOnClickListener(actionClickListener);
                authorBury.setOnClickListener(actionClickListener);
                authorCommentCount.setOnClickListener(actionClickListener);
                authorAction.setOnClickListener(actionClickListener);
                authorAvatarWrapper.setOnClickListener(pgcClickListener);
                authorName.setOnClickListener(pgcClickListener);
                // The divider becomes the same 11dp band with 0.5dp padding used by the grid
                // default style.
                UIUtils.updateLayoutMargin(dividerView, 0, -3, 0, -3);
                UIUtils.updateLayout(dividerView, -3, (int) UIUtils.dip2Px(context, 11.0F));
                dividerView.setBackgroundResource(ThemeUtils.getResId(R.color.ssxinxian1, isNightMode));
                dividerView.setImageResource(ThemeUtils.getResId(R.color.ssxinmian3, isNightMode));
                int dividerPadding = (int) UIUtils.dip2Px(context, 0.5F);
                dividerView.setPadding(0, dividerPadding, 0, dividerPadding);
            } else if (videoInfoStyle == 5) {
                // Author row, style 5: shows the avatar when a URL exists, hides digg and bury,
                // and adds a watch count when it is positive and the app setting allows it.
                inflateAuthorVideoLayout();
                authorVideoLayout.setVisibility(View.VISIBLE);
                PgcUser pgcUser = article.mPgcUser;
                if (pgcUser != null) {
                    String avatarUrl = pgcUser.avatarUrl;
                    if (!StringUtils.isEmpty(avatarUrl) && authorAvatar != null) {
                        UIUtils.setViewVisibility(authorAvatar, View.VISIBLE);
                        authorAvatar.setImage(new Image(avatarUrl));
                    } else {
                        UIUtils.setViewVisibility(authorAvatar, View.GONE);
                    }
                    UIUtils.setTxtAndAdjustVisible(authorName, pgcUser.name);
                    if (authorName.getVisibility() == View.VISIBLE) {
                        authorName.setTextColor(ThemeUtils.getColorStateList(context,
                                R.color.ssxinzi1_selector, isNightMode));
                    }
                } else {
                    UIUtils.setViewVisibility(authorAvatar, View.GONE);
                    UIUtils.setTxtAndAdjustVisible(authorName, article.mSource);
                }
                if (article.mVideoWatchCount > 0 && appData.isShowVideoWatchCount()) {
                    UIUtils.setViewVisibility(authorWatchCount, View.VISIBLE);
                    // The watch count text is the formatted count followed by the play suffix
                    // string.
                    String watchCountText = FeedViewUtils.formatCount(article.mVideoWatchCount)
                            + context.getString(R.string.video_play_prefix);
                    UIUtils.setTxtAndAdjustVisible(authorWatchCount, watchCountText);
                } else {
                    UIUtils.setViewVisibility(authorWatchCount, View.GONE);
                }
                UIUtils.setViewVisibility(authorDigg, View.GONE);
                UIUtils.setViewVisibility(authorBury, View.GONE);
                CommentCountHelper.bindCommentCount(authorCommentCount, article.mCommentCount);
                UIUtils.setViewVisibility(authorDivider, View.GONE);
                authorAction.setImageResource(ThemeUtils.getResId(R.drawable.more_video_selector, isNightMode));
                int paddingLeft = UIUtils.getScreenPortion(context, 0.015625F);
                int paddingRight = UIUtils.getScreenPortion(context, 0.046875F);
                authorAction.setPadding(paddingLeft, 0, paddingRight, 0);
                UIUtils.updateLayoutMargin(authorAction, (int) UIUtils.dip2Px(context, 3.0F), -3, -3, -3);
                authorCommentCount.setOnClickListener(actionClickListener);
                authorAction.setOnClickListener(actionClickListener);
                authorAvatarWrapper.setOnClickListener(pgcClickListener);
                authorName.setOnClickListener(pgcClickListener);
                authorWatchCount.setOnClickListener(itemClickListener);
                UIUtils.updateLayoutMargin(dividerView, 0, -3, 0, -3);
                UIUtils.updateLayout(dividerView, -3, (int) UIUtils.dip2Px(context, 11.0F));
                dividerView.setBackgroundResource(ThemeUtils.getResId(R.color.ssxinxian1, isNightMode));
                dividerView.setImageResource(ThemeUtils.getResId(R.color.ssxinmian3, isNightMode));
                int dividerPadding = (int) UIUtils.dip2Px(context, 0.5F);
                dividerView.setPadding(0, dividerPadding, 0, dividerPadding);
            } else if (videoInfoStyle == 2) {
                // No-digg row: source and duration move into this row, so the cover's own source
                // and duration are hidden.
                inflateNoDiggLayout();
                noDiggInfoLayout.setVisibility(View.VISIBLE);
                noDiggSource.setText(article.mSource);
                noDiggDuration.setText(DurationUtils.formatDuration(article.mVideoDuration));
                UIUtils.setViewVisibility(coverSource, View.GONE);
                UIUtils.setViewVisibility(coverDuration, View.GONE);
                CommentCountHelper.bindCommentCount(noDiggComment, article.mCommentCount);
                noDiggComment.setOnClickListener(actionClickListener);
                noDiggRepost.setOnClickListener(actionClickListener);
            } else if (videoInfoStyle == 3) {
                // Multi-comment row: the title, counts and up to all article comments are shown.
                inflateMoreCommentsLayout();
                multiDiggHolder.root.setVisibility(View.VISIBLE);
                UIUtils.setTxtAndAdjustVisible(multiDiggHolder.title, article.mTitle);
                // A read article, one with a positive read timestamp, shows its title in the
                // disabled state.
                multiDiggHolder.title.setEnabled(article.mReadTimestamp <= 0L);
                multiDiggHolder.diggLayout.setText(FeedViewUtils.formatCount(article.mDiggCount));
                multiDiggHolder.buryLayout.setText(FeedViewUtils.formatCount(article.mBuryCount));
                CommentCountHelper.bindCommentCount(multiDiggHolder.commentCount, article.mCommentCount);
                multiDiggHolder.diggLayout.setSelected(article.mUserDigg);
                multiDiggHolder.buryLayout.setSelected(article.mUserBury);
                multiDiggHolder.diggLayout.setOnClickListener(actionClickListener);
                multiDiggHolder.buryLayout.setOnClickListener(actionClickListener);
                multiDiggHolder.commentWrapper.setOnClickListener(actionClickListener);
                multiDiggHolder.moreButton.setOnClickListener(actionClickListener);
                if (article.mCommentList != null && article.mCommentList.size() > 0) {
                    multiDiggHolder.commentsWrapper.setVisibility(View.VISIBLE);
                    multiDiggHolder.commentsWrapper.setOnClickListener(actionClickListener);
                    // Empty comments are skipped. Each comment view comes from a shared pool and
                    // is recorded in commentViews so reset can return it.
                    for (CommentItem item : article.mCommentList) {
                        if (item != null && !StringUtils.isEmpty(item.mContent)) {
                            TextView commentView = MultiDiggHolder.obtainCommentView(context);
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            if (!StringUtils.isEmpty(item.mUserName)) {
                                // The user name is followed by a colon and two spaces, and the
                                // span covers all of that prefix. For example a name of 3
                                // characters colors characters 0 to 6; a comment without a name
                                // has no colored part.
                                String userPrefix = item.mUserName + ":  ";
                                builder.append(userPrefix);
                                if (highlightSpan == null) {
                                    highlightSpan = new ForegroundColorSpan(ThemeUtils.getColor(context,
                                            R.color.ssxinzi5, isNightMode));
                                }
                                builder.setSpan(highlightSpan, 0, userPrefix.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            builder.append(item.mContent);
                            commentView.setText(builder);
                            multiDiggHolder.commentsWrapper.addView(commentView);
                            multiDiggHolder.commentViews.add(commentView);
                        }
                    }
                } else {
                    multiDiggHolder.commentsWrapper.setVisibility(View.GONE);
                }
                // The divider line and the space above it are hidden for cells that hide the
                // divider; reset shows them again.
                if (cellRef.hideDivider) {
                    multiDiggHolder.dividerSpace.setVisibility(View.GONE);
                    multiDiggHolder.dividerLine.setVisibility(View.GONE);
                }
            } else if (videoInfoStyle == 6) {
                // Switch row, style 6: the views are filled but the row starts hidden; the block
                // in bindImages shows it when its conditions hold.
                inflateSwitchInfosLayout();
                PgcUser pgcUser = article.mPgcUser;
                if (pgcUser != null) {
                    String avatarUrl = pgcUser.avatarUrl;
                    if (!StringUtils.isEmpty(avatarUrl) && switchAvatar != null) {
                        UIUtils.setViewVisibility(switchAvatar, View.VISIBLE);
                        switchAvatar.setImage(new Image(avatarUrl));
                    } else {
                        UIUtils.setViewVisibility(switchAvatar, View.GONE);
                    }
                    UIUtils.setTxtAndAdjustVisible(switchName, pgcUser.name);
                    headNameInfos.setOnClickListener(pgcClickListener);
                } else {
                    UIUtils.setViewVisibility(switchAvatar, View.GONE);
                    UIUtils.setTxtAndAdjustVisible(switchName, article.mSource);
                    headNameInfos.setOnClickListener(null);
                }
                switchDigg.setSelected(article.mUserDigg);
                switchBury.setSelected(article.mUserBury);
                switchDigg.setText(FeedViewUtils.formatCount(article.mDiggCount));
                switchBury.setText(FeedViewUtils.formatCount(article.mBuryCount));
                switchCommentCount.setText(FeedViewUtils.formatCount(article.mCommentCount), true);
                switchDigg.setOnClickListener(actionClickListener);
                switchBury.setOnClickListener(actionClickListener);
                switchCommentCount.setOnClickListener(actionClickListener);
                switchAction.setOnClickListener(actionClickListener);
                // The divider turns into a 2dp full-width band, which unbindTitleAndInfo sets back
                // to the normal line.
                switchInfosLayout.setVisibility(View.GONE);
                UIUtils.updateLayoutMargin(dividerView, 0, -3, 0, -3);
                UIUtils.updateLayout(dividerView, -3, (int) UIUtils.dip2Px(context, 2.0F));
                dividerView.setBackgroundResource(ThemeUtils.getResId(R.color.ssxinmian4, isNightMode));
            }
        }
    }

    /**
     * Gives every inflated digg and bury view the shared animation view and gives the bury views
     * the video bury icons. Null checks let it run before any of these stubs exist.
     */
    private void setupDiggAnimation() {
        if (multiDiggHolder != null && multiDiggHolder.diggLayout != null) {
            multiDiggHolder.diggLayout.setDiggAnimationView(diggAnimView);
        }
        if (multiDiggHolder != null && multiDiggHolder.buryLayout != null) {
            multiDiggHolder.buryLayout.setDiggAnimationView(diggAnimView);
            multiDiggHolder.buryLayout.setDrawables(R.drawable.digdown_video_pressed,
                    R.drawable.digdown_video_normal, false);
        }
        if (diggLayout != null) {
            diggLayout.setDiggAnimationView(diggAnimView);
        }
        if (buryLayout != null) {
            buryLayout.setDiggAnimationView(diggAnimView);
            buryLayout.setDrawables(R.drawable.digdown_video_pressed, R.drawable.digdown_video_normal, false);
        }
        if (authorDigg != null) {
            authorDigg.setDiggAnimationView(diggAnimView);
        }
        if (authorBury != null) {
            authorBury.setDiggAnimationView(diggAnimView);
            authorBury.setDrawables(R.drawable.digdown_video_pressed, R.drawable.digdown_video_normal, false);
        }
        if (switchDigg != null) {
            switchDigg.setDiggAnimationView(diggAnimView);
        }
        if (switchBury != null) {
            switchBury.setDiggAnimationView(diggAnimView);
            switchBury.setDrawables(R.drawable.digdown_video_pressed, R.drawable.digdown_video_normal, false);
        }
    }

    /**
     * When the abstract area shows only a comment, the title layout and info row above it lose
     * their bottom margin so the comment sits close to them; unbindAbstractComment restores both
     * margins.
     */
    private void adjustCommentMargin() {
        if (abstractContainer != null && abstractContainer.getVisibility() != View.GONE
                && abstractText.getVisibility() == View.GONE && commentText.getVisibility() == View.VISIBLE) {
            if (rightTitleLayout != null) {
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) rightTitleLayout.getLayoutParams();
                layoutParams.bottomMargin = 0;
                rightTitleLayout.setLayoutParams(layoutParams);
            }
            if (infoLayout.getVisibility() == View.VISIBLE) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams();
                layoutParams.bottomMargin = 0;
                infoLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Undoes adjustCommentMargin under the same visibility test, then hides the abstract area and
     * drops the comment's click listener.
     */
    private void unbindAbstractComment() {
        if (abstractContainer != null && abstractContainer.getVisibility() != View.GONE) {
            if (abstractText.getVisibility() == View.GONE && commentText.getVisibility() == View.VISIBLE) {
                if (rightTitleLayout != null) {
                    ViewGroup.MarginLayoutParams layoutParams =
                            (ViewGroup.MarginLayoutParams) rightTitleLayout.getLayoutParams();
                    layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.feed_item_vertical_margin);
                    rightTitleLayout.setLayoutParams(layoutParams);
                }
                if (infoLayout.getVisibility() == View.VISIBLE) {
                    ViewGroup.MarginLayoutParams layoutParams =
                            (ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams();
                    layoutParams.bottomMargin =
                            resources.getDimensionPixelSize(R.dimen.feed_info_layout_margin_bottom);
                    infoLayout.setLayoutParams(layoutParams);
                }
            }
            abstractContainer.setVisibility(View.GONE);
            commentText.setOnClickListener(null);
        }
    }

    /**
     * The entity row appears only for entity styles 1 and 2, never in the grid layout, and in the
     * large-image layout only when it uses the plain info row. Style 1 shows an arrow; style 2
     * shows a like button whose text and selection follow the followed flag.
     */
    private void bindEntity() {
        if (article.mEntityStyle > 0 && article.mEntityStyle <= 2 && layoutStyle != 4
                && (layoutStyle != 2 || videoInfoStyle == 0)) {
            inflateEntityLayout();
            entityLayout.setVisibility(View.VISIBLE);
            switch (article.mEntityStyle) {
                case 1:
                    entityDivider.setVisibility(View.GONE);
                    likeView.setVisibility(View.GONE);
                    entityArrow.setVisibility(View.VISIBLE);
                    break;
                case 2: {
                    entityDivider.setVisibility(View.VISIBLE);
                    likeView.setVisibility(View.VISIBLE);
                    entityArrow.setVisibility(View.GONE);
                    boolean followed = article.mEntityFollowed > 0;
                    likeView.setSelected(followed);
                    likeView.setText(followed ? R.string.liked : R.string.like);
                    likeView.setOnClickListener(entityLikeClickListener);
                    break;
                }
                default:
                    break;
            }
            // The show event is logged only the first time: the visibility flag is set after
            // logging, so the next bind of the same cell skips it.
            if (!feedCallback.isItemVisible(1, cellRef)) {
                EventLogger.onEvent(context, "like", "list_show", article.mGroupId, 0L, getEntityExtra());
                feedCallback.updateItem(1, cellRef, true);
            }
            // The entity text is colored at the ranges in mEntityMarks; invalid ranges leave it
            // plain.
            CharSequence desc = highlightTextWithColor(context, article.mEntityText, article.mEntityMarks,
                    R.color.ssxinzi5, false);
            entityDesc.setText(desc);
            entityLayout.setOnClickListener(entityClickListener);
        }
    }

    /**
     * Drops the bottom margin of the row just above the entity row so the two touch. Only one row
     * is changed, checked in this order: abstract area, main info row, then the right title layout
     * when its info row is visible.
     */
    void adjustEntityMargin() {
        if (entityLayout != null && entityLayout.getVisibility() != View.GONE) {
            if (abstractContainer != null && abstractContainer.getVisibility() == View.VISIBLE) {
                UIUtils.updateLayoutMargin(abstractContainer, -3, -3, -3, 0);
            } else if (infoLayout != null && infoLayout.getVisibility() == View.VISIBLE) {
                UIUtils.updateLayoutMargin(infoLayout, -3, -3, -3, 0);
            } else if (rightTitleLayout != null && rightTitleLayout.getVisibility() == View.VISIBLE
                    && imageInfoLayout != null && imageInfoLayout.getVisibility() == View.VISIBLE) {
                UIUtils.updateLayoutMargin(rightTitleLayout, -3, -3, -3, 0);
            }
        }
    }

    /**
     * Restores the bottom margin changed by adjustEntityMargin. onRecycled calls it before
     * unbindAbstractComment, because both test whether the abstract area is still visible.
     */
    private void restoreEntityMargin() {
        if (entityLayout != null && entityLayout.getVisibility() != View.GONE) {
            if (abstractContainer != null && abstractContainer.getVisibility() == View.VISIBLE) {
                UIUtils.updateLayoutMargin(abstractContainer, -3, -3, -3,
                        context.getResources().getDimensionPixelSize(R.dimen.feed_item_vertical_margin));
            } else if (infoLayout != null && infoLayout.getVisibility() == View.VISIBLE) {
                UIUtils.updateLayoutMargin(infoLayout, -3, -3, -3,
                        context.getResources().getDimensionPixelOffset(R.dimen.feed_info_layout_margin_bottom));
            } else if (rightTitleLayout != null && rightTitleLayout.getVisibility() == View.VISIBLE
                    && imageInfoLayout != null && imageInfoLayout.getVisibility() == View.VISIBLE) {
                UIUtils.updateLayoutMargin(rightTitleLayout, -3, -3, -3,
                        context.getResources().getDimensionPixelOffset(R.dimen.feed_info_layout_margin_bottom));
            } else if (leftTitleLayout != null && leftTitleLayout.getVisibility() == View.VISIBLE
                    && imageInfoLayout != null && imageInfoLayout.getVisibility() == View.VISIBLE) {
                UIUtils.updateLayoutMargin(leftTitleLayout, -3, -3, -3,
                        context.getResources().getDimensionPixelOffset(R.dimen.feed_info_layout_margin_bottom));
            }
        }
    }

    /**
     * Hides the entity row and removes its listeners, but only if it is currently shown.
     */
    private void unbindEntity() {
        if (entityLayout != null && entityLayout.getVisibility() != View.GONE) {
            entityLayout.setOnClickListener(null);
            likeView.setOnClickListener(null);
            entityLayout.setVisibility(View.GONE);
        }
    }

    private void bindAbstract() {
        // The abstract is shown only for categories where showAbstract is true, never in the grid
        // layout or for video styles and style 5.
        if (article != null && showAbstract() && layoutStyle != 4 && !cellRef.isVideoStyle()
                && cellRef.videoStyle != 5) {
            // the abstract has highlight marks while the title has none
            boolean abstractHighlighted = (cellRef.titleMarks == null || cellRef.titleMarks.length == 0)
                    && cellRef.abstractMarks != null && cellRef.abstractMarks.length > 0;
            String abstractContent;
            // The abstract text is used when the app setting shows abstracts, when the cell forces
            // it, or when only the abstract has highlight marks. For example, with the setting
            // off, no title marks and abstract marks present, the abstract still shows.
            if (!appData.isShowAbstract() && !abstractHighlighted && !cellRef.forceShowAbstract()) {
                abstractContent = null;
            } else {
                abstractContent = article.mAbstract;
            }
            if (!StringUtils.isEmpty(abstractContent)) {
                inflateAbstractCommentLayout();
                abstractContainer.setVisibility(View.VISIBLE);
                abstractText.setText(highlightText(context, abstractContent, cellRef.abstractMarks, false));
                abstractText.setEnabled(article.mReadTimestamp <= 0L);
                UIUtils.setViewVisibility(abstractText, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(abstractText, View.GONE);
            }
        } else {
            // Cells that cannot show an abstract just hide the text view; abstractText may still
            // be null here if the stub was never inflated.
            UIUtils.setViewVisibility(abstractText, View.GONE);
        }
    }

    private void bindComment() {
        // The comment is shown only for categories where showComment is true, never for style 5 or
        // the grid layout, for style 9 only while the switch row is visible, and never when the
        // entity row is visible.
        if (showComment() && videoStyle != 5 && layoutStyle != 4
                && (videoStyle != 9 || switchInfosLayout != null && switchInfosLayout.getVisibility() != View.GONE)
                && (entityLayout == null || entityLayout.getVisibility() != View.VISIBLE)) {
            if (article.mComment == null) {
                UIUtils.setViewVisibility(commentText, View.GONE);
            } else {
                inflateAbstractCommentLayout();
                commentText.setOnClickListener(commentClickListener);
                abstractContainer.setVisibility(View.VISIBLE);
                UIUtils.setViewVisibility(commentText, View.VISIBLE);
                commentText.setOnClickListener(commentClickListener);
                CommentItem comment = article.mComment;
                // The text is built as name, an optional "v", a colon and a space, then the
                // content. For example a 4-character name gives nameStart 0 and nameEnd 4, and the
                // "v" sits at index 4.
                StringBuilder builder = new StringBuilder();
                int nameStart;
                int nameEnd;
                if (!StringUtils.isEmpty(comment.mUserName)) {
                    nameStart = builder.length();
                    builder.append(comment.mUserName);
                    nameEnd = builder.length();
                    if (comment.mVerified) {
                        builder.append("v");
                    }
                    builder.append(": ");
                } else {
                    nameEnd = 0;
                    nameStart = 0;
                }
                if (comment.mContent != null) {
                    builder.append(comment.mContent);
                }
                // The colored and icon spans are used only when a name was added; otherwise plain
                // text is set.
                if (nameEnd > 0) {
                    SpannableString spannable = new SpannableString(builder.toString());
                    spannable.setSpan(new ForegroundColorSpan(resources.getColor(
                            ThemeUtils.getResId(R.color.ssxinzi5, false))), nameStart, nameEnd,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (comment.mVerified) {
                        // the "v" placeholder after the name is replaced by the verified icon
                        spannable.setSpan(new IconImageSpan(context,
                                ThemeUtils.getResId(R.drawable.vicon_review_textpage, false), 1),
                                nameEnd, nameEnd + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    commentText.setText(spannable);
                } else {
                    commentText.setText(builder.toString());
                }
                commentText.setTextColor(resources.getColor(R.color.zzcomment_text));
                // A video cell moves the comment into the video rows' spacing: the digg row
                // padding changes, the comment loses its padding and background, and the abstract
                // area loses its bottom margin. unbindTitleAndInfo undoes each of these.
                if (layoutStyle == 2 && cellRef.isVideoStyle()) {
                    updateDiggPadding(videoInfoStyle, true);
                    int paddingBottom = context.getResources()
                            .getDimensionPixelSize(R.dimen.feed_comment_video_padding_bottom);
                    commentText.setPadding(0, 0, 0, paddingBottom);
                    commentText.setBackgroundResource(0);
                    ((ViewGroup.MarginLayoutParams) abstractContainer.getLayoutParams()).bottomMargin = 0;
                }
            }
        } else {
            UIUtils.setViewVisibility(commentText, View.GONE);
        }
    }

    /**
     * Extra data for the entity show event: channel, whether the entity can be liked (style 2
     * gives 1), item id and keyword. A JSON error is reported and the partial object is still
     * returned.
     */
    JSONObject getEntityExtra() {
        JSONObject extra = new JSONObject();
        try {
            extra.put("source", feedCallback.getChannel());
            extra.put("like", article.mEntityStyle == 2 ? 1 : 0);
            extra.put("item_id", article.mItemId);
            extra.put("keyword", article.mEntityWord);
        } catch (JSONException e) {
            Logger.throwException(e);
        }
        return extra;
    }

    /**
     * Sets the bottom padding of the digg row (style 1) or the no-digg row (style 2), with a
     * different size when a comment follows; other styles are left alone. Left, top and right
     * padding keep their current values.
     */
    private void updateDiggPadding(int style, boolean withComment) {
        View[] views;
        if (style == 1) {
            views = new View[]{diggLayout, buryLayout};
        } else if (style == 2) {
            views = new View[]{noDiggSource, noDiggDuration, noDiggComment, noDiggRepost};
        } else {
            views = null;
        }
        if (views != null && views.length != 0) {
            int paddingBottom = withComment
                    ? context.getResources().getDimensionPixelSize(R.dimen.video_digg_padding_bottom_with_comment)
                    : context.getResources().getDimensionPixelSize(R.dimen.video_digg_padding_bottom_normal);
            for (View view : views) {
                if (view != null) {
                    int paddingLeft = view.getPaddingLeft();
                    int paddingRight = view.getPaddingRight();
                    view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
                }
            }
        }
    }

    /**
     * Upload cells that only mark a separation hide all content and keep the divider with vertical
     * margins on both sides.
     */
    private void showDividerOnly() {
        UIUtils.setViewVisibility(dividerView, View.VISIBLE);
        UIUtils.setViewVisibility(contentsWrapper, View.GONE);
        FeedViewUtils.setMarginRes(dividerView, 0, R.dimen.feed_item_vertical_margin, 0,
                R.dimen.feed_item_vertical_margin);
    }

    /**
     * For categories 10 and 11, shows the more button and the server upload status: 1 shows the
     * checking text, 2 the error text with its message in red, 0 hides the upload row, shows the
     * info row and adds the time. Other status values leave the views as they are.
     */
    private void bindUgcStatus(InfoLayout.InfoModel model) {
        if (categoryType == 10 || categoryType == 11) {
            UIUtils.setViewVisibility(leftMoreButton, View.VISIBLE);
            leftMoreButton.setOnClickListener(new UgcMoreClickListener(this));
            if (article.mUgcUploadStatus == 1) {
                UIUtils.setViewVisibility(imageInfoLayout, View.GONE);
                UIUtils.setViewVisibility(uploadLayout, View.VISIBLE);
                UIUtils.setViewVisibility(uploadProgressText, View.VISIBLE);
                uploadProgressText.setText(context.getString(R.string.ugc_uploading_check));
                uploadProgressText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                uploadProgressText.setTextColor(ContextCompat.getColor(context, R.color.material_black_38));
            } else if (article.mUgcUploadStatus == 2) {
                UIUtils.setViewVisibility(imageInfoLayout, View.GONE);
                UIUtils.setViewVisibility(uploadLayout, View.VISIBLE);
                UIUtils.setViewVisibility(uploadProgressText, View.VISIBLE);
                uploadProgressText.setText(context.getString(R.string.ugc_uploading_check_error,
                        article.mUgcUploadErrorMessage));
                uploadProgressText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                uploadProgressText.setTextColor(ContextCompat.getColor(context, R.color.material_red));
            } else if (article.mUgcUploadStatus == 0) {
                UIUtils.setViewVisibility(imageInfoLayout, View.VISIBLE);
                UIUtils.setViewVisibility(uploadLayout, View.GONE);
                uploadProgressText.setTextColor(ContextCompat.getColor(context, R.color.material_black_38));
                uploadProgressText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                setTime(model);
            }
        }
    }

    /**
     * Binds an upload in progress for categories 10 and 11 in the left-image layout, using the
     * upload model for cover, duration, title and status.
     */
    private void bindUploadEvent() {
        if ((categoryType == 10 || categoryType == 11) && uploadEvent != null && uploadEvent.model != null) {
            rootLayout.setOnClickListener(itemClickListener);
            UIUtils.setViewVisibility(titleView, View.GONE);
            UIUtils.setViewVisibility(dividerView, View.GONE);
            inflateLeftTitleLayout();
            UIUtils.setViewVisibility(leftTitleLayout, View.VISIBLE);
            setUploadCover(leftPic, uploadEvent, true);
            UIUtils.setViewVisibility(leftVideoTime, View.VISIBLE);
            leftVideoTime.setIcon(FeedImageSpec.emptyIcon, false);
            // The model duration is in milliseconds and is divided by 1000 before formatting; for
            // example 65000 becomes 65 seconds.
            leftVideoTime.setText(
                    DurationUtils.formatDuration((int) article.mVideoUploadEvent.model.duration / 1000), true);
            UIUtils.setViewVisibility(leftMoreButton, View.VISIBLE);
            leftMoreButton.setOnClickListener(new UploadMoreClickListener(this));
            leftTitle.setText(article.mVideoUploadEvent.model.title);
            updateUploadStatus(uploadEvent.status);
        }
    }

    /**
     * Maps upload event statuses to the status views: -1, 3 and 6 show a tappable failure text
     * with a retry icon, 0 shows the checking text, and 1, 2 and 4 show the progress bar and a
     * percentage. For example progress 42 shows "42%". Any other status changes nothing.
     */
    private void updateUploadStatus(int status) {
        switch (status) {
            case -1:
            case 3:
            case 6:
                UIUtils.setViewVisibility(uploadLayout, View.VISIBLE);
                UIUtils.setViewVisibility(uploadProgressBar, View.GONE);
                UIUtils.setViewVisibility(uploadProgressText, View.VISIBLE);
                UIUtils.setViewVisibility(uploadPercentText, View.GONE);
                uploadProgressText.setText(R.string.ugc_uploading_fail);
                uploadProgressText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        DrawableUtils.getDrawable(context, R.drawable.material_ic_refresh_red2), null);
                uploadProgressText.setTextColor(ContextCompat.getColor(context, R.color.material_red));
                uploadProgressText.setClickable(true);
                setUploadCover(leftPic, uploadEvent, true);
                break;
            case 0:
                UIUtils.setViewVisibility(uploadLayout, View.VISIBLE);
                UIUtils.setViewVisibility(uploadProgressBar, View.GONE);
                UIUtils.setViewVisibility(uploadProgressText, View.VISIBLE);
                UIUtils.setViewVisibility(uploadPercentText, View.GONE);
                uploadProgressText.setText(R.string.ugc_uploading_check);
                uploadProgressText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                uploadProgressText.setClickable(false);
                uploadProgressText.setTextColor(ContextCompat.getColor(context, R.color.material_black_38));
                setUploadCover(leftPic, uploadEvent, true);
                break;
            case 1:
            case 2:
            case 4:
                UIUtils.setViewVisibility(uploadLayout, View.VISIBLE);
                UIUtils.setViewVisibility(uploadProgressBar, View.VISIBLE);
                UIUtils.setViewVisibility(uploadProgressText, View.VISIBLE);
                UIUtils.setViewVisibility(uploadPercentText, View.VISIBLE);
                uploadProgressBar.setProgress(uploadEvent.model.progress);
                uploadProgressText.setText(R.string.ugc_uploading);
                uploadProgressText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                uploadProgressText.setClickable(false);
                uploadPercentText.setText(uploadEvent.model.progress + "%");
                break;
            default:
                break;
        }
    }

    /**
     * A local cover file is preferred; otherwise the first remote cover path is used if it is not
     * empty. When neither exists the view keeps whatever it showed.
     */
    private void setUploadCover(AsyncImageView view, VideoUploadEvent event, boolean force) {
        if (view != null && event != null && event.model != null) {
            if (!StringUtils.isEmpty(event.model.coverPath)) {
                view.setImageURI(Uri.fromFile(new File(event.model.coverPath)));
            } else if (event.model.coverRemotePath != null && !event.model.coverRemotePath.isEmpty()
                    && !StringUtils.isEmpty(event.model.coverRemotePath.get(0))) {
                view.setUrl(event.model.coverRemotePath.get(0));
                if (Logger.debug()) {
                    Logger.d("CoverViewImageUri", "setCoverViewImageUri success!");
                }
            }
        }
    }

    /**
     * Returns true when a click on a user upload in categories 10 or 11 was handled here and the
     * normal item click should not proceed. Server status 2 and 1 are checked first, then the
     * state of a local upload; status 0 only logs and returns false so the normal click still
     * runs.
     */
    boolean handleUgcClick() {
        boolean handled = false;
        if (categoryType == 10 || categoryType == 11) {
            if (article.mUgcUploadStatus == 2) {
                ToastUtils.showToast(context,
                        context.getString(R.string.ugc_uploading_check_error, article.mUgcUploadErrorMessage));
                handled = true;
            } else if (article.mUgcUploadStatus == 1) {
                ToastUtils.showToast(context, R.string.ugc_uploading_check);
                handled = true;
            } else if (article.mUgcFromLocal && article.mVideoUploadEvent != null) {
                // A failed local upload (-1, 3, 6) is retried on click; checking and in-progress
                // states only show a toast.
                switch (article.mVideoUploadEvent.status) {
                    case -1:
                    case 3:
                    case 6:
                        EventLogger.onEvent(context, "my_video_upload_fail", "click");
                        UploadManager.getInstance().retryUpload(context, article.mVideoUploadEvent.model);
                        handled = true;
                        break;
                    case 0:
                        ToastUtils.showToast(context, R.string.ugc_uploading_check);
                        handled = true;
                        break;
                    case 1:
                    case 2:
                    case 4:
                        ToastUtils.showToast(context, R.string.ugc_uploading);
                        handled = true;
                        break;
                    default:
                        break;
                }
            } else if (article.mUgcUploadStatus == 0) {
                EventLogger.onEvent(context, "my_video_audit_pass", "click");
            }
        }
        return handled;
    }

    /**
     * Opens the video card action dialog for the bound cell; the dialog reports back through
     * VideoCardActions built around this holder.
     */
    void showActionDialog() {
        VideoActionDialog2 dialog = new VideoActionDialog2(ActivityUtils2.getActivity(context), cellRef, true);
        dialog.setListener(new VideoCardActions(this));
        dialog.show();
    }

    /**
     * Adds the source, flag 1, to the info row unless the cell is a video style, hides the source
     * icon, or the top source row is already visible. For category 4 the text is replaced by the
     * media count prefix and the cell's count.
     */
    void setSource(InfoLayout.InfoModel model) {
        if (!cellRef.isVideoStyle() && cellRef.showsSourceIcon() && !UIUtils.isViewVisible(topSourceLayout)) {
            String source = StringUtils.trimString(article.mSource);
            if (categoryType == 4) {
                source = context.getString(R.string.pgc_detail_count_prefix) + String.valueOf(cellRef.pgcCount);
            }
            // A blank source adds nothing, not even the avatar.
            if (source != null && !StringUtils.isEmpty(source.trim())) {
                // The avatar, flag 0x80, is added only when the cell shows it and the grid default
                // style is not in use; the media user's avatar URL wins over the cell's source
                // avatar.
                if (cellRef.showSourceAvatar() && !isGridDefaultStyle) {
                    PgcUser pgcUser = article.mPgcUser;
                    if (pgcUser != null && !StringUtils.isEmpty(pgcUser.avatarUrl)) {
                        model.avatarUrl = StringUtils.trimString(pgcUser.avatarUrl);
                    } else if (!StringUtils.isEmpty(cellRef.sourceAvatar)) {
                        model.avatarUrl = StringUtils.trimString(cellRef.sourceAvatar);
                    }
                    model.flags |= 0x80;
                    model.sourceIcon = cellRef.sourceIconStyle;
                }
                model.flags |= 1;
                model.source = source;
            }
        }
    }

    /**
     * Fills the top source row and returns true when it was shown, so callers can drop the title's
     * top margin. The source falls back from the article source to the media user's name; with
     * neither, the row is hidden and false is returned.
     */
    private boolean bindTopSource(ViewGroup group, ForeGroundImageView iconView, TextView iconTextView,
            TextView sourceView) {
        boolean bound;
        if (iconView != null && iconTextView != null && sourceView != null && group != null) {
            String source = StringUtils.trimString(article.mSource);
            PgcUser pgcUser = article.mPgcUser;
            String avatarUrl;
            if (pgcUser != null) {
                avatarUrl = StringUtils.trimString(pgcUser.avatarUrl);
                if (StringUtils.isEmpty(source)) {
                    source = StringUtils.trimString(pgcUser.name);
                }
            } else {
                avatarUrl = null;
            }
            if (StringUtils.isEmpty(source)) {
                group.setVisibility(View.GONE);
                bound = false;
            } else {
                // The avatar falls back from the media user's URL to the cell's source avatar.
                if (StringUtils.isEmpty(avatarUrl)) {
                    avatarUrl = StringUtils.trimString(cellRef.sourceAvatar);
                }
                group.setVisibility(View.VISIBLE);
                // The row is clickable only when the cell has a URL to open.
                boolean clickable = !StringUtils.isEmpty(cellRef.sourceOpenUrl);
                group.setOnClickListener(clickable ? sourceClickListener : null);
                group.setClickable(clickable);
                if (!StringUtils.isEmpty(avatarUrl)) {
                    iconView.setVisibility(View.VISIBLE);
                    iconTextView.setVisibility(View.GONE);
                    iconView.setImage(new Image(avatarUrl));
                } else {
                    iconView.setVisibility(View.GONE);
                    iconTextView.setVisibility(View.VISIBLE);
                    // Without any avatar, the first character of the source stands in for the
                    // icon; source is known to be non-empty here, so substring cannot fail.
                    iconTextView.setText(source.substring(0, 1));
                }
                sourceView.setText(source);
                bound = true;
            }
        } else {
            bound = false;
        }
        return bound;
    }

    /**
     * Adds the digg count text, flag 0x200, only for a positive count outside category 4 and only
     * when the cell shows digg counts.
     */
    void setDiggCount(InfoLayout.InfoModel model) {
        if (cellRef.showDiggCount()) {
            int diggCount = article.mDiggCount;
            if (diggCount > 0 && categoryType != 4) {
                String suffix = context.getString(R.string.update_digg);
                model.diggText = FeedViewUtils.formatCount(diggCount) + suffix;
                model.flags |= 0x200;
            }
        }
    }

    /**
     * Adds the comment text, flag 2. The cell's info description takes priority; otherwise
     * category 4 shows the repin count, categories 6, 7, 8, 10 and 11 show the watch count, and
     * all others show the comment count.
     */
    void setCommentCount(InfoLayout.InfoModel model) {
        if (cellRef.showsComment()) {
            String infoText = cellRef.infoDesc;
            if (!StringUtils.isEmpty(infoText)) {
                model.commentText = infoText;
                model.flags |= 2;
            } else {
                int commentCount = article.mCommentCount;
                if (categoryType == 4) {
                    int repinCount = article.mRepinCount;
                    model.commentText = context.getString(R.string.pgc_repin)
                            + FeedViewUtils.formatCount(repinCount);
                    model.flags |= 2;
                } else if (categoryType != 6 && categoryType != 7 && categoryType != 8 && categoryType != 10
                        && categoryType != 11) {
                    String suffix = context.getString(R.string.comment_prefix);
                    model.commentText = FeedViewUtils.formatCount(commentCount) + suffix;
                    model.flags |= 2;
                } else {
                    String suffix = context.getString(R.string.video_play_prefix);
                    model.commentText = FeedViewUtils.formatCount(article.mVideoWatchCount) + suffix;
                    // The danmaku count is appended, after two spaces, only when it is positive
                    // and the danmaku service enables it for this article.
                    if (article.mDanmakuCount > 0
                            && ServiceManager.getService(DanmakuService.class).isDanmakuEnabled(article)) {
                        model.commentText = model.commentText + "  "
                                + FeedViewUtils.formatCount(article.mDanmakuCount)
                                + context.getString(R.string.danmaku_count);
                    }
                    model.flags |= 2;
                }
            }
        }
    }

    /**
     * Sets the highlighted title, or hides the view when the title is empty. Disliked articles get
     * a strike-through that onRecycled removes; read articles show the view disabled.
     */
    private void bindTitle(TextView view) {
        String title = article.mTitle;
        if (StringUtils.isEmpty(title)) {
            UIUtils.setViewVisibility(view, View.GONE);
        } else {
            view.setText(highlightText(context, title, cellRef.titleMarks, false));
            int paintFlags = view.getPaintFlags();
            if (article.mUserDislike) {
                view.setPaintFlags(paintFlags | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            view.setEnabled(article.mReadTimestamp <= 0L);
            view.requestLayout();
        }
    }

    /**
     * Reports whether images are still waiting to load, as last set by onActiveChange or cleared
     * by bindImages.
     */
    @Override
    public boolean isLoading() {
        return pendingImageLoad;
    }

    /**
     * Lets the list mark whether this holder still has image loading pending.
     */
    @Override
    public void onActiveChange(boolean pendingImageLoad) {
        this.pendingImageLoad = pendingImageLoad;
    }

    /**
     * Returns -1 for cells that are not laid out here, 0 for a small image, 1 for multiple images,
     * 2 for a large image and 3 for text only.
     */
    public static int getLayoutStyle(CellRef cellRef, int largeImageWidth, int largeImageMaxHeight) {
        // Style 2 is the default and stays when a usable large image is found. Otherwise the image
        // list gives 1, the middle image gives 0, and nothing gives 3. For example a normal
        // article with only a middle image gives 0; a non-ad cell of another type gives -1.
        int style = 2;
        if (cellRef != null && cellRef.article != null) {
            if (cellRef.cellType == 0 && (cellRef.adId <= 0L || cellRef.displayType == 0)) {
                Arrays.fill(sCellFlags, false);
                computeImageFlags(largeImageWidth, largeImageMaxHeight, cellRef, sCellFlags);
                if (!sCellFlags[0]) {
                    style = sCellFlags[1] ? 1 : sCellFlags[2] ? 0 : 3;
                }
            } else {
                style = -1;
            }
        } else {
            style = -1;
        }
        return style;
    }

    /**
     * Scales the image height to the target width and caps it. For example a 640x360 image at
     * width 1080 gives 607; a non-ad cell with maxHeight 500 gets 500, and an ad is capped at 3000
     * instead. A missing image, a non-positive width or an image width of 0 gives 0.
     */
    public static int getLargeImageHeight(ImageInfo info, int width, boolean isAd, int maxHeight) {
        int height = 0;
        if (info != null && width > 0 && info.mWidth != 0) {
            height = info.mHeight * width / info.mWidth;
            if (!isAd && height > maxHeight) {
                height = maxHeight;
            }
            if (isAd && height > 3000) {
                return 3000;
            }
        }
        return height;
    }

    /**
     * Fills the three image flags with one winner: a large image beats an image list, which beats
     * a middle image. A large image whose scaled height is 0 does not count, and neither does one
     * on a video article with video style 0.
     */
    private static int computeImageFlags(int largeImageWidth, int largeImageMaxHeight, CellRef cellRef,
            boolean[] flags) {
        int largeImageHeight = 0;
        if (cellRef != null && cellRef.article != null && flags != null && flags.length >= 3) {
            boolean isAdCell = cellRef.adId > 0L;
            Article article = cellRef.article;
            largeImageHeight = getLargeImageHeight(article.mLargeImage, largeImageWidth, isAdCell,
                    largeImageMaxHeight);
            boolean hasLargeImage = largeImageHeight > 0;
            boolean hasImageList = article.mImageInfoList != null && !article.mImageInfoList.isEmpty();
            boolean hasMiddleImage = article.mMiddleImage != null;
            if (cellRef.videoStyle == 0 && article.hasVideo()) {
                hasLargeImage = false;
            }
            if (hasLargeImage) {
                hasMiddleImage = false;
                hasImageList = false;
            } else if (hasImageList) {
                hasMiddleImage = false;
            }
            flags[0] = hasLargeImage;
            flags[1] = hasImageList;
            flags[2] = hasMiddleImage;
        }
        return largeImageHeight;
    }

    @Override
    public CellRef getItem() {
        return cellRef;
    }

    /**
     * Looks up the views that every cell layout has and sets up the main info row; it must run
     * once before the first bindData.
     */
    public void initViews(View view) {
        rootLayout = (DuplicatePressedRelativeLayout) view.findViewById(R.id.root);
        contentsWrapper = (ViewGroup) view.findViewById(R.id.contents_wrapper);
        dividerView = (ImageView) view.findViewById(R.id.divider);
        titleView = (TextView) view.findViewById(R.id.title);
        // The title typeface is kept so the info rows inflated later can use the same typeface.
        titleTypeface = titleView.getTypeface();
        deleteView = view.findViewById(R.id.delete);
        infoLayout = (InfoLayout) view.findViewById(R.id.info_layout_group);
        infoLayout.setSourceIconHeight(sourceIconHeight);
        infoLayout.setSourceIconMaxWidth(sourceIconMaxWidth);
        infoLayout.setCommonTxtPaintTypeFace(titleTypeface);
        rootLayout.setOnLongClickListener(null);
    }

    /**
     * A null cell binds nothing. If the holder is still bound, it is recycled first so the
     * previous state is undone before the new cell is stored.
     */
    public void bindData(CellRef cellRef, int position) {
        if (cellRef != null) {
            if (isBound) {
                Logger.alertErrorInfo("status dirty ! This should not occur !");
                onRecycled();
            }
            isBound = true;
            this.cellRef = cellRef;
            this.bindPosition = position;
            bindCell();
            // Text sizes are applied after bindCell so that title and comment views inflated
            // during this bind get the current font size too.
            updateTextSize();
            // Removed again in onRecycled, so each bind adds exactly one copy.
            contentsWrapper.getViewTreeObserver().addOnPreDrawListener(contentsPreDrawListener);
        }
    }

    /**
     * A font size outside 0 to 3 falls back to 0, so the index into the size arrays stays in
     * range.
     */
    protected void updateTextSize() {
        int fontSize = appData.getFontSize();
        if (fontSize < 0 || fontSize > 3) {
            fontSize = 0;
        }
        titleView.setTextSize(FeedFontSize.TITLE_SIZES[fontSize]);
        if (rightTitle != null) {
            rightTitle.setTextSize(FeedFontSize.TITLE_SIZES[fontSize]);
        }
        if (abstractText != null) {
            abstractText.setTextSize(FeedFontSize.ABSTRACT_SIZES[fontSize]);
        }
        if (commentText != null) {
            commentText.setTextSize(FeedFontSize.COMMENT_SIZES[fontSize]);
        }
    }

    /**
     * List modes 1, 2 and 3 never show dislike. Otherwise, in categories that show dislike, a cell
     * with flag 0x2000 gets flag 0x400 instead of the usual 0x40.
     */
    protected void setDislike(InfoLayout.InfoModel model) {
        switch (listMode) {
            case 1:
            case 2:
            case 3:
                break;
            default:
                if (showDislike()) {
                    if ((cellRef.cellFlag & 0x2000) > 0) {
                        model.flags |= 0x400;
                        break;
                    }
                    model.flags |= 0x40;
                }
                break;
        }
    }

    /**
     * The publish time is stored in seconds and formatted in milliseconds; for example 1500000000
     * becomes 1500000000000.
     */
    protected void setTime(InfoLayout.InfoModel model) {
        if (cellRef.showTime()) {
            model.flags |= 8;
            model.time = dateFormatter.format(cellRef.article.mPublishTime * 1000L);
        }
    }

    /**
     * Dislike is offered only in categories 1 and 3.
     */
    protected boolean showDislike() {
        switch (categoryType) {
            case 1:
            case 3:
                return true;
            default:
                return false;
        }
    }

    /**
     * The abstract can appear only in category 1.
     */
    protected boolean showAbstract() {
        switch (categoryType) {
            case 1:
                return true;
            default:
                return false;
        }
    }

    /**
     * The comment can appear only in category 1.
     */
    protected boolean showComment() {
        switch (categoryType) {
            case 1:
                return true;
            default:
                return false;
        }
    }

    /**
     * Undoes a bind: listeners are removed first, then the layout helpers run in an order that
     * matters, since restoreEntityMargin and unbindAbstractComment both test whether rows are
     * still visible before those rows are hidden.
     */
    @Override
    public void onRecycled() {
        super.onRecycled();
        isBound = false;
        contentsWrapper.getViewTreeObserver().removeOnPreDrawListener(contentsPreDrawListener);
        contentsWrapper.setTouchDelegate(null);
        rootLayout.setOnClickListener(null);
        if (videoActionHelper != null) {
            EventBus.unregister(AppConstants.EVENT_VIDEO_ACTION, videoActionListener);
        }
        EventBus.unregister(AppConstants.EVENT_DIGG_BURY, diggBuryListener);
        pendingImageLoad = false;
        if (article != null && article.mUserDislike) {
            // The strike-through is removed from the title this layout used: the left or right
            // title for small images, the main title otherwise.
            TextView boundTitle = layoutStyle == 0 ? appData.isLeftImageStyle() ? leftTitle : rightTitle : titleView;
            boundTitle.setPaintFlags(boundTitle.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // List mode 3 removed the divider's side margins in bindCell; they are put back here.
        if (listMode == 3) {
            int margin = context.getResources().getDimensionPixelSize(R.dimen.feed_item_horizontal_margin);
            UIUtils.updateLayoutMargin(dividerView, margin, -3, margin, -3);
        }
        UIUtils.setViewVisibility(titleView, View.VISIBLE);
        // Cells with layout style -1 skip all of these helpers, since none of their layout parts
        // were bound.
        if (layoutStyle != -1) {
            restoreEntityMargin();
            unbindAbstractComment();
            unbindTitleAndInfo();
            unbindEntity();
            unbindImages();
            unbindFollowInfo();
            unbindUpload();
        }
    }

    /**
     * Inflates the no-digg video row once and keeps its views.
     */
    protected void inflateNoDiggLayout() {
        if (noDiggInfoLayout == null) {
            noDiggInfoLayout = ((ViewStub) rootLayout.findViewById(R.id.no_digg_info_layout_stub)).inflate();
            noDiggSource = (TextView) noDiggInfoLayout.findViewById(R.id.video_source_in_no_digg);
            noDiggDuration = (TextView) noDiggInfoLayout.findViewById(R.id.video_duration_in_no_digg);
            noDiggRepost = (ImageButton) noDiggInfoLayout.findViewById(R.id.video_repost_in_no_digg);
            noDiggComment = (TextView) noDiggInfoLayout.findViewById(R.id.video_comment_in_no_digg);
        }
    }

    /**
     * The cover stub lives inside the large image layout, so inflateLargeImageLayout must have run
     * first.
     */
    protected void inflateCoverLayout() {
        if (coverLayout == null) {
            coverLayout = (ViewGroup) ((ViewStub) largeImageLayout.findViewById(R.id.video_cover_layout_stub))
                    .inflate();
            coverDuration = (DrawableButton) coverLayout.findViewById(R.id.cover_duration);
            coverDuration.setTextSize(17, false);
            coverPlayIcon = (ImageView) coverLayout.findViewById(R.id.cover_play_icon);
            coverSource = (TextView) coverLayout.findViewById(R.id.cover_source);
            coverTitle = (TextView) coverLayout.findViewById(R.id.cover_title);
            coverTopShadow = coverLayout.findViewById(R.id.cover_top_shaow);
            coverBottomShadow = coverLayout.findViewById(R.id.cover_bottom_shaow);
        }
    }

    /**
     * Inflates the follow row once; the more icon is set here rather than on each bind.
     */
    protected void inflateFollowInfoLayout() {
        if (followInfoLayout == null) {
            followInfoLayout = (ViewGroup) ((ViewStub) rootLayout.findViewById(R.id.video_follow_info_stub))
                    .inflate();
            followName = (TextView) followInfoLayout.findViewById(R.id.video_follow_pgc_name);
            followAvatar = (AsyncImageView) followInfoLayout.findViewById(R.id.video_follow_pgc_avatar);
            followAvatarText = (TextView) followInfoLayout.findViewById(R.id.video_follow_pgc_avatar_tv);
            followLikeLayout = followInfoLayout.findViewById(R.id.new_view_like_layout);
            followLikeButton = (LikeButton) followInfoLayout.findViewById(R.id.video_follow_pgc_love_btn);
            followLikeCount = (TextView) followInfoLayout.findViewById(R.id.video_follow_pgc_love_count);
            followShare = (ImageView) followInfoLayout.findViewById(R.id.video_follow_pgc_share_btn);
            followMore = (ImageView) followInfoLayout.findViewById(R.id.video_follow_pgc_more);
            followCommentButton = followInfoLayout.findViewById(R.id.video_follow_pgc_comment_btn_container);
            followAdButton = (AdButtonLayout) followInfoLayout.findViewById(R.id.ad_button_feed);
            followAdLabel = (TextView) followInfoLayout.findViewById(R.id.ad_button_feed_label);
            followMore.setImageResource(ThemeUtils.getResId(R.drawable.material_ic_more_vert_black_54));
        }
    }

    /**
     * Inflates the author row once. The comment count width and the right margins of digg and bury
     * are shares of the screen width; for example on a 1080px screen the comment count is about
     * 202px wide.
     */
    protected void inflateAuthorVideoLayout() {
        if (authorVideoLayout == null) {
            authorVideoLayout = (ViewGroup) ((ViewStub) rootLayout.findViewById(R.id.digg_author_video_layout_stub))
                    .inflate();
            authorAvatar = (AsyncImageView) authorVideoLayout.findViewById(R.id.author_avatar);
            authorName = (TextView) authorVideoLayout.findViewById(R.id.author_name);
            authorDigg = (DiggLayout) authorVideoLayout.findViewById(R.id.author_video_digg_layout);
            authorAvatarWrapper = (ViewGroup) authorVideoLayout.findViewById(R.id.author_avatar_wrapper);
            authorBury = (DiggLayout) authorVideoLayout.findViewById(R.id.author_video_bury_layout);
            authorCommentCount = (TextView) authorVideoLayout.findViewById(R.id.author_video_comment_count);
            authorDivider = authorVideoLayout.findViewById(R.id.divider);
            authorAction = (ImageView) authorVideoLayout.findViewById(R.id.author_video_action);
            authorWatchCount = (TextView) authorVideoLayout.findViewById(R.id.author_video_watch_count);
            UIUtils.updateLayout(authorCommentCount, UIUtils.getScreenPortion(context, 0.1875F), -3);
            int rightMargin = UIUtils.getScreenPortion(context, 0.0625F);
            UIUtils.updateLayoutMargin(authorDigg, -3, -3, rightMargin, -3);
            UIUtils.updateLayoutMargin(authorBury, -3, -3, rightMargin, -3);
        }
    }

    /**
     * Inflates the large image layout once. With material style its height is fixed here from the
     * screen width less 24dp divided by the style's image ratio; for example 1080px less 72px at
     * 3x density leaves 1008px before dividing.
     */
    protected void inflateLargeImageLayout() {
        if (largeImageLayout == null) {
            largeImageLayout = (ViewGroup) ((ViewStub) rootLayout.findViewById(R.id.large_image_layout_stub))
                    .inflate();
            largeImage = (AsyncImageView) largeImageLayout.findViewById(R.id.large_image);
            largeImagePlay = (ImageView) largeImageLayout.findViewById(R.id.large_image_video_play);
            largeVideoTime = (DrawableButton) largeImageLayout.findViewById(R.id.large_video_time);
            largeVideoTime.setTextSize(17, false);
            relatedVideoContainer = (ViewGroup) largeImageLayout.findViewById(R.id.related_video_container);
            if (MaterialFeedStyle.isEnabled()) {
                int height = (int) ((int) (screenWidth - UIUtils.dip2Px(context, 24.0F))
                        / MaterialFeedStyle.getImageRatio());
                UIUtils.updateLayout(largeImage, -3, height);
            }
        }
    }

    /**
     * Creates multiDiggHolder and inflates its stub only on first use.
     */
    protected final void inflateMoreCommentsLayout() {
        if (multiDiggHolder == null) {
            ViewStub stub = (ViewStub) rootLayout.findViewById(R.id.more_comments_digg_info_layout_stub);
            multiDiggHolder = new MultiDiggHolder();
            multiDiggHolder.init(stub.inflate());
        }
    }

    /**
     * Without a follow ad button there is nothing cooling down, so the holder counts as idle.
     */
    public boolean isAdButtonIdle() {
        return followAdButton != null ? followAdButton.isClickCooldownOver() : true;
    }

    /**
     * Inflates the grid once; a fixed channel name turns on gallery mode for the grid.
     */
    protected void inflateGridLayout() {
        if (gridLayout == null) {
            gridLayout = (ViewGroup) ((ViewStub) rootLayout.findViewById(R.id.grid_image_layout_stub)).inflate();
            gridTitle = (TextView) gridLayout.findViewById(R.id.grid_layout_title);
            gridImage = (GridImageLayout) gridLayout.findViewById(R.id.grid_image);
            gridImage.setOptions(false, false);
            gridImage.setImageSize(imageWidth, imageHeight);
            if ("\u7ec4\u56fe".equals(feedCallback.getChannel())) {
                gridImage.setGalleryMode();
            }
        }
    }

    /**
     * Inflates the digg row once; the digg and bury views are given the full screen width.
     */
    protected void inflateDiggInfoLayout() {
        if (diggInfoLayout == null) {
            diggInfoLayout = ((ViewStub) rootLayout.findViewById(R.id.digg_info_layout_stub)).inflate();
            diggLayout = (DiggLayout) diggInfoLayout.findViewById(R.id.digg_layout);
            buryLayout = (DiggLayout) diggInfoLayout.findViewById(R.id.bury_layout);
            int width = UIUtils.getScreenWidth(rootLayout.getContext());
            diggLayout.getLayoutParams().width = width;
            buryLayout.getLayoutParams().width = width;
            commentCountView = (TextView) diggInfoLayout.findViewById(R.id.cover_action_comment_count);
            repostView = (ImageView) diggInfoLayout.findViewById(R.id.cover_action_repost);
        }
    }

    /**
     * Inflates the abstract and comment area once; the comment view is passed to the root layout's
     * addDuplicateView.
     */
    protected void inflateAbstractCommentLayout() {
        if (abstractContainer == null) {
            abstractContainer = (ViewGroup) ((ViewStub) rootLayout.findViewById(R.id.abstract_comment_stub))
                    .inflate();
            abstractText = (TextView) abstractContainer.findViewById(R.id.item_abstract);
            commentText = (TextView) abstractContainer.findViewById(R.id.comment_content);
            rootLayout.addDuplicateView(commentText);
        }
    }

    /**
     * Inflates the entity row once and keeps its description, divider, like button and arrow.
     */
    protected void inflateEntityLayout() {
        if (entityLayout == null) {
            entityLayout = (ViewGroup) ((ViewStub) rootLayout.findViewById(R.id.entity_layout_stub)).inflate();
            entityDesc = (TextView) entityLayout.findViewById(R.id.desc);
            entityDivider = entityLayout.findViewById(R.id.divider);
            likeView = (TextView) entityLayout.findViewById(R.id.like);
            entityArrow = (ImageView) entityLayout.findViewById(R.id.arrow);
        }
    }

    /**
     * Inflates the multi-image row once, fills imageItems and gives all three images the thumbnail
     * size from the constructor.
     */
    protected void inflateMultiImageLayout() {
        if (multiImageLayout == null) {
            multiImageLayout = ((ViewStub) rootLayout.findViewById(R.id.multi_image_layout_stub)).inflate();
            imageItem0 = (AsyncImageView) multiImageLayout.findViewById(R.id.item_image_0);
            imageItem1 = (AsyncImageView) multiImageLayout.findViewById(R.id.item_image_1);
            imageItem2 = (AsyncImageView) multiImageLayout.findViewById(R.id.item_image_2);
            this.imageItems = new AsyncImageView[3];
            this.imageItems[0] = imageItem0;
            this.imageItems[1] = imageItem1;
            this.imageItems[2] = imageItem2;
            AsyncImageView[] imageItems = this.imageItems;
            for (AsyncImageView view : imageItems) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = imageWidth;
                layoutParams.height = imageHeight;
            }
        }
    }

    /**
     * Inflates the switch row once. The outer controls get 15dp at the screen edge and every
     * control gets a screen-width share between neighbors.
     */
    protected void inflateSwitchInfosLayout() {
        if (switchInfosLayout == null) {
            switchInfosLayout = (ViewGroup) ((ViewStub) rootLayout.findViewById(R.id.video_switch_infos_stub))
                    .inflate();
            headNameInfos = (ViewGroup) switchInfosLayout.findViewById(R.id.head_name_infos);
            switchAvatar = (AsyncImageView) headNameInfos.findViewById(R.id.switch_avatar);
            switchName = (TextView) headNameInfos.findViewById(R.id.switch_name);
            switchDigg = (DiggLayout) switchInfosLayout.findViewById(R.id.switch_video_digg);
            switchBury = (DiggLayout) switchInfosLayout.findViewById(R.id.switch_video_bury);
            switchCommentCount = (DrawableButton) switchInfosLayout.findViewById(R.id.switch_video_comment_count);
            switchAction = (DrawableButton) switchInfosLayout.findViewById(R.id.switch_video_action);
            int innerPadding = UIUtils.getScreenPortion(context, 0.0427F);
            int edgePadding = (int) UIUtils.dip2Px(context, 15.0F);
            switchDigg.setPadding(edgePadding, 0, innerPadding, 0);
            switchBury.setPadding(innerPadding, 0, innerPadding, 0);
            switchCommentCount.setPadding(innerPadding, 0, innerPadding, 0);
            switchAction.setPadding(innerPadding, 0, edgePadding, 0);
        }
    }

    /**
     * Inflates the left-image title layout once and styles it. The upload views are looked up only
     * for categories 10 and 11, so they stay null in other categories; category 11 also gets a
     * 70dp contents wrapper, an extra space view and bottom padding.
     */
    protected void inflateLeftTitleLayout() {
        if (leftTitleLayout == null) {
            leftTitleLayout = (ViewGroup) ((ViewStub) rootLayout.findViewById(R.id.left_title_layout_stub))
                    .inflate();
            leftTitle = (TextView) leftTitleLayout.findViewById(R.id.left_title);
            leftContentsWrapper = (ViewGroup) leftTitleLayout.findViewById(R.id.left_contents_wrapper);
            leftPicWrapper = (ViewGroup) leftTitleLayout.findViewById(R.id.left_pic_wrapper);
            leftPic = (AsyncImageView) leftTitleLayout.findViewById(R.id.left_pic);
            leftVideoTime = (DrawableButton) leftTitleLayout.findViewById(R.id.left_video_time);
            leftVideoTime.setTextSize(17, false);
            leftTitle.setTextSize(15.0F);
            leftTitle.setLineSpacing(8.0F, 1.0F);
            leftTitle.setTextColor(context.getResources().getColor(R.color.material_black_87));
            leftVideoTime.setBackgroundResource(R.color.material_black_54);
            leftDelete = (TextView) leftTitleLayout.findViewById(R.id.left_delete);
            imageInfoLayout = (InfoLayout) leftTitleLayout.findViewById(R.id.left_info_layout_group);
            imageInfoLayout.setSourceIconHeight(sourceIconHeight);
            imageInfoLayout.setSourceIconMaxWidth(sourceIconMaxWidth);
            imageInfoLayout.setCommonTxtPaintTypeFace(titleTypeface);
            // The left info row gets the same pop icon id as the right info row.
            imageInfoLayout.popIcon.setId(R.id.right_popicon);
            leftMoreButton = (ImageView) leftTitleLayout.findViewById(R.id.left_title_more);
            leftMoreButton.setImageResource(R.drawable.material_ic_more_vert_black_54_small);
            RippleCompat.setBorderlessBackground(leftMoreButton);
            if (categoryType == 10 || categoryType == 11) {
                uploadLayout = leftTitleLayout.findViewById(R.id.upload_layout);
                uploadProgressBar = (ProgressBar) leftTitleLayout.findViewById(R.id.upload_progress);
                uploadProgressText = (TextView) leftTitleLayout.findViewById(R.id.upload_progress_text);
                uploadPercentText = (TextView) leftTitleLayout.findViewById(R.id.upload_progress_percent);
                if (categoryType == 11) {
                    UIUtils.updateLayout(leftContentsWrapper, -2, (int) UIUtils.dip2Px(context, 70.0F));
                    UIUtils.setViewVisibility(leftTitleLayout.findViewById(R.id.empty_space), View.VISIBLE);
                    leftContentsWrapper.setPadding(0, 0, 0, (int) UIUtils.dip2Px(context, 4.0F));
                }
            }
        }
    }

    /**
     * Inflates the top source row once; the text icon uses fake bold.
     */
    protected void inflateTopSourceLayout() {
        if (topSourceLayout == null) {
            topSourceLayout = (LinearLayout) ((ViewStub) rootLayout.findViewById(R.id.top_source_layout_stub))
                    .inflate();
            topSourceIcon = (ForeGroundImageView) topSourceLayout.findViewById(R.id.top_source_icon);
            topSourceIconText = (TextView) topSourceLayout.findViewById(R.id.top_source_icon_tv);
            topSourceIconText.getPaint().setFakeBoldText(true);
            topSourceText = (TextView) topSourceLayout.findViewById(R.id.top_source_text);
        }
    }

    /**
     * The top source row is allowed only in list mode 0 and only for cells with flag 0x80 set.
     */
    protected boolean shouldShowTopSource() {
        return cellRef != null && listMode == 0 && (cellRef.cellFlag & 0x80) == 128;
    }

    /**
     * Marks a cell as read now and queues the change for the database. Article cells store the
     * timestamp on the article, which makes the title and abstract show disabled on the next bind;
     * other cell types queue the whole cell.
     */
    public static void markRead(Context context, CellRef cellRef) {
        if (context != null && cellRef != null) {
            ArticleDbHelper dbHelper = ArticleDbHelper.getInstance(context);
            if (dbHelper != null) {
                long now = System.currentTimeMillis();
                cellRef.setReadTime(now);
                if (cellRef.cellType == 0) {
                    Article article = cellRef.article;
                    if (article != null) {
                        article.mReadTimestamp = now;
                        dbHelper.enqueueReadTimestamp(article);
                    }
                } else {
                    dbHelper.enqueueCellModify(cellRef);
                }
            }
        }
    }

    /**
     * Highlights with the search keyword color through highlightTextWithColor.
     */
    public static CharSequence highlightText(Context context, String text, int[] marks, boolean nightMode) {
        return highlightTextWithColor(context, text, marks, R.color.search_keyword_highlight, nightMode);
    }

    /**
     * Colors the ranges given as start/end pairs in {@code marks}; at most ten ranges are used and the
     * plain text is returned as soon as a range is out of order or out of bounds.
     */
    public static CharSequence highlightTextWithColor(Context context, String text, int[] marks, int colorRes,
            boolean nightMode) {
        // Marks must be an even, non-empty list of start and end pairs; at most the first 20
        // entries are used. For example {2,5,7,9} on a 10-character text colors 2 to 5 and 7 to 9,
        // while {5,3} returns the plain text.
        CharSequence result = text;
        int limit = 20;
        if (text != null && text.length() > 0 && marks != null && marks.length > 0 && marks.length % 2 == 0) {
            int length = text.length();
            if (marks.length <= 20) {
                limit = marks.length;
            }
            int lastEnd = 0;
            SpannableString spannable = new SpannableString(text);
            // Each pair must start at or after the previous end and lie inside the text. One bad
            // pair returns the original plain text, dropping any spans already set on the copy.
            for (int i = 1; i < limit; i += 2) {
                int start = marks[i - 1];
                int end = marks[i];
                if (start < lastEnd || start >= length || end <= start || end > length) {
                    return result;
                }
                spannable.setSpan(new ForegroundColorSpan(ThemeUtils.getColor(context, colorRes, nightMode)),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                lastEnd = end;
            }
            result = spannable;
        }
        return result;
    }

    /**
     * Only tags the view; the image loads later when onRefreshDone runs.
     */
    public static void bindImageInfo(ImageView view, ImageInfo info) {
        FeedViewUtils.prepareView(view);
        setImageInfoTag(view, info);
    }

    /**
     * A usable info makes the view visible and enabled and stores the info under the image tag
     * key. Without one the view turns invisible, keeping its space, and getImageInfoTag then
     * ignores any info left under that key because the view is no longer visible.
     */
    public static void setImageInfoTag(ImageView view, ImageInfo info) {
        if (info != null && info.getKey() != null) {
            UIUtils.setViewVisibility(view, View.VISIBLE);
            view.setEnabled(true);
            view.setTag(R.id.tag_image_info, info);
        } else {
            view.setTag(null);
            UIUtils.setViewVisibility(view, View.INVISIBLE);
        }
    }

    /**
     * Returns the stored info only for a visible view whose tag is an ImageInfo, and null
     * otherwise.
     */
    public static ImageInfo getImageInfoTag(ImageView view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            Object tag = view.getTag(R.id.tag_image_info);
            return tag instanceof ImageInfo ? (ImageInfo) tag : null;
        }
        return null;
    }

    /**
     * A null view or null listener is ignored, so this helper can set a listener but never clear
     * one.
     */
    public void setClickListener(View view, View.OnClickListener listener) {
        if (view != null && listener != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Records the left picture's current size together with a weak reference to the view, or
     * returns null when that layout was never inflated.
     */
    VideoController2 getLeftPicInfo() {
        VideoController2 info = null;
        if (leftPic != null) {
            info = new VideoController2();
            info.width = leftPic.getWidth();
            info.height = leftPic.getHeight();
            info.viewRef = new WeakReference<>(leftPic);
        }
        return info;
    }

    /**
     * Views of the multi-comment video row plus a shared pool of comment text views, so rebinding
     * does not create new views each time.
     */
    public static class MultiDiggHolder {
        /**
         * The pool holds up to 32 comment views and is shared by every holder.
         */
        private static final android.support.v4.util.Pools.SimplePool<TextView> sCommentViewPool =
                new android.support.v4.util.Pools.SimplePool<>(32);
        public ViewGroup root;
        public TextView title;
        public ViewGroup actions;
        public DiggLayout diggLayout;
        public DiggLayout buryLayout;
        public ViewGroup commentWrapper;
        public TextView commentCount;
        public ImageView moreButton;
        public View dividerLine;
        public View dividerSpace;
        public LinearLayout commentsWrapper;
        public ArrayList<TextView> commentViews = new ArrayList<>(0);

        /**
         * Reuses a pooled view when one is free; a new view is built on the application context
         * with 12sp text, three lines at most and an ellipsis. Reused views get their text color
         * set again.
         */
        public static TextView obtainCommentView(Context context) {
            TextView view = sCommentViewPool.acquire();
            if (view == null) {
                view = new TextView(context.getApplicationContext());
                view.setTextSize(12.0F);
                view.setLineSpacing(UIUtils.dip2Px(context, 5.0F), 1.0F);
                view.setMaxLines(3);
                view.setEllipsize(TextUtils.TruncateAt.END);
                view.setTextColor(ThemeUtils.getColorStateList(context, R.color.ssxinzi3, false));
                view.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                view.setTextColor(ThemeUtils.getColorStateList(context, R.color.ssxinzi3, false));
            }
            return view;
        }

        /**
         * Removes comment views from the end backwards so child indexes stay valid, returns each
         * one to the pool and then clears the list.
         */
        public static void recycleCommentViews(MultiDiggHolder holder) {
            int childCount = holder.commentsWrapper.getChildCount();
            if (childCount > 0) {
                for (int i = childCount - 1; i >= 0; i--) {
                    TextView child = (TextView) holder.commentsWrapper.getChildAt(i);
                    holder.commentsWrapper.removeViewAt(i);
                    sCommentViewPool.release(child);
                }
                holder.commentViews.clear();
            }
        }

        /**
         * Clears the listeners set by bindVideoInfo, shows both divider views again and returns
         * the comment views to the pool.
         */
        public void reset() {
            diggLayout.setOnClickListener(null);
            commentWrapper.setOnClickListener(null);
            moreButton.setOnClickListener(null);
            buryLayout.setOnClickListener(null);
            dividerSpace.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            recycleCommentViews(this);
        }

        /**
         * Finds the row's views once; digg and bury get the full screen width, as in the single
         * digg row.
         */
        public void init(View view) {
            root = (ViewGroup) view;
            title = (TextView) view.findViewById(R.id.video_title);
            actions = (ViewGroup) view.findViewById(R.id.actions);
            diggLayout = (DiggLayout) view.findViewById(R.id.multi_video_digg_layout);
            buryLayout = (DiggLayout) view.findViewById(R.id.multi_video_bury_layout);
            int width = UIUtils.getScreenWidth(view.getContext());
            diggLayout.getLayoutParams().width = width;
            buryLayout.getLayoutParams().width = width;
            commentWrapper = (ViewGroup) view.findViewById(R.id.comment_wrapper);
            commentCount = (TextView) view.findViewById(R.id.comment);
            moreButton = (ImageView) view.findViewById(R.id.more);
            dividerLine = view.findViewById(R.id.divider_line);
            dividerSpace = view.findViewById(R.id.divider_space);
            commentsWrapper = (LinearLayout) view.findViewById(R.id.comments_wrapper);
        }
    }
}
