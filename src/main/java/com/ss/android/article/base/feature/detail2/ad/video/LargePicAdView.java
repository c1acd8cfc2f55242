/*
 * Shows a large-picture ad on the detail page and, for a download-type ad, a progress button that
 * follows the download. bindAd fills the views and creates an AppAdViewHolder for an AdModel.
 * Attaching to the window gives this view to the holder as its callback, and detaching removes it.
 * The holder's query result updates the button directly, while progress events are posted as
 * LargePicProgressUpdater runs to the UI thread. downloadStatus keeps the last state either path
 * derived and is reported through AdDownloadTracker, and the click listeners start or pause the
 * download through the same holder.
 */
package com.ss.android.article.base.feature.detail2.ad.video;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.detail.model.DetailAdModel;
import com.ss.android.article.base.feature.detail2.ad.AdDownloadTracker;
import com.ss.android.article.base.feature.detail2.ad.holder.AppAdViewHolder;
import com.ss.android.article.base.feature.detail2.widget.ProgressTextView;
import com.ss.android.article.base.feature.detail2.widget.ad.BaseAdView;
import com.ss.android.article.base.feature.model.AdModel;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.download.DownloadInfo;
import com.ss.android.image.Image;
import com.ss.android.ripple.compat.ThemeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情页的大图广告的布局
 */
public class LargePicAdView extends BaseAdView implements DownloadProgressCallback {

    private NightModeAsyncImageView adImage;
    private TextView nameView;
    private TextView infoView;
    /**
     * Package-visible so the click and progress helpers can change it; hidden until bindAppAd
     * runs.
     */
    ProgressTextView downloadButton;
    private TextView labelView;
    private View downloadArea;

    /**
     * Width from the last image-size computation, reused as the image width; stays 0 until an
     * image with non-zero size is bound.
     */
    private int contentWidth;
    private int contentHeight;
    private long adId;
    private JSONObject logExtra;
    /**
     * Non-null only after an AdModel is bound; whether it is set decides if a click starts a
     * download or opens the ad URL.
     */
    AppAdViewHolder holder;
    String packageName;

    AdDownloadTracker downloadTracker;
    /**
     * Last state code sent to the tracker; starts at 1 and becomes 32 when a finished download's
     * package is already installed.
     */
    int downloadStatus = 1;

    public LargePicAdView(Context context) {
        super(context);
    }


    @Override
    protected void initViews() {
        super.initViews();
        setBackgroundResource(R.drawable.detail_ad_bg);

        adImage = ((NightModeAsyncImageView) findViewById(R.id.ad_pic));
        nameView = (TextView) findViewById(R.id.ad_tv_name);
        infoView = (TextView) findViewById(R.id.ad_tv_info);
        downloadButton = (ProgressTextView) findViewById(R.id.ad_tv_download);
        downloadButton.setVisibility(GONE);
        labelView = (TextView) findViewById(R.id.ad_label_info);
        downloadArea = findViewById(R.id.download_area);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.new_detail_ad_large_pic;
    }

    /**
     * 宽或高不大于0时保持原值
     */
    public void setImageSize(int width, int height) {
        ViewGroup.LayoutParams params = adImage.getLayoutParams();
        if (params != null) {
            if (width > 0) {
                params.width = width;
            }

            if (height > 0) {
                params.height = height;
            }
            adImage.setLayoutParams(params);
        }
    }

    /**
     * Scales the image to the screen width minus the padding on both sides, keeps its aspect
     * ratio, and stores that width in contentWidth. Example: a 1080 px screen with 15.5 px padding
     * cut to 15 gives width 1050, and a 640x360 image then gets 1050*360/640 = 590 by integer
     * division. A zero width or height returns 0 and leaves contentWidth unchanged, so
     * setImageSize keeps the layout's own height.
     */
    private int computeImageHeight(final int width, final int height) {
        int result = 0;
        if (width != 0 && height != 0) {
            //内容区域两边的padding
            float padding = getResources().getDimension(R.dimen.detail_ad_layout_padding);
            contentWidth = getResources().getDisplayMetrics().widthPixels - ((int) padding) * 2;
            result = contentWidth * height / width;
        }
        return result;
    }

    public void setAdImage(Image image) {
        adImage.setImage(image);
    }

    @Override
    public void onDownloadProgress(final DownloadInfo value, final int status, final long totalBytes,
                                   final long currentBytes) {
        // Posted to run on the UI thread; the updater takes currentBytes before totalBytes.
        post(new LargePicProgressUpdater(this, currentBytes, totalBytes, status, value));
    }


    @Override
    public void onDownloadStatusChanged(DownloadInfo downloadShortInfo) {
        DownloadInfo info = downloadShortInfo;
        // Float division, so a zero total gives NaN or infinity instead of an exception; 3,000,000
        // of 12,000,000 bytes gives 0.25.
        float percent = (float) info.downloaded / info.total;
        // The record's own code is kept, then replaced by 32 when the finished package is
        // installed; unlisted codes leave the button as it was but are still tracked.
        downloadStatus = info.status;
        switch (info.status) {
            case 1:
            case 2:
                downloadButton.setStatus(ProgressTextView.Status.DOWNLOADING);
                downloadButton.setProgress(percent);
                break;
            case 4:
                downloadButton.setStatus(ProgressTextView.Status.PAUSING);
                downloadButton.setProgress(percent);
                break;
            case 8:
                if (IntentUtils.isPackageInstalled(getContext(), packageName)) {
                    downloadButton.setStatus(ProgressTextView.Status.FINISH_OPEN);
                    downloadStatus = 32;
                } else {
                    downloadButton.setStatus(ProgressTextView.Status.FINISH_INSTALL);
                }
                break;
            case 16:
                downloadButton.setStatus(ProgressTextView.Status.FAILURE);
                break;
        }

        downloadTracker.trackStatus("detail_download_ad", downloadStatus);
    }

    @Override
    public void onNightModeChanged(boolean nightModeEnabled) {
        Resources res = getResources();
        nameView.setTextColor(res.getColorStateList(R.color.ssxinzi1));
        infoView.setTextColor(res.getColorStateList(R.color.ssxinheihui3));
        labelView.setTextColor(res.getColorStateList(R.color.ssxinzi8));

        // The same themed background goes on the whole view and on the download area.
        int bgId = ThemeUtils.getResId(R.drawable.detail_ad_bg, nightModeEnabled);
        setBackgroundResource(bgId);
        downloadArea.setBackgroundResource(bgId);

        downloadButton.refreshStyle();
        adImage.setNightMode(nightModeEnabled);
    }


    /**
     * Queries the download state again through the holder; nothing happens while there is no
     * holder or no callback, because bindAppAd then returns early.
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
            // An unparseable mLogExtra is printed and leaves logExtra as it was.
            logExtra = new JSONObject(ad.mLogExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        packageName = ad.mPackage;
        // Created before the click listeners, so each of them finds it set.
        downloadTracker = new AdDownloadTracker(getContext(), ad);
        if (ad instanceof AdModel) { //下载类广告
            bindAppAd((AdModel) ad);
        } else if (ad instanceof DetailAdModel) {
            bindDetailAd((DetailAdModel) ad);
        }

        // The whole view is clickable for every ad type; LargePicClickListener chooses between
        // download and URL.
        setOnClickListener(new LargePicClickListener(this, ad));

    }

    private void bindAppAd(AdModel ad) {
        // A new holder replaces any earlier one and gets a callback only on the next attach, so
        // binding must happen before the view is attached.
        holder = new AppAdViewHolder(getContext(), ad);
        downloadButton.setVisibility(VISIBLE);
        infoView.setText(ad.description);

        downloadButton.setOnClickListener(new LargePicDownloadClickListener(this));
        nameView.setText(ad.mAppName);

        if (ad.image != null) {
            //有图片，每次bind时重新计算contentHeight
            contentHeight = computeImageHeight(ad.image.mWidth, ad.image.mHeight);
            // contentWidth was just set by computeImageHeight; after a zero image dimension both
            // values may be 0, and the layout keeps its sizes.
            setImageSize(contentWidth, contentHeight);
            setAdImage(ImageUtils.buildImage(ad.image));
        }
    }

    private void bindDetailAd(DetailAdModel ad) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (holder != null) {
            // setCallback also triggers the first download-state query.
            holder.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (holder != null) {
            // With the callback cleared, query results and download events for this view are
            // dropped until it is attached again.
            holder.clearCallback();
        }
    }
}
