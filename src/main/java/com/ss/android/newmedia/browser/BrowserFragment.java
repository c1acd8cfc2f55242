/*
 * Hosts a WebView page inside a fragment: it reads the target URL and ad and download options from
 * the fragment arguments, configures and loads the web view, and routes link clicks, page events
 * and fullscreen video through its inner web view and chrome clients. onCreateView must run before
 * onActivityCreated, because the second fills fields that the views from the first depend on, such
 * as the download bar and the web view itself. For ad pages, a background DownloadStatusTask
 * queries the download state, redraws the download bar and registers DownloadStatusListener, whose
 * updates are posted back through handler. onResume, onPause and onDestroy restart or stop that
 * query, report stay time and exit stats, and pause, block or destroy the web view.
 */
package com.ss.android.newmedia.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.article.common.error.ErrorClassifier;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.AsyncTaskExecutor;
import com.bytedance.common.webview.WebViewLifecycle;
import com.bytedance.app.module.ServiceManager;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.app.WebViewUtils;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.FullscreenVideoFrame;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.download.DownloadEventListener;
import com.ss.android.download.DownloadEventReporter;
import com.ss.android.download.DownloadInfo;
import com.ss.android.download.DownloadManagerHelper;
import com.ss.android.feedback.api.ImageViewerService;
import com.ss.android.image.loader.ImagePreviewListener;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.ItemId;
import com.ss.android.newmedia.AppConstants;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.activity.BaseTitleBarActivity;
import com.ss.android.newmedia.activity.browser.BrowserFragmentApi;
import com.ss.android.newmedia.activity.browser.LoadingProgressListener;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.newmedia.web.BrowserStats;
import com.ss.android.newmedia.web.WebViewBridge;
import com.ss.android.newmedia.webview.BrowserChromeBase;
import com.ss.android.newmedia.webview.BrowserWebViewClientBase;
import com.ss.android.newmedia.webview.SSWebView;
import com.ss.android.newmedia.webview.WebViewSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Basic Browser fragment
 */
public class BrowserFragment extends BaseFragment implements WeakHandler.CollectionListener, ImagePreviewListener,
        BrowserFragmentApi, WebViewBridge.WebViewBridgeCallback {

    /**
     * Set to the host activity in onActivityCreated; the progress methods cast it to
     * LoadingProgressListener only when the activity implements that interface.
     */
    Context context;

    public WebView webView;

    /**
     * The URL from the arguments; later compared with the referer in openAdDialog, checked by the
     * bridge in onPause and passed to stats on each page start.
     */
    protected String initialUrl;

    AppConstants appSettings;

    /**
     * Created once by initWebViewBridge; most callbacks null-check it, because it is absent before
     * onActivityCreated.
     */
    protected WebViewBridge webViewBridge;

    /**
     * Created in onActivityCreated; it collects page events for the stay-time, exit and leave
     * reports.
     */
    public BrowserStats browserStats;

    /**
     * Kept so onActivityResult can forward results to the same client that was installed on the
     * web view.
     */
    BrowserChromeClient chromeClient;
    /**
     * Package name of the advertised app; a finished download shows "open" instead of "install"
     * when this package is already installed.
     */
    String packageName;
    private String gdLabel;
    /**
     * True when the page is an ad (adId > 0) or carries a gdLabel; this gates the stay-time,
     * page-exit and ad-leave reports.
     */
    private boolean logEnabled;

    /**
     * Extra request headers parsed from the "wap_headers" argument; when non-empty, every load in
     * this class sends them instead of a referer.
     */
    private JSONObject wapHeaders;
    private String gdExtJson;

    /**
     * Held in a field for the fragment's lifetime, while the dialog only receives it wrapped in a
     * WeakDismissListener.
     */
    private DismissCallback dismissListener;

    // video view
    FullscreenVideoFrame customViewFrame;
    /**
     * Non-null only while a fullscreen view is attached to customViewFrame; onShowCustomView uses
     * it to reject a second view.
     */
    View customView;
    /**
     * Callback of the shown fullscreen view, told when the view is hidden.
     */
    WebChromeClient.CustomViewCallback customViewCallback;

    // download bar
    View downloadStatusBar;
    /**
     * Progress bar of the download bar; visible only while the download status is 1, 2 or 4.
     */
    ProgressBar downloadProgress;
    TextView downloadStatusText;
    /**
     * Created only when arguments exist; it reports status 16 when the download bar shows that
     * state.
     */
    AdDownloadHelper adDownloadHelper;

    /**
     * Download URL of the advertised app; the status task queries by this URL, and an empty value
     * keeps the download bar hidden.
     */
    String downloadUrl;
    String downloadAppName;
    String downloadAppExtra;
    /**
     * Log extra of the ad; sent with events, listener registration and stats reports, with null
     * replaced by an empty string in event JSON.
     */
    String downloadAppLogExtra;
    /**
     * Event label chosen from adFrom in onActivityCreated; for example adFrom 3 gives
     * "comment_download_ad", and an unlisted value leaves it null.
     */
    String downloadLabel;
    int adFrom;
    /**
     * The last download info that passed validation; its id is what the listener is removed under,
     * so it must be cleared whenever the listener is removed.
     */
    DownloadInfo downloadInfo;
    /**
     * At most one status task is tracked; onResume and onDestroy cancel it when it has not
     * finished.
     */
    DownloadStatusTask downloadTask;
    /**
     * A single final instance, so the listener added to DownloadEventReporter is the same object
     * later removed.
     */
    final DownloadStatusListener downloadStatusListener = new DownloadStatusListener();
    /**
     * Event JSON with the ad's log extra, built once when the download bar is first shown.
     */
    JSONObject adEventJson = null;

    // if show title
    boolean showWebTitle = false;
    private Resources resources;
    // if use custom view in full screen
    boolean customViewEnabled = true;

    protected boolean useDayNight = false;

    protected boolean pendingFlag = false;

    /**
     * Set through setActive; when true, openAdDialog may finish the activity if no dialog was
     * shown.
     */
    boolean finishOnDismiss = false;

    /**
     * Only records the flag; nothing else happens here.
     */
    @Override
    public void setActive(boolean isActive) {
        finishOnDismiss = isActive;
    }

    /**
     * Set on the first visited-history update; openAdDialog finishes the activity only while this
     * is still false.
     */
    boolean historyUpdated = false;

    protected BrowserPageListener pageListener;

    Handler handler;
    /**
     * HideProgressRunnable, posted with a 500 ms delay by postProgressHide and removed whenever
     * new progress arrives.
     */
    Runnable progressRunnable;
    /**
     * True between a progress update and onLoadComplete.
     */
    public boolean loadingInProgress = false;

    /**
     * From the arguments; true makes the web view use LOAD_CACHE_ELSE_NETWORK instead of
     * LOAD_DEFAULT.
     */
    private boolean enableAppCache = false;
    /**
     * Ad id from the arguments; a value above zero marks an ad page, which turns on logging,
     * history stats and the ad-tracking script.
     */
    long adId = 0;
    /**
     * Wall-clock time of the last onResume; onPause subtracts it to get the stay time.
     */
    private long resumeTime = 0;
    /**
     * Set to 3000 ms in the constructor.
     */
    final long minStayMs;

    public BrowserFragment() {
        minStayMs = 3000L;
    }

    /**
     * Optional observer of load errors, page starts and page finishes, set through setPageListener
     * and called from the web view client.
     */
    public interface BrowserPageListener {
        public void onLoadError(int errorCode);

        public void onPageStarted2();

        public void onPageFinished2();
    }

    /**
     * Subclasses may supply another layout, but it must still contain every view id looked up in
     * onCreateView and findWebView.
     */
    protected int getLayoutId() {
        return R.layout.browser_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and wires the web view, fullscreen frame and download bar; both the
        // bar and its status text open the same DownloadBarClickListener behaviour.
        View view = inflater.inflate(getLayoutId(), container, false);
        webView = findWebView(view);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        customViewFrame = (FullscreenVideoFrame) view.findViewById(R.id.customview_layout);
        customViewFrame.setListener(new FullscreenFrameListener(this));
        downloadStatusBar = view.findViewById(R.id.download_status_bar);
        downloadStatusBar.setOnClickListener(new DownloadBarClickListener(this));
        downloadProgress = (ProgressBar) view.findViewById(R.id.download_progress);
        downloadStatusText = (TextView) view.findViewById(R.id.download_status);
        downloadStatusText.setOnClickListener(new DownloadBarClickListener(this));
        // Hidden until onActivityCreated decides from the arguments whether the bar applies.
        downloadStatusBar.setVisibility(View.GONE);
        return view;
    }

    /**
     * The view with this id must be an SSWebView, or the cast throws.
     */
    protected SSWebView findWebView(View parentView) {
        return (SSWebView) parentView.findViewById(R.id.ss_webview);
    }

    @SuppressWarnings("deprecation")
    protected void initWebViewBridge() {
        if (null == webViewBridge) {
            webViewBridge = appSettings.createWebViewBridge(context, downloadStatusListener);
            webViewBridge.setImagePreviewListener((ImagePreviewListener) this);
            webViewBridge.attachWebView(webView);
        }
    }

    /**
     * Handles a download request from the page: for an ad page, an empty referer or a whitelisted
     * referer it shows the download dialog, and otherwise it only logs a download event. Any
     * exception inside is swallowed.
     */
    void openAdDialog(String url, String appName, String extra, String logExtra, long fragmentHashcode) {
        try {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // The referer is the page currently shown, not the initial URL.
            String referer = webView != null ? webView.getUrl() : null;
            // Example: adId 0 and a referer outside the whitelist take the else branch, so no
            // dialog is shown and only the URL and referer are logged.
            if (adId > 0 || StringUtils.isEmpty(referer) || appSettings.isInWhiteList(referer)) {
                JSONObject eventV3Json = new JSONObject();
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("url", url);
                if (!StringUtils.isEmpty(referer)) {
                    jsonObj.put("referer_url", referer);
                }
                // init_url is added only after the page has moved away from the URL it was opened
                // with.
                if (!StringUtils.isEmpty(referer) && !referer.equals(initialUrl)) {
                    jsonObj.put("init_url", initialUrl);
                }

                jsonObj.put("ad_id", adId);
                // A non-ad page reaches this branch only through an empty referer or the
                // whitelist, and it is marked with in_white_list.
                if (adId <= 0) {
                    jsonObj.put("in_white_list", 1);
                }
                eventV3Json.put("label", "browser");
                eventV3Json.put("ext_json", jsonObj);
                // A one-element array lets showDownloadDialog hand back a download id alongside
                // the returned dialog.
                long[] downloadId = new long[1];
                AdDialog dialog = UrlOpener.showDownloadDialog(activity, appSettings, url, appName, extra,
                        logExtra, fragmentHashcode, eventV3Json, downloadId);
                long id = downloadId[0];
                // A non-negative id is recorded in the bridge against the URL, and the page is
                // notified that the download started.
                if (id >= 0 && webViewBridge != null) {
                    webViewBridge.putDownloadId(Long.valueOf(id), url);
                    webViewBridge.notifyDownloadStart(url);
                }
                // With no dialog, an active fragment and no history update yet, the activity is
                // closed; when a dialog exists, its dismissal is handed to
                // DownloadDialogDismissCallback instead.
                if (dialog == null && finishOnDismiss && !historyUpdated && !activity.isFinishing()) {
                    activity.finish();
                } else if (dialog != null) {
                    dismissListener = new DownloadDialogDismissCallback(this, activity);
                    dialog.setOnDismissListener(new WeakDismissListener(dismissListener));
                }
            } else {
                JSONObject eventV3Json = new JSONObject();
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("url", url);
                jsonObj.put("referer_url", referer);
                eventV3Json.put("label", "browser");
                eventV3Json.put("ext_json", jsonObj);
                UrlOpener.logDownloadEvent(activity, eventV3Json);
            }
        } catch (Exception e) {
            // prevent crash
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new WeakHandler(this);
        progressRunnable = new HideProgressRunnable(this);
        context = getActivity();
        appSettings = AppConstants.getInstance();
        // Later used by applyBackground.
        resources = context.getResources();

        customViewEnabled = appSettings.isCustomViewEnabled();

        // The bridge must attach to the web view before the clients are installed and the first
        // URL is loaded.
        initWebViewBridge();

        String url = "";
        String trackKey = null;
        boolean useHwAcceleration = false;
        boolean isFromAppAd = false;
        String referer = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // This flag means "disable". It is passed inverted to setHardwareAccelerated
            // below, so true here turns acceleration off. A false value can still be overridden by
            // the app-wide setting.
            useHwAcceleration = bundle.getBoolean("bundle_no_hw_acceleration", false);
            enableAppCache = bundle.getBoolean("bundle_enable_app_cache", false);
            url = bundle.getString("bundle_url");
            // A missing URL becomes an empty string, so the later loadUrl and track-key calls
            // never receive null.
            if (url == null) {
                url = "";
            }
            trackKey = bundle.getString("webview_track_key");
            downloadUrl = bundle.getString("bundle_download_url");
            downloadAppName = bundle.getString("bundle_download_app_name");
            downloadAppExtra = bundle.getString("bundle_download_app_extra");
            downloadAppLogExtra = bundle.getString("bundle_download_app_log_extra");
            isFromAppAd = bundle.getBoolean("bundle_is_from_app_ad");
            useDayNight = bundle.getBoolean("bundle_use_day_night", false);
            referer = bundle.getString("referer");
            adId = bundle.getLong("ad_id", 0);
            packageName = bundle.getString("package_name", "");
            showWebTitle = bundle.getBoolean("bundle_user_webview_title", false);
            adFrom = bundle.getInt("bundle_app_ad_from", 0);
            gdLabel = bundle.getString("gd_label");
            gdExtJson = bundle.getString("gd_ext_json");
            String wapHeadersStr = bundle.getString("wap_headers");
            // Built even when these strings are null, because it depends only on the values read
            // here.
            adDownloadHelper = new AdDownloadHelper(context, adId, downloadAppLogExtra);
            try {
                // Invalid header JSON is ignored and leaves wapHeaders null, so loads fall back to
                // the referer form.
                if (!StringUtils.isEmpty(wapHeadersStr)) {
                    wapHeaders = new JSONObject(wapHeadersStr);
                }
            } catch (JSONException e) {
                // do nothing
            }
        }
        // If the arguments did not disable acceleration, the app-wide switch may still disable it.
        if (!useHwAcceleration) {
            useHwAcceleration = appSettings.isHwAccelerationDisabled();
        }
        // The download bar is shown only for an app ad with a download URL and the bar enabled
        // globally; otherwise it stays hidden.
        if (isFromAppAd && !StringUtils.isEmpty(downloadUrl) && AppConstants.getInstance().isAdDownloadBarEnabled()) {
            switch (adFrom) {
                case 1:
                    downloadLabel = "feed_download_ad";
                    break;
                case 2:
                    downloadLabel = "detail_download_ad";
                    break;
                case 3:
                    downloadLabel = "comment_download_ad";
                    break;
                case 4:
                    downloadLabel = "wap";
                    break;
                case 5:
                    downloadLabel = "detail_download_ad";
                    break;
                default:
                    break;
            }
            downloadStatusBar.setVisibility(View.VISIBLE);
            downloadTask = new DownloadStatusTask();
            // The status query runs off the main thread, and its result redraws the bar in
            // onPostExecute.
            AsyncTaskExecutor.execute(downloadTask, new String[]{downloadUrl});

            try {
                adEventJson = new JSONObject();
                adEventJson.put("log_extra", TextUtils.isEmpty(downloadAppLogExtra) ? "" : downloadAppLogExtra);
                AdDownloadHelper.appendAdExtra(adEventJson);
                // downloadAppExtra must be a numeric string; a non-number or null throws, the
                // exception is printed, and neither show event is logged.
                EventLogger.onEvent(context, downloadLabel, "detail_show", Long.valueOf(downloadAppExtra).longValue(), 0L, adEventJson);
                EventLogger.onEvent(context, "embeded_ad", "show_over", Long.valueOf(downloadAppExtra).longValue(), 0L, adEventJson);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            downloadStatusBar.setVisibility(View.GONE);
        }

        try {
            // Cookie setup failures of any kind are ignored so the page can still load.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
        } catch (Throwable e) {
            // ignore
        }
        webView.setDownloadListener(new WebDownloadListener(this));

        // The flag is negated here, so true from the arguments or settings turns hardware
        // acceleration off.
        WebViewSettings.from(getActivity()).setHardwareAccelerated(!useHwAcceleration)
            .apply(webView);

        // App-specific customization runs after the shared settings and clients' prerequisites,
        // but before the cache mode below, which overrides any cache mode it sets.
        appSettings.customizeWebView(webView);


        webView.setWebViewClient(new BrowserWebViewClient());
        chromeClient = new BrowserChromeClient();
        webView.setWebChromeClient(chromeClient);
        webView.getSettings().setCacheMode(enableAppCache ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_DEFAULT);

        initialUrl = url;
        browserStats = new BrowserStats();
        // Example: adId 0 with gd_label "x" still enables logging; adId 0 and no label disable it.
        logEnabled = adId > 0 || !StringUtils.isEmpty(gdLabel);

        // A track key derived from the URL takes priority, and the "webview_track_key" argument is
        // used only when that is empty.
        String pageTrackKey = BrowserStats.getTrackKey(url);
        if (StringUtils.isEmpty(pageTrackKey)) {
            pageTrackKey = trackKey;
        }
        if (!StringUtils.isEmpty(pageTrackKey)) {
            browserStats.setTrackKey(pageTrackKey);
        }
        // Non-empty headers replace the referer; the header path and the referer path are
        // exclusive.
        if (wapHeaders != null && wapHeaders.length() > 0) {
            HashMap headers = new HashMap();
            UrlOpener.fillHeaders(headers, null, wapHeaders);
            ErrorClassifier.loadUrl(url, webView, headers);
        } else {
            ErrorClassifier.loadUrl(url, webView, referer, true);
        }

    }

    /**
     * Loads without clearing history.
     */
    public void loadUrl(String url) {
        loadUrlThenClear(url, false);
    }

    /**
     * Uses the same header rule as the first load; when clearHistory is true, a PlayerCallback is
     * posted to the web view one second later. Does nothing before the web view exists.
     */
    public void loadUrlThenClear(String url, boolean clearHistory) {
        if (webView != null) {
            if (wapHeaders != null && wapHeaders.length() > 0) {
                HashMap headers = new HashMap();
                UrlOpener.fillHeaders(headers, null, wapHeaders);
                ErrorClassifier.loadUrl(url, webView, headers);
            } else {
                ErrorClassifier.loadUrl(url, webView);
            }
            if (clearHistory) {
                webView.postDelayed(new PlayerCallback(this), 1000);
            }
        }
    }

    public void clearHistory() {
        if (webView != null) {
            webView.clearHistory();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results go to the chrome client as well, which may have started the activity.
        super.onActivityResult(requestCode, resultCode, intent);
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.getSettings().setBlockNetworkLoads(false);
            if (null != handler) {
                handler.removeMessages(10011);
            }
        }
        // Recorded before super.onResume so the stay time in onPause covers the whole visible
        // period.
        resumeTime = System.currentTimeMillis();
        super.onResume();
        WebViewLifecycle.onResume(webView);

        applyBackground();
        // Restarts the status query on each resume, cancelling an unfinished one first, so the bar
        // reflects changes made while the page was away; unlike the first show, this also requires
        // downloadAppExtra.
        if (!StringUtils.isEmpty(downloadUrl) && !StringUtils.isEmpty(downloadAppExtra) && AppConstants
                .getInstance().isAdDownloadBarEnabled()) {
            if (downloadTask != null && downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
                downloadTask.cancel(true);
                downloadTask = null;
            }
            downloadTask = new DownloadStatusTask();
            AsyncTaskExecutor.execute(downloadTask, new String[]{downloadUrl});
        }
        if (null != webViewBridge) {
            webViewBridge.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Activity activity = getActivity();
        if (logEnabled && browserStats != null && activity != null) {
            JSONObject gdExtJsonObj = null;
            try {
                if (!StringUtils.isEmpty(gdExtJson)) {
                    gdExtJsonObj = new JSONObject(gdExtJson);
                } else {
                    gdExtJsonObj = new JSONObject();
                }
                // A malformed gdExtJson leaves the object null, and the reports then receive null
                // as extra JSON.
                gdExtJsonObj.put("log_extra", TextUtils.isEmpty(downloadAppLogExtra) ? "" : downloadAppLogExtra);
            } catch (Exception ex) {
                // prevent crash
            }
            // Example: resumed at t and paused at t + 5000 reports 5000 ms; a 2000 ms visit
            // reports nothing, because only stays over 3000 ms count.
            long delta = System.currentTimeMillis() - resumeTime;
            if (delta > 3000) {
                browserStats.reportStayTime(activity, delta, adId, gdLabel, gdExtJsonObj);
            }
            // Page exit is reported only when the activity itself is finishing, not on every
            // pause.
            if (activity.isFinishing()) {
                browserStats.reportPageExit(webView, new ItemId(0L), adId, gdLabel, gdExtJsonObj);
            }
        }
        try {
            WebViewLifecycle.onPause(webView);
        } catch (Throwable e) {
            // ignore
        }
        WebViewUtils.pauseWebView(getActivity(), webView);
        // When the activity stays alive and the bridge does not accept initialUrl, message 10011
        // is scheduled after 120000 ms; onResume removes it.
        if (null != handler && null != activity && !activity.isFinishing()) {
            if (!webViewBridge.isSafeUrl(initialUrl)) {
                handler.sendEmptyMessageDelayed(10011, 120000);
            }
        }
        // Updates stop while paused; the task that onResume starts registers the listener again.
        if (downloadInfo != null && AppConstants.getInstance().isAdDownloadBarEnabled()) {
            DownloadEventReporter.getInstance(context).removeListener(downloadInfo.id, downloadStatusListener);
        }
        if (null != webViewBridge) {
            webViewBridge.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadTask != null && downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
        // downloadInfo is cleared after removal so no later code removes or re-adds under a stale
        // id.
        if (downloadInfo != null) {
            DownloadEventReporter.getInstance(context).removeListener(downloadInfo.id, downloadStatusListener);
        }
        downloadInfo = null;
        // The ad-leave report depends on logEnabled, while reportLeave is sent whenever stats
        // exist.
        if (logEnabled && browserStats != null) {
            browserStats.reportAdLeave(getActivity(), adId, downloadAppLogExtra);
        }
        if (browserStats != null) {
            browserStats.reportLeave(getActivity(), adId, downloadAppLogExtra);
        }
        if (null != webViewBridge) {
            webViewBridge.onDestroy();
            webViewBridge.release();
        }
        WebViewUtils.destroyWebView(webView);
    }

    ////////////////////////////////////////
    // -- check page
    ////////////////////////////////////////
    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 10011:
                if (!isWebViewReady() && webView != null) {
                    try {
                        webView.getSettings().setBlockNetworkLoads(true);
                    } catch (Exception e) {
                        // prevent crash
                    }
                }
                break;
            default:
                break;
        }
    }

    ////////////////////////////////////////
    // -- interface --
    ////////////////////////////////////////

    @Override
    public void reload() {
        if (isLoading()) {
            webView.stopLoading();
        } else {
            webView.reload();
        }
    }

    protected void applyBackground() {
        webView.setBackgroundColor(resources.getColor(R.color.browser_fragment_bg));
        if (useDayNight) {
            webView.setBackgroundColor(resources.getColor(R.color.browser_fragment_bg));
        }
    }

    /**
     * Forwards progress to the activity and removes any pending hide, so a hide posted at 100% is
     * cancelled if loading continues.
     */
    public void onLoadProgress(int newProgress) {
        loadingInProgress = true;
        if (context != null && context instanceof LoadingProgressListener) {
            ((LoadingProgressListener) context).updateProgress(newProgress);
        }
        handler.removeCallbacks(progressRunnable);
    }

    public void onLoadComplete() {
        loadingInProgress = false;
        if (context != null && context instanceof LoadingProgressListener) {
            ((LoadingProgressListener) context).hideProgress();
        }
    }

    /**
     * Reads the loading state from the activity, not from loadingInProgress.
     */
    public boolean isLoading() {
        return context instanceof LoadingProgressListener && ((LoadingProgressListener) context).isLoading();
    }

    /**
     * Debounces the hide: each call replaces the pending runnable, so the progress is hidden 500
     * ms after the last call.
     */
    public void postProgressHide() {
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, 500L);
    }

    ////////////////////////////////////////////
    // -- web view client --
    ////////////////////////////////////////////
    class BrowserWebViewClient extends BrowserWebViewClientBase {

        @Override
        public void onLoadResource(WebView view, String url) {
            if (Logger.debug() && !ErrorClassifier.isSpecialUrl(url)) {
                Logger.d("BrowserFragment", "onLoadResource " + url);
            }
            if (null != webViewBridge) {
                try {
                    webViewBridge.onLoadResource(url);
                } catch (Exception e) {
                    // ignore solve crash
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handled = false;
            if (Logger.debug()) {
                Logger.d("BrowserFragment", "shouldOverrideUrlLoading " + url);
            }

            if (ErrorClassifier.isSpecialUrl(url)) {
                if (browserStats != null) {
                    browserStats.onSpecialUrl(view, url);
                }
            } else {
                try {
                    Uri uri = Uri.parse(url);
                    // A URL without a scheme makes getScheme return null, so toLowerCase throws,
                    // the outer catch logs it, and the method returns false.
                    String scheme = uri.getScheme().toLowerCase();
                    if (TextUtils.isEmpty(scheme) || "about".equals(scheme)) {
                        // not handled
                    } else if ("bytedance".equals(scheme)) {
                        // A bridge URI the bridge does not accept goes to onOpenUri, but is still
                        // consumed.
                        if (null != webViewBridge && webViewBridge.canHandleUri(uri)) {
                            try {
                                webViewBridge.handleUri(uri);
                            } catch (Exception e) {
                                Logger.w("BrowserFragment", "TTAndroidObj handleUri exception: " + e);
                            }
                        } else {
                            onOpenUri(uri, view);
                        }
                        handled = true;
                    } else if ("http".equals(scheme) || "https".equals(scheme)) {
                        // loaded by the web view itself
                    } else {
                        if (appSettings.interceptUrl(url)) {
                            // 标记为处理
                            handled = true;
                        } else {
                            // Only sslocal and localsdk URLs are rewritten by UrlConverter before
                            // being opened; example: a URL with scheme "foo" is opened unchanged
                            // and the method returns true.
                            if ("sslocal".equals(scheme) || "localsdk".equals(scheme)) {
                                url = UrlConverter.convert(url);
                            }
                            try {
                                UrlOpener.openUrl(getActivity(), url);
                            } catch (Exception e) {
                                Logger.w("TAG", "action view " + url + " exception: " + e);
                            }
                            handled = true;
                        }
                    }
                } catch (Exception e) {
                    Logger.w("TAG", "view url " + url + " exception: " + e);
                }
            }

            return handled;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            postProgressHide();

            if (pageListener != null) {
                pageListener.onLoadError(errorCode);
            }
            if (browserStats != null) {
                browserStats.onReceivedError(view, errorCode, failingUrl);
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (Logger.debug()) {
                Logger.v("BrowserFragment", "doUpdateVisitedHistory " + view.getUrl() + " " + url + " " + isReload);
            }
            super.doUpdateVisitedHistory(view, url, isReload);
            historyUpdated = true;
            logHistoryEvent(view, "updateHistory");

            if (adId > 0) {
                browserStats.onUpdateVisitedHistory(view, url, isReload);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (Logger.debug()) {
                Logger.v("BrowserFragment", "onPageFinished " + url);
            }
            if (browserStats != null) {
                browserStats.onPageFinished(view, url);
            }

            if (pageListener != null) {
                pageListener.onPageFinished2();
            }

            // 回传效果
            if (adId > 0 && view != null && appSettings != null) {
                String scriptStr = WebViewSettings.getAdTrackScript(appSettings.getAdTrackJs(), adId);
                if (!StringUtils.isEmpty(scriptStr)) {
                    view.loadUrl(scriptStr);
                }
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (Logger.debug()) {
                Logger.v("BrowserFragment", "onPageStarted " + url);
            }
            if (pageListener != null) {
                pageListener.onPageStarted2();
            }

            if (browserStats != null) {
                browserStats.onPageStarted(view, url, true, initialUrl);
            }
        }
    }

    /**
     * Connects web view progress, titles, fullscreen video, console messages and geolocation
     * prompts to the fragment and its bridge.
     */
    class BrowserChromeClient extends BrowserChromeBase {

        BrowserChromeClient() {
            super(BrowserFragment.this);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            onLoadProgress(newProgress);
            if (newProgress >= 100) {
                postProgressHide();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (showWebTitle && getActivity() != null && !StringUtils.isEmpty(title)) {
                getActivity().setTitle(title);
            }
        }

        public void onSelectionStart(WebView view) {
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            if (!customViewEnabled) {
                return;
            }

            if (customView != null) {
                callback.onCustomViewHidden();
            } else {
                if (getActivity() != null && getActivity() instanceof BaseTitleBarActivity) {
                    ((BaseTitleBarActivity) getActivity()).hideTitleBar();
                }
                customViewCallback = callback;
                customViewFrame.addView(view);
                customView = view;
                UIUtils.setFullScreen(getActivity(), true);
                customViewFrame.setVisibility(View.VISIBLE);
                customViewFrame.requestFocus();
            }
        }

        @Override
        public void onHideCustomView() {
            if (customView == null) {
                customViewCallback = null;
            } else {
                if (getActivity() != null && getActivity() instanceof BaseTitleBarActivity) {
                    ((BaseTitleBarActivity) getActivity()).showTitleBar();
                }
                customViewFrame.setVisibility(View.GONE);
                customViewFrame.removeView(customView);
                UIUtils.setFullScreen(getActivity(), false);
                customView = null;
                customViewCallback.onCustomViewHidden();
            }
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            if (Logger.debug()) {
                Logger.d("BrowserFragment", message + " -- line " + lineNumber);
            }
            try {
                WebViewBridge jsBridge = webViewBridge;
                if (null != jsBridge) {
                    jsBridge.onConsoleMessage(message);
                }
            } catch (Exception e) {
                // prevent crash
            }
        }


        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            WebViewBridge jsBridge = webViewBridge;
            if (null != jsBridge) {
                jsBridge.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            WebViewBridge jsBridge = webViewBridge;
            if (null != jsBridge) {
                jsBridge.onGeolocationPermissionsHidePrompt();
            }
        }
    }

    /**
     * Called for bridge-scheme URIs the bridge cannot handle; empty here, so subclasses decide
     * what to do.
     */
    protected void onOpenUri(Uri uri, WebView webView) {
    }

    @Override
    public void showImages(List<ImageInfo> imageInfos, int position) {
        if (null == imageInfos || imageInfos.isEmpty()
                || !isViewCreated()) {
            return;
        }
        List images = new ArrayList();
        for (ImageInfo imageInfo : imageInfos) {
            if (imageInfo.mImage == null) {
                imageInfo.mImage = ImageInfo.createImage(imageInfo);
            }
            if (imageInfo.mImage != null) {
                images.add(imageInfo.mImage);
            }
        }
        ServiceManager.getService(ImageViewerService.class).openImageViewer(getContext(), images, position, "");
    }

    /**
     * Logs a web view event under this class's tag.
     */
    static void logHistoryEvent(WebView view, String type) {
        UrlOpener.logWebViewEvent(view, "BrowserFragment", type);
    }

    ////////////////////////////////////////
    //
    // -- download --
    //
    ////////////////////////////////////////
    class DownloadStatusTask extends AsyncTask<String, Integer, DownloadInfo> {

        @Override
        protected DownloadInfo doInBackground(String... params) {
            return queryDownloadInfo(params);
        }

        @Override
        protected void onPostExecute(DownloadInfo downloadInfo) {
            updateDownloadViews(downloadInfo);
        }

        protected DownloadInfo queryDownloadInfo(String... params) {
            // Returns null when there is no context, no argument or an empty URL, which the update
            // path treats as no download.
            if (params != null && (params.length < 1 || !TextUtils.isEmpty(params[0])) && context != null) {
                String url = params[0];
                DownloadManagerHelper helper = DownloadManagerHelper.getInstance(context);
                return helper.queryDownloadInfo(url);
            }

            return null;
        }

        /**
         * Redraws the download bar from the queried info, unless the view is gone or the task was
         * cancelled. Valid info is stored in downloadInfo and picks the text and style by status;
         * anything else clears downloadInfo and shows the default download text.
         */
        protected void updateDownloadViews(final DownloadInfo info) {
            super.onPostExecute(info);
            if (isViewCreated() && !isCancelled()) {
                try {
                    if (AppConstants.getInstance().isAdDownloadBarEnabled() && info != null
                            && info.id > -1 && !DownloadManagerHelper.getInstance(context).isDownloadInvalid(info)) {
                        if (info != null) {
                            DownloadEventReporter.getInstance(context).addListener(info.id, downloadStatusListener, downloadAppExtra, adFrom, downloadAppLogExtra);
                        }

                        downloadInfo = info;
                        String message;
                        downloadStatusText.setTextColor(getResources().getColor(R.color.detail_download_white));
                        // Status 8 shows open or install depending on whether packageName is
                        // installed; 1 and 2 show pause with progress; 4 shows resume with
                        // progress; 16 shows restart and reports it; other values show the default
                        // text.
                        switch (info.status) {
                            case 8:
                                if (IntentUtils.isPackageInstalled(context, packageName)) {
                                    message = getResources().getString(R.string.detail_download_open);
                                    downloadProgress.setVisibility(View.GONE);
                                    downloadStatusText.setBackgroundResource(R.drawable.detail_download_bg);
                                } else {
                                    message = getResources().getString(R.string.detail_download_install);
                                    downloadProgress.setVisibility(View.GONE);
                                    downloadStatusText.setBackgroundResource(R.drawable.detail_download_success_bg);
                                    downloadStatusText.setTextColor(getResources().getColor(R.color.detail_download_blue));
                                }
                                break;
                            case 1:
                            case 2:
                                message = getResources().getString(R.string.detail_download_pause);
                                downloadProgress.setVisibility(View.VISIBLE);
                                downloadStatusText.setBackgroundResource(0);
                                break;
                            case 4:
                                message = getResources().getString(R.string.detail_download_resume);
                                downloadProgress.setVisibility(View.VISIBLE);
                                downloadStatusText.setBackgroundResource(0);
                                break;
                            case 16:
                                message = getResources().getString(R.string.detail_download_restart);
                                adDownloadHelper.reportStatus(downloadLabel, 16);
                                downloadProgress.setVisibility(View.GONE);
                                downloadStatusText.setBackgroundResource(R.drawable.detail_download_bg);
                                break;
                            default:
                                message = getResources().getString(R.string.detail_download);
                                downloadProgress.setVisibility(View.GONE);
                                downloadStatusText.setBackgroundResource(R.drawable.detail_download_bg);
                                break;
                        }

                        // Example: 512 of 2048 bytes gives 512 * 100 / 2048 = 25%; an unknown
                        // total of 0 or less shows 0 instead of dividing by zero.
                        if (info.totalBytes > 0) {
                            int percent = (int) (info.currentBytes * 100 / info.totalBytes);
                            downloadProgress.setProgress(percent);
                        } else {
                            downloadProgress.setProgress(0);
                        }
                        downloadStatusText.setText(message);
                    } else {
                        // The previous listener is removed under the old id before downloadInfo is
                        // cleared.
                        if (downloadInfo != null) {
                            DownloadEventReporter.getInstance(context).removeListener(downloadInfo.id, downloadStatusListener);
                        }
                        downloadInfo = null;
                        String message = getResources().getString(R.string.detail_download);
                        downloadProgress.setVisibility(View.GONE);
                        downloadStatusText.setBackgroundResource(R.drawable.detail_download_bg);
                        downloadStatusText.setText(message);
                    }

                    // Registers the listener again for valid info, so the bar keeps updating after
                    // this redraw.
                    if (downloadInfo != null) {
                        DownloadEventReporter.getInstance(context).addListener(downloadInfo.id, downloadStatusListener,
                                downloadAppExtra, adFrom, downloadAppLogExtra);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Receives download events from DownloadEventReporter and posts a DownloadProgressRunnable to
     * handler, so the fragment is updated through the handler created in onActivityCreated rather
     * than on the caller's thread.
     */
    class DownloadStatusListener implements DownloadEventListener {

        /**
         * Set by the reporter; this class does not read it.
         */
        long downloadId;

        @Override
        public void setDownloadId(long downloadId) {
            this.downloadId = downloadId;
        }

        @Override
        public void onDownloadStatusChanged(final DownloadInfo info, final int oldStatus, final long downloadedBytes, final long totalBytes, final long currentSpeed) {
            handler.post(new DownloadProgressRunnable(BrowserFragment.this, info, oldStatus, downloadedBytes, totalBytes));
        }
    }

    /**
     * Returns true only when the web view had history to go back to; otherwise the caller handles
     * back itself.
     */
    public boolean goBackIfPossible() {
        boolean result = false;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            result = true;
        }
        return result;
    }

    public void setPageListener(BrowserPageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    /**
     * Answers bridge queries: "cid" gets adId and "log_extra" gets the log extra; any other name
     * leaves result untouched.
     */
    @Override
    public void fillJsParams(String methodName, Object[] args, HashMap<String, Object> result) {
        if ("cid".equals(methodName)) {
            result.put(methodName, adId);
        } else if ("log_extra".equals(methodName)) {
            result.put(methodName, downloadAppLogExtra);
        }
    }
}
