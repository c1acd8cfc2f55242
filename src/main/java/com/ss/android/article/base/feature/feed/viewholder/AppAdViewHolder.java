/*
 * Binds an app advertisement cell in the feed and keeps its download controls in step with the
 * download state. bindCommon takes the ad from cellRef.appAd and, for ad type 2, lays out a large
 * cover image, the bottom bar with the ad button and name label, and the click listeners. Item
 * clicks and action-button clicks both end in handleAdClick, which passes the ad, the current
 * downloadInfo and downloadListener to AdModel.handleDownloadClick. QueryDownloadInfoTask looks up
 * a download by URL in the background, then sets downloadInfo, registers downloadListener with
 * DownloadEventReporter and redraws the button and texts for that status. onRecycled cancels that
 * task and unregisters the listener.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feedlist.FeedAdapterCallback;
import com.ss.android.article.base.feature.model.AdModel;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.FeedTimer;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.download.DownloadEventListener;
import com.ss.android.download.DownloadEventReporter;
import com.ss.android.download.DownloadInfo;
import com.ss.android.download.DownloadManagerHelper;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.ripple.compat.ThemeUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This is CellViewHolder for Feed item
 * 
 */
public class AppAdViewHolder extends BaseAdViewHolder {

    /**
     * QueryDownloadInfoTask registers this with DownloadEventReporter under a record id, and
     * onRecycled removes it. handleAdClick passes it to handleDownloadClick only while downloads
     * are enabled.
     */
    public final DownloadProgressListener downloadListener = new DownloadProgressListener();

    /**
     * bindRootClick sets this on actionButton; each click calls handleAdClick(2).
     */
    final View.OnClickListener downloadClickListener = new DownloadClickListener(this);

    /**
     * bindRootClick sets this on pgcMoreButton; it opens the more panel for the bound ad.
     */
    private final View.OnClickListener moreClickListener = new MoreClickListener(this);

    /**
     * Null until bindCommon runs. getAdType, the click handlers and QueryDownloadInfoTask all read
     * it.
     */
    public AdModel ad;

    /**
     * Holds the download record last set by QueryDownloadInfoTask. It is null whenever the reset
     * branch ran: downloads off, no usable record, or an update available. Its id is the key used
     * to unregister downloadListener.
     */
    public DownloadInfo downloadInfo;

    /**
     * onRecycled cancels it if its status is not FINISHED, and updateViewsForStatus also returns
     * early once isCancelled is true.
     */
    public QueryDownloadInfoTask queryTask;

    /**
     * Download state views: the size/status row with its two texts, the inline description, the
     * app name label (which shows the percent in compact layout) and the action button with its
     * text. No layout provides them yet, so they stay null; the download updates that write them
     * run inside try blocks, and the other uses check for null.
     */
    public ViewGroup sizeLayout;
    public TextView sizeText;
    public TextView statusText;
    public TextView descriptionText;
    public TextView appNameLabel;
    public View actionButton;
    public TextView actionText;

    public AppAdViewHolder(Context context, FeedTimer feedTimer, FeedAdapterCallback adapterCallback,
            int adapterType, int adapterPosition, AtomicBoolean activeFlag, View convertView) {
        super(context, feedTimer, adapterCallback, adapterType, adapterPosition, activeFlag, convertView);
    }

    /**
     * Returns without touching any view when there is no cell, no ad, or the ad fails isValid.
     * super.bindCommon runs only after those checks pass.
     */
    @Override
    protected void bindCommon() {

        if (cellRef == null)
            return;

        // The ad is assigned before the validity check, so after a rejected ad getAdType still
        // reports that ad's type.
        ad = cellRef.appAd;

        if (ad == null || !ad.isValid())
            return;

        super.bindCommon();


        // only ad type 2 is bound as an app ad
        switch (ad.adType) {
            case 2:
                bindAppAdView();
                break;
        }

    }

    /**
     * Shows the cover layout and its top shadow and hides the title, the bottom shadow and the play
     * icon. Click listeners are attached last, after all views are bound.
     */
    private void bindAppAdView() {
        // hide bottom layout
        UIUtils.setViewVisibility(titleView, View.GONE);
        // Inflation comes before every view call in this method. coverLayout.setBackgroundColor,
        // and in bindAppName adButton.bindAd and pgcNameText.setText, run without null checks, so
        // those views must exist once these steps finish.
        inflateLargeImage();
        inflateVideoCover();
        inflateAdBottom();
        showLargeImage();
        bindCoverImage(ad.imageInfo);
        UIUtils.setViewVisibility(coverLayout, View.VISIBLE);
        UIUtils.setViewVisibility(coverTopShadow, View.VISIBLE);
        UIUtils.setViewVisibility(coverBottomShadow, View.GONE);
        UIUtils.setText(coverTitle, ad.description);
        UIUtils.setViewVisibility(coverPlayIcon, View.GONE);

        coverLayout.setBackgroundColor(ThemeUtils.getColor(context, R.color.transparent, false));
        // set app name
        bindAppName();

        // This runs last so the listeners land on views already bound above. This class's override
        // adds the action and more buttons after the base listeners.
        bindRootClick();
    }

    /**
     * The label text is actionLabel if set, else mAppName, else an empty string. The empty string
     * replaces any text left from an earlier binding. For example, an ad with no actionLabel and
     * mAppName "Foo" shows "Foo". The label is then made clickable and routed to
     * itemClickListener.
     */
    private void bindAppName() {
        UIUtils.setViewVisibility(adBottomLayout, View.VISIBLE);
        UIUtils.setViewVisibility(adButton, View.VISIBLE);
        UIUtils.setViewVisibility(adButtonLabel, View.VISIBLE);
        adButton.bindAd(ad);
        if (cellRef != null) {
            if (!StringUtils.isEmpty(ad.actionLabel)) {
                pgcNameText.setText(ad.actionLabel);
            } else if (!StringUtils.isEmpty(ad.mAppName)) {
                pgcNameText.setText(ad.mAppName);
            } else {
                pgcNameText.setText("");
            }
            ViewUtils.setTextClickable(pgcNameText);
            pgcNameText.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Acts only for app ads (type 2) whose cell has a positive refreshTime. adButtonLabel is
     * hidden only when adButton was visible, and only after resetting it.
     */
    private void hideDownloadViews() {
        if (cellRef.refreshTime > 0 && ad != null && ad.adType == 2) {
            UIUtils.setViewVisibility(adBottomLayout, View.GONE);
            UIUtils.setViewVisibility(coverLayout, View.GONE);
            // adButton is reset and its label hidden only if the button was showing, so an unbound
            // or already hidden button is left alone.
            if (adButton != null && adButton.getVisibility() == View.VISIBLE) {
                adButton.reset();
                UIUtils.setViewVisibility(adButtonLabel, View.GONE);
            }
        }
    }

    @Override
    protected void adjustCoverHeight() {
        // The height is left unchanged when there is no image view, no ad, no image info, or image
        // info that fails isValid.
        if (largeImage == null || ad == null)
            return;
        if (ad.imageInfo == null) {
            return;
        }
        if (ad.imageInfo.isValid()) {
            // This scales the image height to the screen width with integer math, multiplying
            // first. A 1080 screen and a 690x388 image give 1080 * 388 / 690 = 607.
            final int coverHeight = UIUtils.getScreenWidth(context) * ad.imageInfo.mHeight / ad.imageInfo.mWidth;
            setSize(largeImage, 0, coverHeight);
        }
    }

    /**
     * This builds the source and the label with two spaces between them. Only a source gives the
     * source plus two trailing spaces; only a label gives the label alone. The view is also hidden
     * when there is no ad or no descriptionText view.
     */
    void updateDescription() {
        // hidden in compact layout or when both label and source are empty
        if (ad != null && descriptionText != null && !shouldUseCompactLayout()
                && (!StringUtils.isEmpty(ad.label) || !StringUtils.isEmpty(ad.source))) {
            UIUtils.setViewVisibility(descriptionText, View.VISIBLE);
            String description = "";
            if (!StringUtils.isEmpty(ad.source)) {
                description = ad.source + "  ";
            }
            //if label not empty
            if (!StringUtils.isEmpty(ad.label)) {
                description += ad.label;
            }
            descriptionText.setText(description);
        } else {
            UIUtils.setViewVisibility(descriptionText, View.GONE);
        }
    }

    @Override
    protected int getAdType() {
        // Returns 0 when no ad has been assigned.
        return ad != null ? ad.adType : 0;
    }

    /**
     * An empty mAppName leaves whatever text the label already shows. The failed-status branch
     * calls this in compact layout.
     */
    void updateAppName() {
        if (ad != null && appNameLabel != null && !StringUtils.isEmpty(ad.mAppName)) {
            appNameLabel.setText(ad.mAppName);
        }
    }

    @Override
    public void onItemClick(View v) {
        // This passes 1, while DownloadClickListener passes 2. handleAdClick forwards the value
        // unchanged as the third argument of handleDownloadClick.
        handleAdClick(1);
    }

    /**
     * mClickTimeStamp is stamped before the download handling, and appData.lastClickTime after it.
     * With downloads disabled, null is passed for both the record and the listener, so no progress
     * listener goes along with the click.
     */
    void handleAdClick(int position) {
        if (ad == null) {
            return;
        }
        ad.mClickTimeStamp = System.currentTimeMillis();
        if (AppData.getInstance().isDownloadEnabled()){
            ad.handleDownloadClick(context, true, position, downloadInfo, downloadListener,
                    1);
        }
        else{
            ad.handleDownloadClick(context, true, position, null, null,
                    1);
        }
        appData.lastClickTime = System.currentTimeMillis();
    }

    @Override
    protected void bindRootClick() {
        // Base listeners are set first, then the action and more buttons are added.
        super.bindRootClick();
        setClick(actionButton, downloadClickListener);
        setClick(pgcMoreButton, moreClickListener);
    }

    /**
     * Relays download events for this holder. setDownloadId only stores the id. Each status event
     * is handed to AppAdStatusUpdater through the handler from BaseApplication.getMainHandler, and
     * segmentIndex is dropped.
     */
    class DownloadProgressListener implements DownloadEventListener {

        final AppAdViewHolder holder = AppAdViewHolder.this;

        long downloadId;

        @Override
        public void setDownloadId(long downloadId) {
            this.downloadId = downloadId;
        }

        @Override
        public void onDownloadStatusChanged(final DownloadInfo downloadInfo, final int status, final long downloadedBytes,
                final long totalBytes, final long segmentIndex) {
            // The updater takes downloadedBytes before totalBytes, the same order as the callback's
            // parameters.
            BaseApplication.getMainHandler().post(new AppAdStatusUpdater(this, downloadInfo, status, downloadedBytes, totalBytes));
        }
    }



    /**
     * In compact layout colorRes is ignored: the text gets the fixed open-creativity color state
     * list at 17sp. Otherwise colorRes, resolved for day or night mode by ThemeUtils, is applied
     * at 12sp.
     */
    void setButtonTextColor(int colorRes) {
        if (shouldUseCompactLayout()) {
            actionText.setTextColor(resources.getColorStateList(ThemeUtils.getResId(R.color.ad_action_btn_open_creativity_bg, appData.isNightMode())));
            actionText.setTextSize(17f);
        } else {
            actionText.setTextColor(resources.getColor(ThemeUtils.getResId(colorRes, appData.isNightMode())));
            actionText.setTextSize(12f);
        }
    }

    /**
     * Always false in this class, so each compact-layout branch in this file runs only in a
     * subclass that overrides it.
     */
    protected boolean shouldUseCompactLayout(){
        return false;
    }

    /**
     * All view access goes through host. The lookup runs in doInBackground and the view update
     * runs in onPostExecute, which AsyncTask calls on the UI thread.
     */
    public class QueryDownloadInfoTask extends AsyncTask<String, Void, DownloadInfo> {

        AppAdViewHolder host;

        @Override
        protected DownloadInfo doInBackground(String... params) {
            return queryDownloadInfo(params);
        }

        @Override
        protected void onPostExecute(DownloadInfo result) {
            updateViewsForStatus(result);
        }

        /**
         * Returns null when params is null, its first URL is empty, or host has no context.
         * Otherwise it returns DownloadManagerHelper's record for that URL, which may itself be
         * null, and logs the record's id and file name when one is found.
         */
        protected DownloadInfo queryDownloadInfo(String... params) {
            DownloadInfo result;
            if (null != params && (params.length < 1 || !TextUtils.isEmpty(params[0])) && host.context != null) {
                String url = params[0];
                result = DownloadManagerHelper.getInstance(host.context).queryDownloadInfo(url);
                if (result != null) {
                    Logger.d("AppAdViewHolder queryDownloadInfo", "result.id = " + result.id + " url = " + url +
                            " fileName = " + result.fileName);
                }
            } else {
                result = null;
            }
            return result;
        }


        /**
         * Chooses between two states. With no usable download, or when an update is reported, the
         * button is reset to download or update. Otherwise the record is adopted and the views
         * show its status.
         */
        protected void updateViewsForStatus(DownloadInfo result){
            super.onPostExecute(result);
            // Stops here once onRecycled has cancelled the task, so a recycled holder's views are
            // not written with a stale result.
            if (isCancelled()){
                return;
            }
            // Computed before the branch because it decides both whether to reset and which label
            // the reset shows.
            boolean localVersionIsHigher = UrlOpener.isUpdateAvailable(host.context, host.ad.mVersionCode, host.ad.mPackage);
            try{
                // The reset branch covers downloads disabled, no record, an id of -1 or below, a
                // record DownloadManagerHelper deems invalid, or an available update.
                if (!AppData.getInstance().isDownloadEnabled() || result == null || result.id <= -1 ||
                        DownloadManagerHelper.getInstance(host.context).isDownloadInvalid(result) || localVersionIsHigher){
                    // The listener is removed from the previous record before that record is
                    // dropped, so its events stop reaching this holder.
                    if (host.downloadInfo != null){
                        DownloadEventReporter.getInstance(host.context).removeListener(host.downloadInfo.id, host.downloadListener);
                    }
                    host.downloadInfo = null;
                    host.actionText.setText(host.resources.getString(localVersionIsHigher ? R.string.feed_appad_update : R.string.feed_appad_download));
                    if (host.shouldUseCompactLayout()){
                        UIUtils.setViewBackground(host.actionButton , ThemeUtils.getResId(R.color.transparent, host.appData.isNightMode()));
                    }else{
                        host.actionButton.setBackgroundResource(ThemeUtils.getResId(R.drawable.ad_action_btn_begin_bg, host.appData.isNightMode()));
                    }
                    host.setButtonTextColor(R.color.ad_action_btn_begin_text_color);
                    host.sizeLayout.setVisibility(View.GONE);
                    host.progressBar.setVisibility(View.GONE);
                    // The description is hidden first, then updateDescription shows it again if
                    // the ad has a source or label, so ad text replaces download text.
                    host.descriptionText.setVisibility(View.GONE);
                    host.updateDescription();

                }
                else{
                    if (result != null){
                        Logger.d("AppAdViewHolder QueryDownloadInfoTask", "result.id = " + result.id + " fileName = " + result.fileName);
                        // The listener is keyed by the record id and carries the ad id, the value
                        // 1 and the ad's log extra.
                        DownloadEventReporter.getInstance(host.context).addListener(
                                result.id, host.downloadListener, String.valueOf(host.ad.mId), 1, host.ad.mLogExtra);
                    }
                    host.downloadInfo = result;
                    host.descriptionText.setVisibility(View.GONE);
                    // The size row and progress bar start visible outside compact layout. The
                    // successful and failed cases hide them again and show the description
                    // instead.
                    host.sizeLayout.setVisibility(host.shouldUseCompactLayout() ? View.GONE : View.VISIBLE);
                    host.progressBar.setVisibility(host.shouldUseCompactLayout() ? View.GONE : View.VISIBLE);
                    String sizeStr = null;
                    String statusStr = null;
                    String actionStr = null;
                    // Each case fills sizeStr, statusStr and actionStr and styles the button. The
                    // code after the switch writes those strings according to which row stayed
                    // visible.
                    switch (result.status) {
                        case DownloadManager.STATUS_PAUSED: {
                            sizeStr = StringUtils.bytesToHuman(result.downloadedBytes) + "/"
                                    + StringUtils.bytesToHuman(result.totalBytes);
                            // The percent is computed by multiplying before dividing and falls
                            // back to 0 for an unknown total. For example, 3,145,728 of 10,485,760
                            // bytes gives 314,572,800 / 10,485,760 = 30.
                            int percent = result.totalBytes > 0
                                    ? (int) (result.downloadedBytes * 100 / result.totalBytes) : 0;
                            statusStr = host.resources.getString(R.string.feed_appad_pause);
                            actionStr = host.resources.getString(R.string.feed_appad_resume);
                            UIUtils.setViewBackground(host.actionButton , ThemeUtils.getResId(R.color.transparent, host.appData.isNightMode()));
                            host.setButtonTextColor(R.color.ssxinzi8);
                            if (host.shouldUseCompactLayout()){
                                // In compact layout the size row is hidden, so the percent goes
                                // into the app name label after the paused prefix string.
                                host.appNameLabel.setText(host.resources.getString(R.string.feed_appad_pause_dot) + String.valueOf(percent) + "%");
                            }
                            break;
                        }
                        case DownloadManager.STATUS_PENDING:
                        case DownloadManager.STATUS_RUNNING: {
                            sizeStr = StringUtils.bytesToHuman(result.downloadedBytes) + "/" + StringUtils.bytesToHuman(result.totalBytes);
                            int percent = result.totalBytes > 0
                                    ? (int) (result.downloadedBytes * 100 / result.totalBytes) : 0;
                            statusStr = host.resources.getString(R.string.feed_appad_downloading);
                            actionStr = host.resources.getString(R.string.feed_appad_pause);
                            UIUtils.setViewBackground(host.actionButton , ThemeUtils.getResId(R.color.transparent, host.appData.isNightMode()));
                            host.setButtonTextColor(R.color.ssxinzi8);
                            if (host.shouldUseCompactLayout()){
                                host.appNameLabel.setText(host.resources.getString(R.string.feed_appad_downloading_dot) + String.valueOf(percent) + "%");
                            }
                            DownloadEventReporter.getInstance(host.context).addListener(
                                    result.id, host.downloadListener, String.valueOf(host.ad.mId), 1, host.ad.mLogExtra);
                            break;
                        }
                        case DownloadManager.STATUS_SUCCESSFUL:
                            // IntentUtils.isApkInstalled on the record's fileName decides between
                            // the open label and the complete label.
                            if (IntentUtils.isApkInstalled(host.context, result.fileName)) {
                                actionStr = host.resources.getString(R.string.feed_appad_open);
                            } else {
                                actionStr = host.resources.getString(R.string.feed_appad_action_complete);
                            }
                            host.setButtonTextColor(R.color.ad_action_btn_open_text_color);
                            if (host.shouldUseCompactLayout()){
                                UIUtils.setViewBackground(host.actionButton , ThemeUtils.getResId(R.color.transparent, host.appData.isNightMode()));
                            }else{
                                UIUtils.setViewBackground(host.actionButton , ThemeUtils.getResId(R.drawable.ad_action_btn_open_bg, host.appData.isNightMode()));
                            }

                            // Outside compact layout the finished state goes to the description
                            // line, not the size row, and sizeStr holds only the downloaded size.
                            host.descriptionText.setVisibility(host.shouldUseCompactLayout() ? View.GONE : View.VISIBLE);
                            host.sizeLayout.setVisibility(View.GONE);
                            host.progressBar.setVisibility(View.GONE);
                            sizeStr = StringUtils.bytesToHuman(result.downloadedBytes);
                            statusStr = host.resources.getString(R.string.feed_appad_complete);
                            if (host.ad != null && host.appNameLabel != null && !StringUtils.isEmpty(host.ad.mAppName)) {
                                host.appNameLabel.setText(host.ad.mAppName);
                            }
                            break;
                        case DownloadManager.STATUS_FAILED:
                            host.descriptionText.setVisibility(host.shouldUseCompactLayout()? View.GONE : View.VISIBLE);
                            host.progressBar.setVisibility(View.GONE);
                            host.sizeLayout.setVisibility(View.GONE);
                            // A failed download reports its total size, shown with the fail status
                            // in the description line.
                            sizeStr = StringUtils.bytesToHuman(result.totalBytes);
                            statusStr = host.resources.getString(R.string.feed_appad_fail);
                            actionStr = host.resources.getString(R.string.feed_appad_restart);
                            if (host.shouldUseCompactLayout()){
                                UIUtils.setViewBackground(host.actionButton , ThemeUtils.getResId(R.color.transparent, host.appData.isNightMode()));
                            }else{
                                UIUtils.setViewBackground(host.actionButton , ThemeUtils.getResId(R.drawable.ad_action_btn_running_bg, host.appData.isNightMode()));
                            }

                            if (host.shouldUseCompactLayout()){
                                host.updateAppName();
                                if (host.ad != null && host.appNameLabel != null && !StringUtils.isEmpty(host.ad.mAppName)) {
                                    host.appNameLabel.setText(host.ad.mAppName);
                                }
                            }
                            host.setButtonTextColor(R.color.ad_action_btn_running_text_color);
                            break;
                        default:
                            break;
                    }
                    // The progress bar is set even when hidden; a total of 0 or less gives 0.
                    if (result.totalBytes > 0) {
                        int percent = (int) (result.downloadedBytes * 100 / result.totalBytes);
                        host.progressBar.setProgress(percent);
                    } else {
                        host.progressBar.setProgress(0);
                    }
                    // Compact layout always writes actionStr, even the null left by an unlisted
                    // status. It hides both text rows, so the two blocks below are skipped.
                    if (host.shouldUseCompactLayout()){
                        host.actionText.setText(actionStr);
                        UIUtils.setViewVisibility(host.sizeLayout, View.GONE);
                        UIUtils.setViewVisibility(host.descriptionText, View.GONE);
                    }
                    // Only the paused, pending and running cases, plus unlisted statuses, leave
                    // the size row visible. Empty strings keep the previous text.
                    if (host.sizeLayout.getVisibility() == View.VISIBLE) {
                        if (!StringUtils.isEmpty(sizeStr)) {
                            host.sizeText.setText(sizeStr);
                        }
                        if (!StringUtils.isEmpty(statusStr)) {
                            host.statusText.setText(statusStr);
                        }
                        if (!StringUtils.isEmpty(actionStr)) {
                            host.actionText.setText(actionStr);
                        }
                    }
                    // Successful and failed records outside compact layout land here. For example,
                    // the successful case writes the downloaded size, two spaces, then the
                    // complete string.
                    if (host.descriptionText.getVisibility() == View.VISIBLE) {
                        if (!StringUtils.isEmpty(sizeStr) && !StringUtils.isEmpty(statusStr)) {
                            host.descriptionText.setText(sizeStr + "  " + statusStr);
                        }
                        if (!StringUtils.isEmpty(actionStr)) {
                            host.actionText.setText(actionStr);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels an unfinished lookup and unregisters downloadListener from the current record,
     * swallowing any exception. It then hides the size row and, for app ads with a positive
     * refreshTime, the download views. downloadInfo itself is kept.
     */
    @Override
    public void onRecycled() {
        super.onRecycled();
        try {
            if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
                queryTask.cancel(true);
            }
            if (downloadListener != null && downloadInfo != null) {
                DownloadEventReporter.getInstance(context).removeListener(downloadInfo.id, downloadListener);

            }
        } catch (Exception e) {

        }
        UIUtils.setViewVisibility(sizeLayout, View.GONE);
        hideDownloadViews();
    }

    /**
     * Looks up the record by id and reads COLUMN_REASON only when COLUMN_STATUS is STATUS_FAILED;
     * any other status, or an empty cursor, leaves -1. The cursor is closed in finally even if
     * reading throws.
     */
    public String getDownloadErrorName(long mDownloadId) {
        DownloadManagerHelper.Query query = new DownloadManagerHelper.Query();
        query.setIds(new long[]{mDownloadId});
        Cursor c = DownloadManagerHelper.getInstance(context).query(query);
        int errorId = -1;
        try {
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_FAILED) {
                    errorId = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                }
            }
        } finally {
            c.close();
        }
        String errorString = "";
        switch (errorId) {
            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                errorString = "ERROR_FILE_ALREADY_EXISTS";
                break;
            case DownloadManager.ERROR_CANNOT_RESUME:
                errorString = "ERROR_CANNOT_RESUME";
                break;
            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                errorString = "ERROR_DEVICE_NOT_FOUND";
                break;
            case DownloadManager.ERROR_FILE_ERROR:
                errorString = "ERROR_FILE_ERROR";
                break;
            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                errorString = "ERROR_HTTP_DATA_ERROR";
                break;
            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                errorString = "ERROR_INSUFFICIENT_SPACE";
                break;
            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                errorString = "ERROR_TOO_MANY_REDIRECTS";
                break;
            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                errorString = "ERROR_UNHANDLED_HTTP_CODE";
                break;
            case DownloadManager.ERROR_UNKNOWN:
                errorString = "ERROR_UNKNOWN";
                break;
            case 1010:
                errorString = "ERROR_BLOCKED";
                break;
            // Codes without a name are returned as decimal text, so a record that did not fail
            // yields "-1" and reason 404 yields "404".
            default:
                errorString = errorId + "";
                break;
        }
        return errorString;
    }


}
