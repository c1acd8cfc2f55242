/*
 * Base holder for ad cells in the feed. bind stores the cell and position, sets the divider, the
 * more button and the title text size, and registers a pre-draw listener; onRecycled removes that
 * listener and restores the title and hidden large image. Subclasses choose a display type through
 * getAdType, and only type 2 uses the large cover image, which is inflated lazily from view stubs
 * along with the video cover and the ad bottom bar. The cover ImageInfo is kept as a view tag so
 * that onRefreshDone can bind it again. bindViews must run before bind, because bind and
 * onRecycled use contentsWrapper, titleView and dividerView.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.AccountManager;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.app.db.ArticleDbHelper;
import com.ss.android.article.base.feature.feed.hotcomment.HotCommentConfig;
import com.ss.android.article.base.feature.feed.presenter.FeedItemHolder;
import com.ss.android.article.base.feature.feed.videostyle.VideoFeedStyle;
import com.ss.android.article.base.feature.feedlist.FeedAdapterCallback;
import com.ss.android.article.base.feature.feedlist.FeedLifecycle;
import com.ss.android.article.base.feature.feedlist.FeedViewHolder;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.ui.DuplicatePressedRelativeLayout;
import com.ss.android.article.base.ui.ad.AdButtonLayout;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.common.util.FeedTimer;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.ripple.compat.ThemeUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseAdViewHolder extends FeedViewHolder
        implements FeedLifecycle, FeedItemHolder {

    protected Context context;
    protected final FeedAdapterCallback feedCallback;
    protected AccountManager accountManager;
    protected AppData appData;

    /**
     * These pixel sizes are read once from dimension resources when the holder is built and do not
     * follow later configuration changes.
     */
    protected final int sourceIconHeight;
    protected final int sourceIconMaxWidth;
    protected final Resources resources;

    /**
     * screenWidth is read once in the constructor and drives both the new-style image height and
     * the more button's margin. imageWidth is the width supplied by the creator, which subclasses
     * use to scale the cover height.
     */
    protected int screenWidth;
    protected int imageWidth;

    public View coverBottomShadow;
    public TextView coverTitle;

    public View coverPlayIcon;

    /**
     * ad label container
     */

    public ViewGroup adBottomLayout;
    public TextView pgcNameText;
    public ImageView pgcMoreButton;
    public AdButtonLayout adButton;
    public TextView adButtonLabel;

    public DuplicatePressedRelativeLayout rootLayout;

    protected int cellType;
    public ViewGroup infoLayout;
    public TextView titleView;
    public ViewGroup contentsWrapper;
    public DrawableButton largeVideoTime;
    public ViewGroup relatedVideoContainer;
    public ImageView largeImagePlay;
    public ViewGroup largeImageLayout;
    public AsyncImageView largeImage;
    public TextView hintText;
    public TextView commentText;
    public TextView sourceText;
    public ImageView dividerView;
    public ProgressBar progressBar;
    public TextView leftTitle;
    public TextView rightTitle;
    public ViewGroup actionContainer;
    public TextView abstractText;
    public RelativeLayout bottomLayout;

    public ViewGroup coverLayout;
    public View coverTopShadow;

    public CellRef cellRef;
    /**
     * Stays -1 until the first bind, and onRecycled does not reset it.
     */
    public int position = -1;
    public boolean pendingUpdate = false;
    /**
     * True from bind until onRecycled. bind uses it to detect a holder that is bound twice without
     * being recycled in between.
     */
    protected boolean bound;

    /**
     * Set by onActiveChange, cleared whenever a type 2 cover image is bound, and returned by
     * isLoading.
     */
    boolean coverFlag;

    /**
     * Each listener is created once per holder, so every bind reuses the same instance. That lets
     * onRecycled remove exactly the pre-draw listener that bind added.
     */
    final View.OnClickListener itemClickListener = new AdCardClickListener(this);
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ContentPreDrawListener(this);
    private final View.OnClickListener moreClickListener = new MoreActionClickListener(this);
    AtomicBoolean sharedFlag;
    VideoActionHelper.ActionCallback actionCallback = new ActionPanelCallback(this);

    public BaseAdViewHolder(Context context, FeedTimer feedTimer, FeedAdapterCallback feedCallback,
                            int cellType, int imageWidth, AtomicBoolean sharedFlag, View view) {
        super(view);
        this.context = context;
        this.feedCallback = feedCallback;
        this.cellType = cellType;
        this.accountManager = AccountManager.getInstance();
        this.appData = AppData.getInstance();

        resources = this.context.getResources();
        sourceIconHeight = context.getResources().getDimensionPixelSize(
                AppResources.dimen.source_icon_height);
        sourceIconMaxWidth = context.getResources().getDimensionPixelSize(
                AppResources.dimen.source_icon_max_width);

        screenWidth = UIUtils.getScreenWidth(this.context);
        this.imageWidth = imageWidth;
        this.sharedFlag = sharedFlag;
    }

    /**
     * Stuck cells hide the divider. pgcMoreButton stays null until inflateAdBottom has run, and
     * setClick skips a null view, so the more listener is attached only once the bottom bar
     * exists.
     */
    protected void bindCommon() {
        dividerView.setVisibility(cellRef.isStick ? ViewGroup.GONE : ViewGroup.VISIBLE);
        setClick(pgcMoreButton, moreClickListener);
    }

    /**
     * Only display type 2 has a large image; for any other type the large image layout is left as
     * it is.
     */
    protected void showLargeImage() {
        switch (getAdType()) {
            case 2:
                UIUtils.setViewVisibility(largeImageLayout, 0);
                break;
        }
    }

    /**
     * inflateLargeImage must run first, or largeImage is null and nothing is bound. In the old
     * style the height is adjusted before loading so the image fits the new cover. coverFlag is
     * cleared so that a freshly bound cover does not report loading until onActiveChange sets it.
     */
    protected void bindCoverImage(ImageInfo image) {
        if (image != null) {
            switch (getAdType()) {
                case 2:

                    if (largeImage != null) {
                        if (!VideoFeedStyle.shouldUseNewStyle()) {
                            adjustCoverHeight();
                        }
                        coverFlag = false;
                        loadCoverImage(image);
                    }
                    break;
            }
        }
    }

    abstract protected void onItemClick(View view);

    abstract protected void adjustCoverHeight();

    protected abstract int getAdType();

    /**
     * A null or invalid image is skipped, which leaves any earlier tag in place.
     */
    protected void loadCoverImage(final ImageInfo image) {
        if (image != null && image.isValid() && largeImage != null) {
            ImageUtils.bindImage(largeImage, image);
            // After this, getImageInfo(largeImage) returns this image until the tag is reset.
            largeImage.setTag(AppResources.id.tag_image_info, image);
        }
    }

    protected void bindRootClick() {
        setClick(rootLayout, itemClickListener);
    }

    @Override
    public boolean isLoading() {
        return coverFlag;
    }

    @Override
    public void onActiveChange(boolean isActive) {
        coverFlag = isActive;
    }

    /**
     * Clearing the tag means getImageInfo returns null afterwards, so onRefreshDone does not
     * reload the previous cell's cover into a recycled holder.
     */
    protected void resetCoverImage() {
        switch (getAdType()) {
            case 2:
                if (largeImage != null) {
                    largeImage.setTag(AppResources.id.tag_image_info, null);
                }
                break;
        }
    }



    @Override
    public void onRecycled() {
        super.onRecycled();
        bound = false;

        // Removes the listener that bind registered, so a recycled holder keeps no pre-draw hook
        // until it is bound again.
        contentsWrapper.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        contentsWrapper.setTouchDelegate(null);

        setClick(rootLayout, null);
        setClick(largeImageLayout, null);
        resetCoverImage();
        // Shows the title again and hides the large image, so the next bind starts from the
        // default layout even when its type has no large image.
        UIUtils.setViewVisibility(titleView, ViewGroup.VISIBLE);
        UIUtils.setViewVisibility(largeImageLayout, ViewGroup.GONE);

    }

    @Override
    public void onRefreshDone() {
        switch (getAdType()) {
            case 2:
                final ImageInfo image = getImageInfo(largeImage);
                loadCoverImage(image);
                break;
        }
    }

    /**
     * Must be called with the inflated item view before bind. It looks up the fixed child views by
     * id, keeps the title's current typeface and clears any long-click listener on the root.
     */
    public void bindViews(final View view) {
        this.rootLayout = (DuplicatePressedRelativeLayout) view.findViewById(AppResources.id.root);
        this.contentsWrapper = (ViewGroup) view.findViewById(AppResources.id.contents_wrapper);
        this.dividerView = (ImageView) view.findViewById(AppResources.id.divider);
        this.titleView = (TextView) view.findViewById(AppResources.id.title);
        this.titleTypeface = titleView.getTypeface();
        rootLayout.setOnLongClickListener(null);
    }

    /**
     * A null cellRef leaves the holder untouched. The cell and position are stored before
     * bindCommon because bindCommon and its subclass overrides read cellRef.
     */
    public void bind(final CellRef cellRef, int position) {
        if (cellRef != null) {
            if (bound) {
                // This should never happen. Log it and trying to recover.
                Logger.alertErrorInfo("status dirty ! This should not occur !");
                onRecycled();
            }
            bound = true;

            this.cellRef = cellRef;
            this.position = position;

            bindCommon();
            bindTextSize();
            contentsWrapper.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    /**
     * A font size index outside 0..3 falls back to 0. For example, a stored size of 5 uses
     * TITLE_TEXT_SIZES[0], while a size of 2 uses TITLE_TEXT_SIZES[2].
     */
    protected void bindTextSize() {
        int ttfSize = appData.getFontSize();
        if (ttfSize < 0 || ttfSize > 3) {
            ttfSize = 0;
        }
        titleView.setTextSize(ApiUrls.TITLE_TEXT_SIZES[ttfSize]);
    }

    /**
     * Sets a listener only when both the view and the listener are non-null, so passing null
     * leaves any existing listener attached.
     */
    public void setClick(final View view, final View.OnClickListener listener) {
        if (view != null && listener != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Inflates the cover stub only once, and later calls return at once because coverLayout is
     * already set. The stub lives inside largeImageLayout, so inflateLargeImage must run first.
     */
    protected void inflateVideoCover() {
        if (coverLayout == null) {
            coverLayout = (ViewGroup) ((ViewStub) largeImageLayout.findViewById(
                    AppResources.id.video_cover_layout_stub)).inflate();
            coverTopShadow = coverLayout.findViewById(AppResources.id.cover_top_shaow);
            coverBottomShadow = coverLayout.findViewById(AppResources.id.cover_bottom_shaow);
            coverTitle = (TextView) coverLayout.findViewById(AppResources.id.cover_title);
            coverPlayIcon = coverLayout.findViewById(AppResources.id.cover_play_icon);

            coverTitle.setLineSpacing(0, 1.2f);
        }
    }

    /**
     * Inflates the ad bottom bar once from its stub in rootLayout and caches its children. The
     * new-style branch changes coverTitle's margins, so inflateVideoCover must run first for
     * coverTitle to be set.
     */
    protected void inflateAdBottom() {
        if (adBottomLayout == null) {
            adBottomLayout = (ViewGroup) ((ViewStub) rootLayout.findViewById(
                    AppResources.id.feed_ad_bottom_layout_stub)).inflate();

            pgcNameText = (TextView) adBottomLayout.findViewById(AppResources.id.video_follow_pgc_name);
            pgcMoreButton = (ImageView) adBottomLayout.findViewById(AppResources.id.video_follow_pgc_more);
            adButton = (AdButtonLayout) adBottomLayout.findViewById(AppResources.id.ad_button_feed);
            adButtonLabel = (TextView) adBottomLayout.findViewById(AppResources.id.ad_button_feed_label);


            if (VideoFeedStyle.shouldUseNewStyle()) {
                UIUtils.updateLayoutMargin(rootLayout, (int) UIUtils.dip2Px(context, 12), (int) UIUtils.dip2Px(context, 12), (int) UIUtils.dip2Px(context, 12), 0);

                int mMoreIconPadding = (int) UIUtils.dip2Px(context, 4);
                UIUtils.updateLayout(adBottomLayout, -3, (int) UIUtils.dip2Px(context, 24));
                UIUtils.updateLayoutMargin(adBottomLayout, 0, (int) UIUtils.dip2Px(context, 4), 0, 0);
                UIUtils.updateLayoutMargin(pgcNameText, 0, -3, -3, -3);
                pgcNameText.setTextSize(11);
                pgcMoreButton.setImageResource(AppResources.drawable.material_feed_cell_more_black38);
                pgcMoreButton.setPadding(mMoreIconPadding, mMoreIconPadding, 0, mMoreIconPadding);
                UIUtils.updateLayoutMargin(adButton, -3, -3, (int) UIUtils.dip2Px(context, 12), 0);

                int videoInfoMarign = (int) UIUtils.dip2Px(context, 8);
                UIUtils.updateLayoutMargin(coverTitle, videoInfoMarign, -3, videoInfoMarign, -3);
            } else {
                if (appData.isFeedCellHeightTest()) {
                    UIUtils.updateLayoutMargin(adBottomLayout, -3, -3, -3, (int) UIUtils.dip2Px(context, 6));
                    UIUtils.updateLayoutMargin(coverTitle, -3, ((int) UIUtils.dip2Px(context, 8)), -3, -3);
                }

                // The more button's left margin is a fraction of the screen width minus its left
                // padding, floored at 0. With a screen width of 1080 and hot comments enabled,
                // 1080 * 0.06 = 64.8 truncates to 64, and a left padding of 16 gives a margin of
                // 48.
                int screenHeight = (int) (screenWidth * (HotCommentConfig.isEnabled() ? 0.06 : 0.05));
                UIUtils.updateLayoutMargin(pgcMoreButton, Math.max((screenHeight - pgcMoreButton.getPaddingLeft()), 0), -3, -3, -3);
                pgcMoreButton.setImageResource(ThemeUtils.getResId(AppResources.drawable.material_ic_more_vert_black_54));
            }
        }
    }

    /**
     * Inflates the large image stub once and caches its children.
     */
    protected void inflateLargeImage() {
        if (largeImageLayout == null) {
            largeImageLayout = (ViewGroup) ((ViewStub) rootLayout.findViewById(
                    AppResources.id.large_image_layout_stub)).inflate();
            largeImage = (AsyncImageView) largeImageLayout.findViewById(AppResources.id.large_image);
            largeImagePlay = (ImageView) largeImageLayout.findViewById(AppResources.id.large_image_video_play);
            largeVideoTime = (DrawableButton) largeImageLayout.findViewById(AppResources.id.large_video_time);
            largeVideoTime.setTextGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL, false);
            relatedVideoContainer = (ViewGroup) largeImageLayout.findViewById(AppResources.id.related_video_container);

            if (VideoFeedStyle.shouldUseNewStyle()) {
                // The new-style image spans the screen width less 24dp, and its height follows the
                // aspect ratio. At density 3 on a 1080px screen the width is 1080 - 72 = 1008, and
                // an aspect ratio of 2.0 gives a height of 504.
                int width = (int) (screenWidth - UIUtils.dip2Px(context, 24));
                int height = (int) (width / VideoFeedStyle.getAspectRatio());

                UIUtils.updateLayout(largeImage, -3, height);
            }
        }
    }

    /**
     * Stamps the cell with the current time and queues a database write. A cell of type 0 also
     * stores the time on its article and queues the article's read timestamp, while other cells
     * queue a cell modify. A type 0 cell without an article keeps the time in memory only. A null
     * context or cellRef, or a missing database helper, does nothing.
     */
    public static void markRead(Context context, CellRef cellRef) {
        if (context == null || cellRef == null) {
            return;
        }
        final ArticleDbHelper dbHelper = ArticleDbHelper.getInstance(context);
        if (dbHelper != null) {
            final long reReadTime = System.currentTimeMillis();
            cellRef.setReadTime(reReadTime);
            if (cellRef.cellType == 0) {
                final Article article = cellRef.article;
                if (article != null) {
                    article.mReadTimestamp = reReadTime;
                    dbHelper.enqueueReadTimestamp(article);
                }
            } else {
                dbHelper.enqueueCellModify(cellRef);
            }
        }
    }

    /**
     * set width and height.
     * @param target Target view
     * @param width  Set width to this value. Skip unless positive.
     * @param height Set height to this value. Skip unless positive.
     */
    protected static void setSize(View target, int width, int height) {
        // target must be non-null. If it has no layout params nothing changes; otherwise
        // reassigning the params makes the view take the new size.
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (params != null) {
            if (width > 0) {
                params.width = width;
            }
            if (height > 0) {
                params.height = height;
            }
            target.setLayoutParams(params);
        }
    }

    private Typeface titleTypeface;

    /**
     * Returns null for a null or hidden view, or when the tag is missing or not an ImageInfo, so
     * callers can pass the result straight to loadCoverImage.
     */
    public static ImageInfo getImageInfo(final ImageView image) {
        ImageInfo imageInfo = null;
        if (image != null && image.getVisibility() == ViewGroup.VISIBLE) {
            Object infoObj = image.getTag(AppResources.id.tag_image_info);
            if (infoObj instanceof ImageInfo) {
                imageInfo = (ImageInfo) infoObj;
            }
        }
        return imageInfo;
    }

    /**
     * Returns null before the first bind; after a recycle it still returns the last bound cell.
     */
    @Override
    public CellRef getItem() {
        return cellRef;
    }

}
