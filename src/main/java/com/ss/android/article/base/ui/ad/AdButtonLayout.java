/*
 * Renders an ad call-to-action button for three ad types, "app" for downloads, "action" for phone
 * calls and "web" for landing pages, and reports show and click events. Callers bind a cell or ad
 * through bindData or bindAd, which normalizes it into a FeedAdModel and sets the label and icon.
 * For app ads it then starts an asynchronous download-info query whose result, back on the main
 * thread, picks the label and progress and registers a status listener. Other types show their
 * state directly. reset logs the end of the showing, cancels a pending query and detaches the
 * listener, and subclasses override the layout id, sizing, progress display and isFeedAd.
 */
package com.ss.android.article.base.ui.ad;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.concurrent.AsyncTaskExecutor;
import com.ss.android.ad.model.AdClickHandler;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.AdModel;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.FeedAdModel;
import com.ss.android.article.base.feature.model.PhoneActionItem;
import com.ss.android.article.base.feature.video.VideoController;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.download.DownloadEventListener;
import com.ss.android.download.DownloadEventReporter;
import com.ss.android.download.DownloadInfo;
import com.ss.android.download.DownloadManagerHelper;
import com.ss.android.newmedia.browser.AdDownloadHelper;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.ripple.compat.ThemeUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 广告按钮：下载应用、拨打电话或打开网页。
 */
public class AdButtonLayout extends RelativeLayout {

    protected boolean isTracking = false;

    /**
     * 广告按钮内容
     */
    protected RelativeLayout contentView = null;

    /**
     * 广告进度条
     */
    protected ProgressBar progressBar = null;

    /**
     * 广告文本
     */
    protected TextView buttonText = null;

    /**
     * 广告进度文本
     */
    protected TextView progressText = null;

    /**
     * 广告图标
     */
    protected ImageView iconView = null;

    /**
     * 是否显示进度
     */
    protected boolean progressVisible = false;

    /**
     * Context passed at construction; used for inflation, resources, logging and the download
     * helpers.
     */
    protected Context context;
    /**
     * Optional context set through setContextRef; getDisplayContext prefers it while it is still
     * alive, for dialing, opening URLs and handling download clicks.
     */
    protected WeakReference<Context> contextRef;

    /**
     * Normalized model of the bound ad; labels, click dispatch and event names all branch on its
     * mType being "app", "action" or "web".
     */
    public FeedAdModel adModel;

    /**
     * Pending download-info query; replaced by startQueryDownload and cancelled by
     * cancelDownloadQuery.
     */
    private QueryDownloadInfoTask queryTask;
    /**
     * Download record that downloadListener is registered for; its id is what cancelDownloadQuery
     * and the query result use to detach the listener, and it is passed to the download click
     * handler.
     */
    DownloadInfo downloadInfo;
    final DownloadStatusListener downloadListener = new DownloadStatusListener();
    /**
     * Set when an app button is clicked while its label reads the open text; isClickCooldownOver
     * and logCardShow compare against it with a 1000 ms window.
     */
    protected long clickTime = 0;
    /**
     * Time of the last app card_show report; logCardShow skips feed reports within 1000 ms of it.
     */
    protected long lastCardShowTime = 0;
    /**
     * Base for the show_over duration, set whenever logCardShow passes its checks.
     */
    private long showStartTime;
    /**
     * Copied from CellRef.hasDetail; while true, neither card_show nor show_over is reported.
     */
    private boolean isPreloaded = false;
    /**
     * Becomes true on any setContextRef call, even with a null or cleared reference, and from then
     * on suppresses card_show and show_over reports.
     */
    private boolean contextRefSet = false;

    /**
     * Color resource ids, resolved through ContextCompat each time they are applied.
     */
    protected int colorNormal = AppResources.ColorRes.material_black_54;
    protected int colorHighlight = AppResources.ColorRes.material_blue2;
    /**
     * With hasDownloadActivity, limits install_finish to one report per download: it is sent only
     * after activity was seen, and is re-armed when the finished file's app is found not
     * installed.
     */
    boolean installFinishReported = false;
    int pendingStatus = 0;

    boolean hasDownloadActivity = false;

    public AdButtonLayout(Context context) {
        super(context);
        initViews(context);
    }

    public AdButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AdButtonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Field initializers run after super() returns but before the constructor body, so this
     * listener already exists when initViews attaches it.
     */
    final OnClickListener clickListener = new AdButtonClickListener(this);

    protected boolean adBound = false;

    private void initViews(Context context) {
        this.context = context;
        if (contentView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a non-null root, inflate attaches the layout under this view and returns the
            // root, so contentView is this layout itself. getInflateLayoutId and adjustViewSize
            // run from the constructor, so overrides must not rely on subclass fields.
            contentView = (RelativeLayout) inflater.inflate(getInflateLayoutId(), this);
            contentView.setOnClickListener(clickListener);
            progressBar = (ProgressBar) contentView.findViewById(AppResources.IdRes.btn_ad_progress_bar);
            buttonText = (TextView) contentView.findViewById(AppResources.IdRes.btn_ad_tv);
            iconView = (ImageView) contentView.findViewById(AppResources.IdRes.btn_ad_image);
            progressText = (TextView) contentView.findViewById(AppResources.IdRes.btn_ad_progress_tv);

            adjustViewSize();
        }
    }

    protected void adjustViewSize() {

    }

    /**
     * The flag is set even when the reference is rejected; the reference is stored only if it
     * currently points to a live context.
     */
    public void setContextRef(WeakReference<Context> contextRef) {
        contextRefSet = true;
        if (contextRef != null && contextRef.get() != null) {
            this.contextRef = contextRef;
        }
    }

    protected int getInflateLayoutId() {
        return AppResources.LayoutRes.button_ad_layout;
    }

    /**
     * A null cell or one without an article unbinds; otherwise the article's button ad is bound
     * and the view is marked bound whatever bindAd returns.
     */
    public void bindData(CellRef data) {

        if (data != null && data.article != null) {
            isPreloaded = data.hasDetail;
            bindAd(data.article.mBaseBtnAd);
            adBound = true;
        } else {
            reset();
        }
    }

    public boolean bindAd(BaseAd ad) {
        if (ad == null) {
            reset();
            return false;
        }

        // Phone-action and generic ad models are wrapped in a new FeedAdModel built from their ad
        // data and then copied over; a FeedAdModel is used as is.
        if (ad instanceof FeedAdModel) {
            adModel = (FeedAdModel) ad;
        } else if (ad instanceof PhoneActionItem) {
            adModel = new FeedAdModel(((PhoneActionItem) ad).adData);
            adModel.copyFromPhoneAction((PhoneActionItem) ad);
        } else if (ad instanceof AdModel) {
            adModel = new FeedAdModel(((AdModel) ad).adData);
            adModel.copyFromAdModel((AdModel) ad);
        }

        // The id is checked on the incoming ad after conversion; a non-positive id unbinds and
        // returns false.
        if (ad.mId <= 0) {
            reset();
            return false;
        }

        // Label text and icon depend on the type; call and web buttons never show a percentage, so
        // their progress text is hidden.
        if ("app".equals(adModel.mType)) {
            adModel.mButtonText = context.getResources().getString(AppResources.StringRes.download_now);
            iconView.setImageResource(ThemeUtils.getResId(AppResources.DrawableRes.material_ic_file_download_black));
        } else if ("action".equals(adModel.mType)) {
            adModel.mButtonText = context.getResources().getString(AppResources.StringRes.call_now);
            iconView.setImageResource(ThemeUtils.getResId(AppResources.DrawableRes.material_ic_local_phone_black));
            UIUtils.setViewVisibility(progressText, View.GONE);
        } else if ("web".equals(adModel.mType)) {
            adModel.mButtonText = context.getResources().getString(AppResources.StringRes.ad_label_detail);
            iconView.setImageResource(ThemeUtils.getResId(AppResources.DrawableRes.material_ic_visibility_black));
            UIUtils.setViewVisibility(progressText, View.GONE);
        }

        if (!isFeedAd()) { // 非信息流时增加右侧内边距
            final int right = (int) UIUtils.dip2Px(context, 6);
            setPadding(getPaddingLeft(), getPaddingTop(), right, getPaddingBottom());
        }

        // App ads get their final label from the asynchronous query, which calls showButtonState
        // when it completes; other types show their label now.
        if ("app".equals(adModel.mType)) {
            startQueryDownload();
        } else {
            showButtonState();
        }

        // Runs right after the query is started, so for app ads these colors apply first and the
        // query result may change them later.
        updateButtonStyle();

        logCardShow();

        return true;
    }

    private void updateButtonStyle() {
        buttonText.setTextColor(ContextCompat.getColor(getContext(), colorNormal));
        progressText.setTextColor(ContextCompat.getColor(getContext(), colorNormal));
        ViewUtils.updateLayoutMargin(buttonText, 8, 0, 0, 0);
    }

    /**
     * The query result handler calls this first and may then overwrite the label.
     */
    void showButtonState() {
        UIUtils.setText(buttonText, adModel.mButtonText);
        buttonText.setTextColor(ContextCompat.getColor(getContext(), colorNormal));
        progressText.setTextColor(ContextCompat.getColor(getContext(), colorNormal));
        UIUtils.setViewVisibility(contentView, View.VISIBLE);
        UIUtils.setViewVisibility(buttonText, View.VISIBLE);
        UIUtils.setViewVisibility(iconView, View.VISIBLE);
    }

    /**
     * show_over is logged first, while adBound still holds its old value, then any pending query
     * and registered listener are dropped.
     */
    public void reset() {
        logShowOver();
        if (AppData.getInstance().isDownloadManagerEnabled()) {
            cancelDownloadQuery();
        }
        adBound = false;
    }

    /**
     * Cancelling first keeps at most one query and one registered listener per button. The
     * download URL is the single argument handed to queryDownloadInfo on a worker thread.
     */
    public void startQueryDownload() {
        if (AppData.getInstance().isDownloadManagerEnabled()) {
            cancelDownloadQuery();
            queryTask = new QueryDownloadInfoTask();
            AsyncTaskExecutor.execute(queryTask, new String[]{adModel.mDownloadUrl});
        }
    }

    /**
     * The listener is removed by the last known download id; an unfinished query is cancelled with
     * interruption, and its result handler then returns without touching the view.
     */
    private void cancelDownloadQuery() {
        if (downloadInfo != null && downloadListener != null) {
            DownloadEventReporter.getInstance(context).removeListener(downloadInfo.id, downloadListener);
        }
        if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
            queryTask.cancel(true);
        }
    }

    /**
     * Unknown types and an unbound button do nothing.
     */
    void onClick() {
        if (adModel != null) {
            if ("app".equals(adModel.mType)) {
                startDownloadAction(2);
            } else if ("action".equals(adModel.mType)) {
                handleCallClick();
            } else if ("web".equals(adModel.mType)) {
                handleWebClick();
            }
        }
    }

    /**
     * Returns with a toast when offline. The click position is 7 in the feed and 6 elsewhere.
     */
    private void startDownloadAction(int openType) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            UIUtils.displayToast(context, AppResources.StringRes.ss_error_no_connections);
            return;
        }
        int clickPosition = 7;
        if (!isFeedAd()) {
            clickPosition = 6;
        }

        // Remembers when an installed app is opened from the feed, which starts the 1000 ms
        // cooldown.
        if (isFeedAd() && getResources()
                .getString(AppResources.StringRes.feed_appad_open)
                .equals(buttonText.getText().toString())) {
            clickTime = System.currentTimeMillis();
        }

        adModel.mClickTimeStamp = System.currentTimeMillis();
        // Without the download manager, no download record or listener is passed.
        if (AppData.getInstance().isDownloadManagerEnabled()) {
            adModel.handleDownloadClick(getDisplayContext(), true,
                    openType,
                    downloadInfo, downloadListener, clickPosition);
        } else {
            adModel.handleDownloadClick(getDisplayContext(), true,
                    openType,
                    null, null, clickPosition);
        }
    }

    /**
     * False only for a feed button showing the open text within 1000 ms of clickTime; for example,
     * clicked at t and checked at t+400 ms gives false, checked at t+1000 ms gives true.
     */
    public boolean isClickCooldownOver() {
        return !(isFeedAd() && getResources().getString(AppResources.StringRes.feed_appad_open)
                .equals(buttonText.getText().toString()) && System.currentTimeMillis() - clickTime < 1000);
    }

    /**
     * A failure while building the extra JSON is ignored, so the events go out with whatever was
     * filled in.
     */
    private void handleCallClick() {
        JSONObject extra = new JSONObject();
        try {
            extra.put("log_extra",
                    TextUtils.isEmpty(adModel.mLogExtra) ? "" : adModel.mLogExtra);
            AdDownloadHelper.appendAdExtra(extra);
        } catch (Exception e) {
        }
        // The feed reports a generic click with value 2 before the action type is examined.
        if (isFeedAd()) {
            EventLogger.onEvent(context,
                    "embeded_ad",
                    "click",
                    adModel.mId,
                    2L,
                    extra);
        }
        // Only action type 1 with a non-empty phone number logs click_call and opens the dialer;
        // any other type does nothing beyond the feed click above.
        switch (adModel.mActionType) {
            case 1: {
                if (!StringUtils.isEmpty(adModel.mPhoneNumber)) {
                    AppLog.onEvent(context,
                            getEventName(),
                            "click_call",
                            adModel.mId,
                            adModel.mActionType,
                            extra);
                    IntentUtils.dial(getDisplayContext(), adModel.mPhoneNumber);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Logging sits in its own try block so a failure there still lets the URL open below.
     */
    private void handleWebClick() {
        try {
            JSONObject extra = new JSONObject();
            extra.put("log_extra",
                    TextUtils.isEmpty(adModel.mLogExtra) ? "" : adModel.mLogExtra);
            AdDownloadHelper.appendAdExtra(extra);
            // Feed ads log both click and ad_click; elsewhere only click_landingpage is logged.
            if (isFeedAd()) {
                EventLogger.onEvent(context,
                        getEventName(),
                        "click",
                        adModel.mId,
                        0L, extra);
                AppLog.onEvent(context, getEventName(),
                        "ad_click", adModel.mId, adModel.mActionType, extra);
            } else {
                EventLogger.onEvent(context,
                        getEventName(),
                        "click_landingpage",
                        adModel.mId,
                        0L, extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This click listener reports under embeded_ad regardless of getEventName.
        AdClickHandler.ClickListener listener = new AdClickHandler.ClickListener(context,
                "embeded_ad", null, adModel.mId, adModel.mLogExtra);
        AdClickHandler.openAdUrl(getDisplayContext(),
                adModel.mOpenUrl, adModel.mWebUrl, adModel.mWebTitle,
                adModel.mOrientation, true, listener);
    }

    private Context getDisplayContext() {
        return contextRef != null && contextRef.get() != null ? contextRef.get() : context;
    }

    /**
     * Acts only on a change, toggling the progress bar and switching the label between highlight
     * and normal colors.
     */
    protected void setProgressVisible(boolean visible) {
        if (progressVisible != visible) {
            progressVisible = visible;
            UIUtils.setViewVisibility(progressBar, visible ? View.VISIBLE : View.GONE);
            if (visible) {
                buttonText.setTextColor(
                        ContextCompat.getColor(getContext(), colorHighlight));
            } else {
                buttonText.setTextColor(ContextCompat.getColor(getContext(), colorNormal));
            }
        }
    }

    protected boolean isFeedAd() {
        return true;
    }

    /**
     * Values strictly between 0 and 100 mark download activity, so 0 and 100 do not. Any value
     * other than 100 is shown as formatted progress text, 100 hides the text, and the icon is
     * hidden in every case.
     */
    void setProgress(int progress) {
        if (progress > 0 && progress < 100) {
            hasDownloadActivity = true;
        }

        if (progress != 100) {
            progressText.setText(getResources()
                    .getString(AppResources.StringRes.downloading_progress,
                            progress));
        } else {
            UIUtils.setViewVisibility(progressText, View.GONE);
        }
        UIUtils.setViewVisibility(iconView, View.GONE);
        if (Logger.debug()) {
            Logger.d("AppAdPercent", "App Download Progress = " + progress);
        }
    }

    /**
     * Returns an empty string for an unknown type.
     */
    protected String getEventName() {
        if ("app".equals(adModel.mType)) {
            return "feed_download_ad";
        }else if ("action".equals(adModel.mType)) {
            return "feed_call";
        }else if ("web".equals(adModel.mType)) {
            return "embeded_ad";
        }
        return "";
    }

    /**
     * Reports how long the button was shown, as now minus showStartTime, only for a feed ad with a
     * model that is not preloaded, has no context reference set and is not marked bound. The three
     * type branches send the same event.
     */
    protected void logShowOver() {
        if (isFeedAd() && adModel != null && !isPreloaded && !contextRefSet && !adBound) {
            JSONObject extra = null;
            try {
                extra = new JSONObject();
                long duration = System.currentTimeMillis() - showStartTime;
                extra.put("log_extra",
                        TextUtils.isEmpty(adModel.mLogExtra) ? "" : adModel.mLogExtra);
                extra.put("duration", duration);
                AdDownloadHelper.appendAdExtra(extra);
            } catch (Exception e) {
            }
            if ("app".equals(adModel.mType)) {
                AppLog.onEvent(context, getEventName(), "show_over", adModel.mId, 0L, extra);
            } else if ("action".equals(adModel.mType)) {
                AppLog.onEvent(context, getEventName(), "show_over", adModel.mId, 0L, extra);
            } else if ("web".equals(adModel.mType)) {
                AppLog.onEvent(context, getEventName(), "show_over", adModel.mId, 0L, extra);
            }
        }
    }

    /**
     * Outside the feed only the context and preload checks apply. For example, an app card
     * reported at t and rebound at t+600 ms is skipped in the feed.
     */
    protected void logCardShow() {
        // 信息流中，视频播放时或一秒内重复展示时不上报
        if (!contextRefSet && !isPreloaded
                && (!isFeedAd() || !VideoController.getInstance().isPlaying()
                        && !VideoController.getInstance().isFullScreen())
                && (!isFeedAd() || !getResources().getString(AppResources.StringRes.feed_appad_open)
                        .equals(buttonText.getText().toString())
                        || System.currentTimeMillis() - clickTime >= 1000)
                && (!isFeedAd() || System.currentTimeMillis() - lastCardShowTime >= 1000)) {
            // showStartTime is set for every type that passes, though web ads send no card_show.
            showStartTime = System.currentTimeMillis();
            JSONObject extra = null;
            try {
                extra = new JSONObject();
                extra.put("log_extra",
                        TextUtils.isEmpty(adModel.mLogExtra) ? "" : adModel.mLogExtra);
            } catch (Exception e) {
            }
            AdDownloadHelper.appendAdExtra(extra);
            if ("app".equals(adModel.mType)) {
                // Only app reports update lastCardShowTime, so an action card's throttle compares
                // against the last app report.
                lastCardShowTime = System.currentTimeMillis();
                AppLog.onEvent(context, getEventName(), "card_show", adModel.mId, 0L, extra);
            } else if ("action".equals(adModel.mType)) {
                AppLog.onEvent(context, getEventName(), "card_show", adModel.mId, 0L, extra);
            }
        }
    }

    /**
     * Raw AsyncTask: the URL lookup runs on a worker thread and onPostExecute hands the result to
     * handleDownloadInfo on the main thread.
     */
    public class QueryDownloadInfoTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] p1) {
            return queryDownloadInfo((String[]) p1);
        }

        @Override
        protected void onPostExecute(Object p1) {
            DownloadInfo info = (DownloadInfo)p1;
            handleDownloadInfo(info);
        }

        protected DownloadInfo queryDownloadInfo(String... args) {
            DownloadInfo result = null;
            // Returns null without querying when the URL is missing or empty or there is no
            // context.
            if (args != null && (args.length >= 1 && !TextUtils.isEmpty(args[0]))) {
                if (context != null) {
                    String url = args[0];
                    result = DownloadManagerHelper.getInstance(context).queryDownloadInfo(url);
                    if (result != null) {
                        Logger.d("AdButtonLayout queryDownloadInfo", "result.id = " + result.id + " url = " + url + " fileName = " + result.fileName);
                    }
                }
            }
            return result;
        }

        /**
         * Stops if the task was cancelled, so a stale result is not applied to a rebound button.
         */
        protected void handleDownloadInfo(DownloadInfo result) {
            super.onPostExecute(result);
            if (isCancelled()) {
                return;
            }
            showButtonState();
            // Installed check that also takes the model's version code; it gates tracking below
            // and picks the update label in the fallback branch.
            boolean isAppInstalled = UrlOpener.isAppInstalled(context,
                    adModel.mVersionCode,
                    adModel.mPackage);
            try {
                // Progress is tracked only when the download manager is on, a record with id above
                // -1 exists and is not invalid, and the check above is false.
                if (AppData.getInstance().isDownloadManagerEnabled() && result != null &&
                        result.id > -1 && !DownloadManagerHelper.getInstance(
                        context).isDownloadInvalid(result) &&
                        !isAppInstalled) {
                    Logger.d("AdButtonLayout QueryDownloadInfoTask", "result.id = " + result.id + " fileName = " + result.fileName);
                    int clickPosition = 7;
                    if (!isFeedAd()) {
                        clickPosition = 6;
                    }
                    // Registers the shared listener under the ad id, click position and log extra,
                    // and keeps the record so later cancellation can remove it.
                    DownloadEventReporter.getInstance(context).addListener(result.id,
                            downloadListener,
                            String.valueOf(adModel.mId),
                            clickPosition,
                            adModel.mLogExtra);
                    downloadInfo = result;
                    // Hides progress first, so each status below starts hidden and only statuses
                    // 1, 2, 4 and 8 turn it back on.
                    setProgressVisible(false);

                    String text = null;
                    // Each listed status picks a label; any other status leaves text null.
                    switch (result.status) {
                        case 1:
                        case 2:
                            setProgressVisible(true);
                            text = getResources().
                                    getString(AppResources.StringRes.feed_appad_pause);
                            hasDownloadActivity = true;
                            break;
                        case 4:
                            setProgressVisible(true);
                            text = getResources().
                                    getString(AppResources.StringRes.feed_appad_resume);
                            hasDownloadActivity = true;
                            break;
                        case 8:
                            setProgressVisible(true);
                            // For a finished download, the label depends on whether the downloaded
                            // file's app is installed.
                            if (IntentUtils.isApkInstalled(context, result.fileName)) {
                                text = getResources().
                                        getString(AppResources.StringRes.feed_appad_open);
                                // install_finish goes out once after download activity was seen;
                                // the flags stop repeat reports until the file is found not
                                // installed again.
                                if (hasDownloadActivity && !installFinishReported) {
                                    JSONObject extra = new JSONObject();

                                    try {
                                        if (adModel != null) {
                                            extra.put("log_extra", !TextUtils
                                                    .isEmpty(adModel.mLogExtra) ?
                                                    adModel.mLogExtra : "");
                                        }
                                    } catch (Exception e) {
                                    }
                                    AdDownloadHelper.appendAdExtra(extra);
                                    EventLogger.onEvent(context,
                                            getEventName(),
                                            "install_finish",
                                            adModel.mId,
                                            0,
                                            extra);
                                    installFinishReported = true;
                                    hasDownloadActivity = false;
                                }
                            } else {
                                text = getResources().
                                        getString(AppResources.StringRes.feed_appad_action_complete);
                                hasDownloadActivity = true;
                                installFinishReported = false;
                            }
                            break;
                        // Progress stays hidden for this status.
                        case 16:
                            text = getResources().
                                    getString(AppResources.StringRes.feed_appad_restart);
                            hasDownloadActivity = true;
                            break;
                    }
                    UIUtils.setText(buttonText, text);
                    // In the feed subclass setProgressVisible shows or hides progressText, so
                    // there the percentage path is taken only for statuses that turned progress
                    // on. Example: 30000000 of 120000000 bytes gives 30000000*100/120000000 = 25,
                    // computed in long before the cast.
                    if (result.totalBytes > 0 &&
                            UIUtils.isViewVisible(progressText)) {
                        final int percent = (int)(result.currentBytes * 100 / result.totalBytes);
                        setProgress(percent);
                    } else {
                        setProgress(0);
                    }
                } else {
                    // Not trackable: any listener from an earlier record is detached and the
                    // record forgotten before the label is chosen.
                    if (downloadInfo != null) {
                        DownloadEventReporter.getInstance(context).removeListener(downloadInfo.id,
                                downloadListener);
                    }
                    downloadInfo = null;
                    boolean isAppInstalled1 = IntentUtils.isPackageInstalled(context, adModel.mPackage);
                    String actionText;
                    // An installed package gets the open label; otherwise the versioned check
                    // picks update or download.
                    if (isAppInstalled1) {
                        actionText = getResources().
                                getString(AppResources.StringRes.feed_appad_open);
                        UIUtils.setText(buttonText, actionText);
                    } else {
                        final String updateText =
                                getResources().
                                        getString(AppResources.StringRes.feed_appad_update);
                        final String downloadText =
                                getResources().
                                        getString(AppResources.StringRes.feed_appad_download);
                        UIUtils.setText(buttonText,
                                isAppInstalled ?
                                        updateText : downloadText);
                    }
                        setProgressVisible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards status changes for the registered download by posting a DownloadProgressRunnable to
     * the content view, so the update runs on the main thread.
     */
    class DownloadStatusListener implements DownloadEventListener {
        @Override
        public void setDownloadId(long downloadId) {
            this.downloadId = downloadId;
        }

        long downloadId;

        @Override
        public void onDownloadStatusChanged(DownloadInfo downloadInfo, int status,
                      long currBytes, long totalBytes, long downloadId) {
            contentView.post(new DownloadProgressRunnable(AdButtonLayout.this, downloadInfo, status,
                    currBytes, totalBytes));
        }

    }
}
