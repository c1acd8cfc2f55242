/*
 * Shows a small-picture ad on the detail page with a text download button and a source line that
 * shows either the download percentage or the app name. bindAd gives a download-type AdModel an
 * AppAdViewHolder and a visible button, while a DetailAdModel or any other ad gets the button
 * hidden. While the view is attached it is the holder's callback. The query result is rendered by
 * onDownloadStatusChanged, and later events by SmallPicProgressUpdater posted to the UI thread.
 * downloadStatus, appName and the label views are shared with those helpers and the click
 * listeners.
 */
package com.ss.android.article.base.feature.detail2.ad.video;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.detail.model.DetailAdModel;
import com.ss.android.article.base.feature.detail2.ad.AdDownloadTracker;
import com.ss.android.article.base.feature.detail2.ad.holder.AppAdViewHolder;
import com.ss.android.article.base.feature.detail2.widget.ad.BaseAdView;
import com.ss.android.article.base.feature.model.AdModel;
import com.ss.android.article.base.ui.EllipsisTextView;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.download.DownloadInfo;
import com.ss.android.image.Image;
import com.ss.android.ripple.compat.ThemeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情页的小图广告的布局
 */
public class SmallPicAdView extends BaseAdView implements DownloadProgressCallback {

    private NightModeAsyncImageView picView;

    private EllipsisTextView titleView;
    /**
     * Package-visible, like several fields below, for the updater and click listeners.
     */
    TextView sourceView;
    TextView downloadButton;
    String packageName;
    AppAdViewHolder holder;
    AdDownloadTracker downloadTracker;

    private TextView labelView;
    private long adId;
    private JSONObject logExtra;

    /**
     * Last computed image size; a zero-sized image keeps the earlier values, and 0 makes
     * setImageSize leave the layout size.
     */
    private int imageWidth;
    private int imageHeight;

    /**
     * Last state code sent to the tracker; starts at 1, and 32 marks a finished download whose
     * package is installed.
     */
    int downloadStatus = 1;
    /**
     * Shown as the source once a download finishes; empty until an AdModel is bound.
     */
    String appName = "";

    public SmallPicAdView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setBackgroundResource(R.drawable.detail_ad_bg);

        picView = (NightModeAsyncImageView) findViewById(R.id.ad_pic);
        sourceView = (TextView) findViewById(R.id.ad_tv_source);
        titleView = (EllipsisTextView) findViewById(R.id.ad_tv_title);
        labelView = (TextView) findViewById(R.id.ad_tv_label);
        downloadButton = (TextView) findViewById(R.id.ad_tv_download);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.new_detail_ad_small_pic;
    }

    /**
     * 宽或高不大于0时保持原值
     */
    public void setImageSize(int width, int height) {
        ViewGroup.LayoutParams params = picView.getLayoutParams();
        if (params != null) {
            if (width > 0) {
                params.width = width;
            }

            if (height > 0) {
                params.height = height;
            }
            picView.setLayoutParams(params);
        }
    }

    private void computeImageSize(final int width, final int height) {

        // A zero width or height skips the update, so both fields keep the previous bind's values,
        // which are 0 on the first bind.
        if (width != 0 && height != 0) {
            //图片宽度为屏幕宽度减去72像素后的三分之一，高度按原图比例计算
            int maxImageWidth = (getResources().getDisplayMetrics().widthPixels - ((12 + 12) * 3)) / 3;
            this.imageWidth = maxImageWidth;
            // Example: a 1080 px screen gives (1080-72)/3 = 336, and a 228x150 image then gets
            // 336*150/228 = 221 after truncation.
            this.imageHeight = (int) ((double) maxImageWidth * height / width);
        }

    }

    public void setAdImage(Image image) {
        picView.setImage(image);
    }

    @Override
    public void onDownloadProgress(final DownloadInfo value, final int status, final long totalBytes,
                                   final long currentBytes) {
        // Posted to the UI thread; the updater takes currentBytes before totalBytes, the reverse
        // of this method's parameters.
        post(new SmallPicProgressUpdater(this, currentBytes, totalBytes, status, value));
    }

    /**
     * 处理下载状态变化回调
     */
    @Override
    public void onDownloadStatusChanged(DownloadInfo downloadShortInfo) {
        // Both labels start from defaults, an empty button and a 0% downloading source, and keep
        // them for any status not listed.
        String buttonLabel = "";
        String sourceLabel = getContext().getString(R.string.detail_appad_smallpic_source_downloading, 0);
        DownloadInfo info = downloadShortInfo;
        // Whole percent by truncation, e.g. 3,000,000 of 12,000,000 bytes gives 25; a zero total
        // makes the double NaN or infinite, which the int cast turns into 0 or Integer.MAX_VALUE.
        int percent = (int) ((double) info.downloaded / info.total * 100);
        downloadStatus = info.status;
        switch (downloadStatus) {
            case 1:
            case 2:
                buttonLabel = getContext().getString(R.string.detail_appad_smallpic_pause);
                sourceLabel = getContext().getString(R.string.detail_appad_smallpic_source_downloading, percent);
                break;
            case 4:
                buttonLabel = getResources().getString(R.string.detail_appad_smallpic_resume);
                sourceLabel = getContext().getString(R.string.detail_appad_smallpic_source_pausing, percent);
                break;
            case 16:
                buttonLabel = getResources().getString(R.string.detail_appad_smallpic_download_failed);
                sourceLabel = getContext().getString(R.string.detail_appad_smallpic_download_failed);
                break;
            case 8:
                // A finished download is stored as 32 when its package is already installed; in
                // both cases the source shows the app name.
                if (IntentUtils.isPackageInstalled(getContext(), packageName)) {
                    downloadStatus = 32;
                    buttonLabel = getContext().getString(R.string.detail_appad_smallpic_installed);
                } else {
                    buttonLabel = getContext().getString(R.string.detail_appad_smallpic_download_finished);
                }
                sourceLabel = appName;
                break;
            default:
                break;
        }

        // The tracker is called for every record, including unlisted codes.
        downloadTracker.trackStatus("detail_download_ad", downloadStatus);
        sourceView.setText(sourceLabel);
        downloadButton.setText(buttonLabel);
    }

    @Override
    public void onNightModeChanged(boolean nightModeEnabled) {
        Resources res = getResources();
        setBackgroundResource(ThemeUtils.getResId(R.drawable.detail_ad_bg, nightModeEnabled));
        sourceView.setTextColor(res.getColorStateList(R.color.ssxinheihui3));
        labelView.setTextColor(res.getColorStateList(R.color.ssxinzi8));

        titleView.setTextColor(res.getColorStateList(R.color.ssxinzi1));
        downloadButton.setTextColor(res.getColorStateList(R.color.ssxinzi5));
        // Swaps in the themed button icon; the zeros leave the other three sides without a
        // drawable.
        downloadButton.setCompoundDrawablesWithIntrinsicBounds(
                ThemeUtils.getResId(R.drawable.download_ad_details, nightModeEnabled), 0, 0, 0
        );
        picView.setNightMode(nightModeEnabled);
    }

    /**
     * Queries the download state again through the holder; nothing happens without a holder or a
     * callback.
     */
    public void refreshAppAd() {
        if (holder != null) {
            holder.bindAppAd();
        }
    }

    public void bindAd(BaseAd ad) {
        if (ad == null) {
            return;
        }

        adId = ad.mId;
        try {
            // A bad mLogExtra string is printed and logExtra keeps its previous value.
            logExtra = new JSONObject(ad.mLogExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        packageName = ad.mPackage;
        // Created before any click listener, so each finds it set.
        downloadTracker = new AdDownloadTracker(getContext(), ad);
        if (ad instanceof AdModel) { //下载类广告
            bindAppAd((AdModel) ad);
        } else if (ad instanceof DetailAdModel) {
            bindDetailAd((DetailAdModel) ad);
        } else {
            // Ads of neither type get no download button but stay clickable through the listener
            // below.
            downloadButton.setVisibility(GONE);
        }

        setOnClickListener(new SmallPicClickListener(this, ad));
    }

    private void bindAppAd(AdModel ad) {
        // Replaces any earlier holder; the new one receives a callback only on the next attach.
        holder = new AppAdViewHolder(getContext(), ad);
        downloadButton.setVisibility(VISIBLE);
        labelView.setText(ad.label);
        downloadButton.setText(ad.mButton_text);
        appName = ad.mAppName;
        titleView.setText(ad.description);
        sourceView.setText(appName);

        downloadButton.setOnClickListener(new SmallPicDownloadClickListener(this));

        if (ad.image != null) {
            computeImageSize(ad.image.mWidth, ad.image.mHeight);
            setImageSize(imageWidth, imageHeight);
            setAdImage(ImageUtils.buildImage(ad.image));
        }
    }

    /**
     * Detail ads carry their own size and image URL and never show the download button.
     */
    private void bindDetailAd(DetailAdModel ad) {
        sourceView.setText(ad.source);
        labelView.setText(ad.label);
        computeImageSize(ad.width, ad.height);
        setImageSize(imageWidth, imageHeight);

        picView.setUrl(ad.imageUrl);

        titleView.setText(ad.title);
        downloadButton.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (holder != null) {
            // Starts the first download-state query through bindAppAd.
            holder.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (holder != null) {
            // Results and events that arrive while the view is detached are dropped.
            holder.clearCallback();
        }
    }
}
