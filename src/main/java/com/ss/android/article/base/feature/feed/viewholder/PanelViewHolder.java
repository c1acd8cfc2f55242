/*
 * Shows a feed ad cell's HTML template in a web view that is created lazily and sized from the
 * height stored on the cell. refreshPanel creates the web view and loads the template. bindPanel
 * reuses the view for another cell and reloads only when the cell is not marked loaded.
 * PanelWebViewClient pushes the cell's JSON data into the page when loading finishes, and
 * PanelHeightListener receives the page's height back through the bridge. Most entry points first
 * call isAvailable, so work stops once the host activity is finishing or the web view is detached.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.webview.WebViewLifecycle;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.ArticleDbHelper;
import com.ss.android.article.base.feature.app.jsbridge.JsBridge;
import com.ss.android.article.base.feature.app.jsbridge.JsBridgeCallback;
import com.ss.android.article.base.feature.feed.model.CellExtra;
import com.ss.android.article.base.feature.feedlist.FeedViewHolder;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.app.ActivityHost;
import com.ss.android.common.app.WebViewUtils;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.JsUtils;
import com.ss.android.newmedia.browser.UrlConverter;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.newmedia.webview.SSWebView;
import com.ss.android.newmedia.webview.WebViewSettings;
import com.ss.android.ripple.compat.ThemeUtils;

public class PanelViewHolder extends FeedViewHolder {
    static final String PANEL_TAG = "PanelViewHolder";

    public Context context;
    public AppData settings;
    Resources resources;
    JsBridge webHelper;
    public LinearLayout container;
    public WebView webView;
    public ImageView divider;
    public CellRef panelData;
    public int position;
    /**
     * Cleared by the web view client when a page starts and set when an ad page finishes.
     */
    boolean pageLoaded = false;
    /**
     * Both template loads pass this encoding and MIME type to loadDataWithBaseURL.
     */
    String encoding = "UTF-8";
    String mimeType = "text/html";
    View.OnTouchListener touchListener;
    View.OnLongClickListener longClickListener;
    PanelWebViewClient webViewClient;
    PanelWebChromeClient chromeClient;
    int bgColorId;
    /**
     * Created as a field initializer, so it exists before the constructor hands it to the bridge.
     */
    private JsBridgeCallback heightListener = new PanelHeightListener(this);

    /**
     * initView must be called before refreshPanel, because createWebView reads container. The web
     * view itself is not created here.
     */
    public PanelViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        settings = AppData.getInstance();
        resources = context.getResources();
        bgColorId = ThemeUtils.getResId(AppResources.ColorRes.material_activity_bg_color);
        webHelper = new JsBridge(settings, context);
        webHelper.setCallback(heightListener);
        webViewClient = new PanelWebViewClient(context, this);
        chromeClient = new PanelWebChromeClient();
        longClickListener = new PanelLongClickListener(this);
    }

    /**
     * Returns false until createWebView has run, because webView is null. It also returns false
     * when the context is not an ActivityHost, when that host is finishing, or when the view has
     * no parent.
     */
    static boolean isAvailable(Context context, WebView webView){
        return context != null && (context instanceof ActivityHost) && !((ActivityHost)context).isFinishing() &&
                webView != null && webView.getParent() != null;
    }

    public void initView(View view) {
        if (Logger.debug()) Logger.d(PANEL_TAG, "init panel view");

        container = (LinearLayout) view;
        divider = (ImageView)view.findViewById(AppResources.IdRes.divider);
    }

    /**
     * Builds the web view only on the first call; later calls leave the existing view untouched.
     */
    private void createWebView() {
        if (webView == null) {
            webView = new SSWebView(context);
            webView.setBackgroundColor(resources.getColor(ThemeUtils.getResId(bgColorId, false)));

            int count = container.getChildCount();
            for (int i = 0; i < count - 1; i++) {
                container.removeViewAt(i);
            }

            FrameLayout panelContainer = new FrameLayout(context);
            panelContainer.addView(webView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            // The wrapped web view goes in at index 0, above whatever children remain. It starts
            // at height 0, so nothing shows until a real height is set.
            container.addView(panelContainer, 0);
            setPanelHeight(0);

            boolean hardwareAccelerated = !settings.isHardwareAccelDisabled();
            // Below API 16 hardware acceleration is forced off, whatever the app setting says.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                hardwareAccelerated = false;
            }
            WebViewSettings.from(context)
                    .setHardwareAccelerated(hardwareAccelerated)
                    .apply(webView);

            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(chromeClient);
            if (webHelper != null) {
                webHelper.attachWebView(webView);
            }

            webView.setOnTouchListener(touchListener);
            webView.setOnLongClickListener(longClickListener);

            WebSettings settings = webView.getSettings();
            try {
                // The template's height callback and the data injection in refreshPanelData both
                // depend on JavaScript.
                settings.setJavaScriptEnabled(true);
            } catch (Throwable t) {
            }

            settings.setSupportZoom(false);
            settings.setSupportMultipleWindows(false);
            settings.setBuiltInZoomControls(false);

            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);

            // The stock user agent is read and handed to AppLog before the app's own user agent
            // replaces it. After the override, getUserAgentString would return the custom value.
            String origin = webView.getSettings().getUserAgentString();

            if(!StringUtils.isEmpty(origin)) {
                AppLog.setUserAgent(origin);
            }

            String userAgent = this.settings.getUserAgent(context, webView);
            if(!StringUtils.isEmpty(userAgent)) {
                webView.getSettings().setUserAgentString(userAgent);
            }
        }
    }

    /**
     * Accepts only ad cells with a valid extra. panelData is assigned before the web view exists,
     * so the client callbacks find it once loading starts.
     */
    public void refreshPanel(CellRef cellRef) {
        if (Logger.debug()) Logger.d(PANEL_TAG, "refresh panel view");

        if (cellRef == null || !cellRef.isFeedAd()) return;

        CellExtra data = cellRef.feedArticle;
        if (data == null || !data.isValid()) return;
        panelData = cellRef;

        createWebView();
        // If the host is finishing or the view is detached, the web view is still kept, but no
        // template is loaded.
        if (!isAvailable(context, webView)) return;

        setPanelHeight((int)UIUtils.dip2Px(context, data.cellHeight));

        webView.setBackgroundColor(resources.getColor(ThemeUtils.getResId(bgColorId, false)));
        String templateHtml = data.templateHtml;
        if (!StringUtils.isEmpty(templateHtml)) {
            // With no base URL on the cell, relative resources resolve against the app's article
            // assets. The same value is passed as the history URL, and bindPanel later compares it
            // with getOriginalUrl.
            String baseUrl = StringUtils.isEmpty(data.baseUrl)?
                    "file:///android_asset/article/" : data.baseUrl;
            webView.loadDataWithBaseURL(baseUrl, templateHtml, mimeType, encoding, baseUrl);
        }
    }

    /**
     * Static so the web view client can call it with just a context and a view. When dataFlag is
     * false, it marks the data with message "error", resets lastTimestamp, queues a save and
     * collapses the view to 0. Otherwise it sizes the view from cellHeight. Either way it then
     * calls the page function named by callbackName with the JSON as its argument. With a name of
     * cb and data {"a":1}, the script is "javascript: cb({"a":1})", and with null data it is
     * "javascript: cb()".
     */
    public static void refreshPanelData(Context context, CellRef cellRef, WebView webView) {
        if (!isAvailable(context, webView) ||
                cellRef == null || !cellRef.isFeedAd()) return;

        CellExtra data = cellRef.feedArticle;
        if (data == null || !data.isValid()) return;

        if (!data.dataFlag) {
            try {
                // Any exception here aborts before the page is called, including the
                // NullPointerException a null data object would raise.
                data.data.put("message", "error");
            } catch (Exception e) {
                Logger.e(PANEL_TAG, "exception in onPageFinished : "+e.toString());
                return;
            }
            data.lastTimestamp = 0;

            ArticleDbHelper.getInstance(context).enqueueCellSave(cellRef);
            updateWebViewHeight(0, webView);
            if (Logger.debug()) Logger.d(PANEL_TAG,"PanelViewHolder.refreshPanelData: cellHeight = " + 0);
        }else{
            updateWebViewHeight((int) UIUtils.dip2Px(context, data.cellHeight), webView);
            if (Logger.debug()) Logger.d(PANEL_TAG,"PanelViewHolder.refreshPanelData: cellHeight = " + data.cellHeight);
        }

        String dataStr = "";
        if (data.data != null) {
            dataStr = data.data.toString();
        }

        String script = "javascript: " + data.callbackName + "(" + dataStr + ")";
        try {
            JsUtils.evaluateJs(webView, script);
        } catch (Throwable t1) {
            Logger.throwException(t1);
        }
    }

    /**
     * Does nothing until refreshPanel has created and attached the web view. Because of that,
     * panelData is already set when it is read below. Negative positions are rejected.
     */
    public void bindPanel(CellRef cellRef, int position) {
        if (!isAvailable(context, webView)) return;

        if (Logger.debug()) {
            Logger.d(PANEL_TAG, "bind panel view");
        }
        if (cellRef == null || !cellRef.isFeedAd() || position < 0) {
            return;
        }
        this.position = position;
        CellExtra extra = cellRef.feedArticle;
        if (extra == null || !extra.isValid()) {
            return;
        }

        String baseUrl = StringUtils.isEmpty(extra.baseUrl) ? "file:///android_asset/article/"
                : extra.baseUrl;
        // Forces a reload when the view was showing a different group, or when it holds this base
        // URL but its content height is still 0 or less.
        if (this.panelData.getGroupId() != cellRef.getGroupId()
                || (baseUrl.equals(webView.getOriginalUrl()) && webView.getContentHeight() <= 0)) {
            extra.loaded = false;
        }
        this.panelData = cellRef;

        // An empty template collapses the panel to 0 and loads nothing.
        if (StringUtils.isEmpty(extra.templateHtml)) {
            setPanelHeight(0);
            if (Logger.debug())
                Logger.d(PANEL_TAG, "PanelViewHolder.bindCellRef: templateHtml is empty.");
        } else if (extra.loaded) {
            setPanelHeight((int) UIUtils.dip2Px(context, extra.cellHeight));
            refreshPanelData(context, cellRef, webView);
        } else {
            if (Logger.debug())
                Logger.d(PANEL_TAG, "PanelViewHolder.bindCellRef: cellHeight = " + extra.cellHeight);
            setPanelHeight((int) UIUtils.dip2Px(context, extra.cellHeight));
            String templateHtml = extra.templateHtml;
            try {
                webView.loadDataWithBaseURL(baseUrl, templateHtml, mimeType, encoding, baseUrl);
            } catch (Throwable t) {
                Logger.throwException(t);
            }
        }
        // Sticky cells hide the divider; all others show it.
        if(this.panelData.isStick){
            divider.setVisibility(View.GONE);
        }else{
            divider.setVisibility(View.VISIBLE);
        }
    }

    void setPanelHeight(int height) {
        updateWebViewHeight(height, webView);
    }

    /**
     * Writes the height to the web view's own layout params only when it differs. It also resizes
     * the parent container to the same height. A null web view makes this a no-op.
     */
    static void updateWebViewHeight(int height, WebView webView) {
        if (webView != null) {
            if (Logger.debug()) Logger.d(PANEL_TAG,"PanelViewHolder.updateWebViewHeight:" + height);
            ViewGroup.LayoutParams lp = webView.getLayoutParams();
            if (lp != null && height != lp.height) {
                lp.height = height;
                webView.setLayoutParams(lp);
            }
            if (webView.getParent() instanceof View) {
                UIUtils.updateLayout((View) webView.getParent(), -3, height);
            }
        }
    }

    /**
     * Each lifecycle call is wrapped, so a web view or bridge failure is logged rather than thrown
     * to the host. Resume also reapplies the shared web view setup.
     */
    public void onResume() {
        try {
            WebViewLifecycle.onResume(webView);
            WebViewUtils.setupWebView(context, webView);
            if (webHelper != null) webHelper.onResume();
        } catch (Throwable t) {
            Logger.throwException(t);
        }
    }

    public void onPause() {
        try {
            WebViewLifecycle.onPause(webView);
            if (webHelper != null) webHelper.onPause();
        } catch (Throwable t) {
            Logger.throwException(t);
        }
    }

    public void onDestroy() {
        try {
            if (webHelper != null) webHelper.onDestroy();
            WebViewUtils.destroyWebView(webView);
        } catch (Throwable t) {
            Logger.throwException(t);
        }
    }


    static class PanelWebChromeClient extends WebChromeClient {
    }

    /**
     * Holds the panel so page events can read its bound cell, bridge and colors.
     */
    static class PanelWebViewClient extends WebViewClient {
        PanelViewHolder panel;
        AppData settings;
        Context context;

        public PanelWebViewClient(Context context, PanelViewHolder panel) {
            this.panel = panel;
            this.context = context;
            settings = AppData.getInstance();
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // For an ad cell, a new page start clears pageLoaded and shrinks the view to 0. This
            // keeps a half-loaded page from showing at the old size.
            if (isAvailable(context, webView) &&
                    panel != null && panel.panelData != null && panel.panelData.isFeedAd()) {
                panel.pageLoaded = false;
                UIUtils.updateLayout(webView, -3, 0);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            if (!isAvailable(context, webView)) return;

            if (Logger.debug()) {
                Logger.d(PANEL_TAG, "panel view: onPageFinished");
            }

            // about:blank loads are skipped, so they neither push data nor mark the cell loaded.
            // Night mode sends setDayMode(0) and day mode sends 1. Setting loaded last lets
            // bindPanel skip the reload for this cell.
            if (url != null && !url.equals("about:blank") &&
                    panel != null && panel.panelData != null && panel.panelData.isFeedAd()) {
                refreshPanelData(context, panel.panelData, webView);

                if (settings.isNightMode()) {
                    JsUtils.evaluateJs(webView, "javascript: TouTiao.setDayMode(0)");
                } else {
                    JsUtils.evaluateJs(webView, "javascript: TouTiao.setDayMode(1)");
                }

                panel.pageLoaded = true;
                webView.setBackgroundColor(panel.resources.getColor(ThemeUtils.getResId(panel.bgColorId, false)));
                UIUtils.updateLayout(webView, -3, (int) UIUtils.dip2Px(context, panel.panelData.feedArticle.cellHeight));
                panel.panelData.feedArticle.loaded = true;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Every path returns true, so the web view never navigates by itself and all links are
            // handled here.
            if (!isAvailable(context, webView) || StringUtils.isEmpty(url)) {
                return true;
            }

            try {
                Uri uri = Uri.parse(url);
                if (uri == null) {
                    return true;
                }

                String scheme = uri.getScheme();
                if (scheme == null) {
                    return true;
                }
                // sslocal and localsdk links are converted by UrlConverter. Any other scheme goes
                // to the bridge, but only while an ad cell is bound. After either branch, a URL
                // the app does not treat as inner is opened through UrlOpener.
                if (scheme.equals("sslocal") || scheme.equals("localsdk")) {
                    url = UrlConverter.convert(url);
                } else {
                    if (panel == null || panel.panelData == null || !panel.panelData.isFeedAd()) {
                        return true;
                    }

                    if (panel.webHelper != null) {
                        try {
                            panel.webHelper.handleUri(uri);
                        } catch (Exception ignore) {
                        }
                    }
                }

                if (!settings.isInnerUrl(url)) {
                    UrlOpener.openUrl(context, url);
                }
            } catch (Exception e) {
                Logger.e(PANEL_TAG, "exception in shouldOverrideUrlLoading : "+e.toString());
            }

            return true;
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            // Forwards each non-empty resource URL to the bridge while an ad cell is bound. Bridge
            // exceptions are ignored.
            if (!isAvailable(context, webView)) return;

            if (!StringUtils.isEmpty(url) && panel != null && panel.panelData != null &&
                    panel.panelData.isFeedAd() && panel.webHelper != null) {
                try {
                    panel.webHelper.onLoadResource(url);
                } catch (Exception ignore) {
                }
            }
        }
    }
}
