/*
 * Detail-page ad card that shows a video cover, title, label and duration, plays the ad video
 * inline, and, for app ads, shows download progress. bindAd reads the ad's id, log extras and
 * package name. It then fills the card from either an AdModel (with a download area and an
 * AppAdViewHolder) or a DetailAdModel (no download area), and wires up the click listeners of this
 * package. Download updates arrive through DownloadProgressCallback, either posted via
 * DownloadProgressRunnable or handled directly in onDownloadStatusChanged. Both paths update
 * mProgressView and mDownloadStatus, which DownloadClickListener and AdDownloadTracker read. The
 * view registers itself with the helper on attach, clears that registration on detach, and stops
 * playback on detach.
 */
package com.ss.android.article.base.feature.detail2.ad.video;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.DetailAdModel;
import com.ss.android.article.base.feature.detail2.ad.AdDownloadTracker;
import com.ss.android.article.base.feature.detail2.ad.holder.AppAdViewHolder;
import com.ss.android.article.base.feature.detail2.widget.ProgressTextView;
import com.ss.android.article.base.feature.detail2.widget.ad.BaseAdView;
import com.ss.android.article.base.feature.model.AdModel;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.VideoController;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.utils.DurationUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.download.DownloadInfo;
import com.ss.android.image.Image;
import com.ss.android.ripple.compat.DialogFactory;
import com.ss.android.ripple.compat.ThemeUtils;

import java.util.EnumSet;

import org.json.JSONException;
import org.json.JSONObject;

public class AdVideoView extends BaseAdView implements DownloadProgressCallback {

    /**
     * Supplies the group id for dialog events and is passed to the player; stays null unless
     * setArticle is called.
     */
    private Article mArticle;
    private VideoController mVideoController;
    /**
     * Parsed from the ad's log extra string in bindAd and sent with cover click events; keeps its
     * earlier value, null at first, when parsing fails.
     */
    JSONObject mLogExtra;
    String mPackageName;
    AppData mAppSettings;
    long mAdId;

    /**
     * Set only when an AdModel is bound; null means the card has no download support, which the
     * click listeners and onVideoTimeout check.
     */
    AppAdViewHolder mAdHelper;
    /**
     * Created in bindAd and used by download clicks and status updates, so bindAd must run before
     * either can happen.
     */
    AdDownloadTracker mAdEventHelper;

    /**
     * Status code shared with the listeners: in this package 2 goes with DOWNLOADING, 4 with
     * PAUSING, 8 with FINISH_INSTALL, 16 with FAILURE and 32 with FINISH_OPEN; 1 is the value
     * before any update.
     */
    int mDownloadStatus = 1;
    ProgressTextView mProgressView;
    private View mCoverView;
    private NightModeAsyncImageView mCoverImage;
    private TextView mTitleView;
    private ImageView mPlayIcon;
    private DrawableButton mDurationButton;
    private TextView mLabelView;
    private View mDownloadArea;
    private TextView mNameView;
    /**
     * Cover width and height in pixels from computeHeight, also handed to the player as the video
     * size.
     */
    private int mWidth;
    private int mHeight;
    private String mVideoUrl;

    public AdVideoView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViews();
        mAppSettings = AppData.getInstance();
        // Reuses the shared controller when isAtList reports true, re-initialising it with this
        // view; otherwise creates a dedicated controller with the close button hidden and a fixed
        // size.
        if(VideoController.getInstance().isAtList()){
            mVideoController = VideoController.getInstance();
            VideoController.getInstance().init(getContext(),this,false,null);
        }else {
            mVideoController = new VideoController(getContext(), this, false, EnumSet.of(IVideoController.VideoControllerStyle.Style_hideCloseBtn,IVideoController.VideoControllerStyle.Style_fixedSize));
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.new_detail_ad_video;
    }

    private void findViews() {
        mCoverView = findViewById(R.id.ad_video_cover);
        mCoverImage = (NightModeAsyncImageView) findViewById(R.id.ad_cover_image);
        mTitleView = (TextView) findViewById(R.id.ad_cover_title);
        mPlayIcon = (ImageView) findViewById(R.id.ad_cover_play_icon);
        mDurationButton = (DrawableButton) findViewById(R.id.ad_cover_duration);

        mLabelView = (TextView) findViewById(R.id.ad_tv_label);
        mDownloadArea = findViewById(R.id.ad_download_area);
        mNameView = (TextView)findViewById(R.id.ad_tv_name);
        mProgressView = (ProgressTextView)findViewById(R.id.ad_tv_download);

        setBackgroundResource(R.drawable.detail_ad_bg);
    }

    /**
     * Only positive values replace the cover's layout params, so a 0 from computeHeight keeps the
     * layout's own height; nothing happens if the image has no params yet.
     */
    public void setCoverSize(int width, int height) {
        ViewGroup.LayoutParams params = mCoverImage.getLayoutParams();
        if (params != null) {
            if (width > 0) {
                params.width = width;
            }
            if (height > 0) {
                params.height = height;
            }
            mCoverImage.setLayoutParams(params);
        }
    }

    /**
     * Fits the image to the screen width minus padding on both sides and keeps its aspect ratio;
     * the padding is truncated to int before doubling. Example: a 1080-pixel screen with 30-pixel
     * padding gives mWidth 1020, and a 640x360 image gives 1020*360/640 = 573 after integer
     * division. Returns 0 without touching mWidth if either dimension is 0.
     */
    private int computeHeight(int origWidth, int origHeight) {
        if (origWidth == 0 || origHeight == 0) {
            return 0;
        }
        float insetLeft = getResources().getDimension(R.dimen.detail_ad_layout_padding);
        mWidth = getResources().getDisplayMetrics().widthPixels - (int)insetLeft * 2;
        return mWidth * origHeight / origWidth;
    }

    public void setAdImage(Image cover) {
    }

    @Override
    public void onDownloadProgress(DownloadInfo info, int status, long totalBytes, long currentBytes) {
        // Posts the update to run on the view's UI thread, with the values captured at callback
        // time.
        post(new DownloadProgressRunnable(this, currentBytes, totalBytes, status, info));
    }

    @Override
    public void onDownloadStatusChanged(DownloadInfo info) {
        // A total of 0 makes this float division NaN or infinity, and that value reaches
        // setProgress unchanged.
        float progress = ((float) info.downloaded) / info.total;
        mDownloadStatus = info.status;

        // Codes 1 and 2 both show downloading and are stored as 2; 8 becomes 32 when the package
        // is already installed. Codes not listed leave the view as it was, but the raw code is
        // still tracked below.
        switch (mDownloadStatus) {
            case 1:
            case 2:
                mDownloadStatus = 2;
                mProgressView.setStatus(ProgressTextView.Status.DOWNLOADING);
                mProgressView.setProgress(progress);
                break;
            case 4:
                mProgressView.setStatus(ProgressTextView.Status.PAUSING);
                mProgressView.setProgress(progress);
                break;
            case 8:
                if (IntentUtils.isPackageInstalled(getContext(), mPackageName)) {
                    mDownloadStatus = 32;
                    mProgressView.setStatus(ProgressTextView.Status.FINISH_OPEN);
                } else {
                    mProgressView.setStatus(ProgressTextView.Status.FINISH_INSTALL);
                }
                break;
            case 16:
                mProgressView.setStatus(ProgressTextView.Status.FAILURE);
                break;
        }

        mAdEventHelper.trackStatus("detail_download_ad", mDownloadStatus);
    }

    /**
     * Returns at once on null, so an earlier binding stays in place.
     */
    public void bindAd(BaseAd ad) {
        if (ad == null) {
            return;
        }
        mAdId = ad.mId;
        try {
            // A malformed log extra string is printed and ignored.
            mLogExtra = new JSONObject(ad.mLogExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mPackageName = ad.mPackage;
        mAdEventHelper = new AdDownloadTracker(getContext(), ad);

        // Only AdModel ads get the download area and helper, and DetailAdModel hides that area;
        // any other subtype gets only the common fields and listeners.
        if (ad instanceof AdModel) {
            bindAdModel((AdModel)ad);
        } else if (ad instanceof DetailAdModel) {
            bindDetailModel((DetailAdModel)ad);
        }

        try {
            mLogExtra = new JSONObject(ad.mLogExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mPackageName = ad.mPackage;

        // The card and the title share one listener that starts a download or opens the ad, while
        // taps on the cover go to video playback.
        AdClickListener adClickListener = new AdClickListener(this, ad);
        setOnClickListener(adClickListener);
        mTitleView.setOnClickListener(adClickListener);
        mCoverView.setOnClickListener(new VideoPlayClickListener(this));
    }

    private void bindAdModel(AdModel adModel) {
        mDownloadArea.setVisibility(VISIBLE);
        // A new helper is built for each bound app ad.
        mAdHelper = new AppAdViewHolder(getContext(), adModel);

        // Taps on the progress button pause through the helper and track the current status.
        mProgressView.setOnClickListener(new DownloadClickListener(this));
        mNameView.setText(adModel.mAppName);
        mLabelView.setText(adModel.label);

        mHeight = computeHeight(adModel.imageWidth, adModel.imageHeight);
        // If computeHeight returned 0, mWidth keeps its earlier value, and setCoverSize leaves the
        // height alone.
        setCoverSize(mWidth, mHeight);
        mCoverImage.setUrl(adModel.coverUrl);
        mTitleView.setText(adModel.title);

        mVideoUrl = adModel.videoUrl;
        String durationStr = DurationUtils.formatDuration(adModel.duration);
        // A zero duration hides the badge instead of showing a formatted zero.
        if (adModel.duration == 0) {
            mDurationButton.setVisibility(GONE);
        }else{
            mDurationButton.setVisibility(VISIBLE);
            mDurationButton.setText(durationStr, true);
        }
    }

    private void bindDetailModel(DetailAdModel detailModel) {
        // Detail models carry no app to download, so the download area is hidden.
        mDownloadArea.setVisibility(GONE);
        mLabelView.setText(detailModel.label);

        mHeight = computeHeight(detailModel.imageWidth, detailModel.imageHeight);
        setCoverSize(mWidth, mHeight);
        mCoverImage.setUrl(detailModel.coverUrl);
        mTitleView.setText(detailModel.title);

        mVideoUrl = detailModel.videoUrl;
        String durationStr = DurationUtils.formatDuration(detailModel.duration);
        if (detailModel.duration == 0) {
            mDurationButton.setVisibility(GONE);
        }else{
            mDurationButton.setVisibility(VISIBLE);
            mDurationButton.setText(durationStr, true);
        }

    }

    @Override
    public void onNightModeChanged(boolean nightMode) {
        Resources resources = getResources();

        // One themed background serves both the card and the download area.
        int bgId = ThemeUtils.getResId(R.drawable.detail_ad_bg, nightMode);

        mNameView.setTextColor(resources.getColorStateList(R.color.ssxinzi1));
        mTitleView.setTextColor(resources.getColorStateList(R.color.ssxinzi8));

        mProgressView.refreshStyle();
        mDownloadArea.setBackgroundResource(bgId);
        setBackgroundResource(bgId);
        mCoverImage.setNightMode(nightMode);
    }

    /**
     * Only app ads react to a video timeout, by asking the helper to bind the app ad.
     */
    public void onVideoTimeout() {
        if (mAdHelper != null) {
            mAdHelper.bindAppAd();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view is registered as the helper's callback only while attached, and the
        // registration is cleared on detach.
        if (mAdHelper != null) {
            mAdHelper.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAdHelper != null) {
            mAdHelper.clearCallback();
        }
        // Leaving the window also ends any started playback.
        stopVideo();
    }

    void showMobileDialog() {
        AdDialog.AlertDialogBuilder builder = DialogFactory.createBuilder(getContext());
        // Without an article the group id is 0, and the dialog listeners then skip their events
        // because they require a positive id.
        long groupId = mArticle == null ? 0 : mArticle.mGroupId;
        builder.setMessage(R.string.video_mobile_play_dlg_content);
        builder.setPositiveButton(R.string.video_mobile_play, new ConfirmPlayListener(this, groupId));
        builder.setNegativeButton(R.string.video_mobile_stop, new CancelPlayListener(this, groupId));

        EventLogger.onEvent(getContext(), "video", "net_alert_show", groupId, mAdId);

        // Not cancelable, so the user must pick play or stop.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Does nothing without a controller; uses the URL and cover size stored at bind time.
     */
    void playVideo() {
        if (mVideoController != null) {
            mVideoController.playUrl(null, null, null, mAdId, mArticle,
                    mVideoUrl, 0, mWidth, mHeight,
                    null, 0L, null, false, null, this,
                    null);
        }
    }

    public void stopVideo() {
        // The player is released only once playback has started.
        if (mVideoController != null && mVideoController.isPlaybackStarted()) {
            mVideoController.releasePlayer();
        }
    }

    public void setArticle(Article article) {
        mArticle = article;
    }
}
