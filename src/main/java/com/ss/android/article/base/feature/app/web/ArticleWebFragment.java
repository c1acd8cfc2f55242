/*
 * Browser fragment that links its JsBridge to this screen. Bridge callbacks forward browser events
 * to the host activity and JS events to an optional listener. Article actions start a background
 * ArticleLoadTask, whose result comes back through the WeakHandler to handleMsg and opens the
 * video action panel. It also sends visible and invisible events to the page on resume and pause,
 * and reloads the page with a swapped day-mode parameter when night mode changes. The bridge
 * listener is installed after the superclass setup and removed in onDestroy.
 */
package com.ss.android.article.base.feature.app.web;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.article.base.feature.app.jsbridge.JsBridge;
import com.ss.android.article.base.feature.app.jsbridge.JsEventListener;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.article.common.BrowserFragment;
import com.ss.android.common.applog.AppLog;
import com.ss.android.newmedia.activity.browser.BrowserEventHandler;
import com.ss.android.newmedia.web.WebViewBridge;

import org.json.JSONObject;

/**
 * 处理web fragment和jsbridge事件
 */
public class ArticleWebFragment extends BrowserFragment implements WeakHandler.CollectionListener {

    /**
     * Set only when a visible event was sent, so onPause sends at most one invisible event for
     * each visible one.
     */
    protected boolean resumed = false;
    /**
     * Group id and title from the most recent article action the page reported.
     */
    long groupId;
    String title;
    /**
     * Set once the bridge reports the WebView loaded; read through isWebLoaded.
     */
    boolean webLoaded;

    /**
     * 扩展js事件监听器
     */
    public interface WebEventListener {

        void onJsEvent(String type, String group, JSONObject object);

    }

    /**
     * 处理webfragment相关的事件回调
     */
    protected class WebBridgeCallback extends JsEventListener.Adapter {

        @Override
        public void onBrowserEvent(final String type, final int nps) {
            BrowserEventHandler activity = null;
            // Forwarded only when the host activity implements BrowserEventHandler; otherwise the
            // event is dropped.
            if (getActivity() instanceof BrowserEventHandler) {
                activity = (BrowserEventHandler) getActivity();
            }
            if (activity != null) {
                activity.onBrowserEvent(type, nps);
            }
        }

        @Override
        public void onArticleAction(final long groupid, final String label) {
            if (isViewValid() && groupid > 0) {
                groupId = groupid;
                title = label;
                // Only the group id is known here, so item id and aggregate type are 0 and the
                // loader fills in the detail. Non-positive ids are ignored.
                Article article = new Article(groupid, 0, 0);
                new ArticleLoadTask(handler, article).start();
            }
        }

        @Override
        public void onJsEvent(final String type, final String group, final JSONObject object) {
            if (isViewValid() && !StringUtils.isEmpty(type)) {
                notifyListener(type, group, object);
            }
        }

        @Override
        public void onWebViewLoaded(WebView webview) {
            webLoaded = true;
        }

    }

    private JsEventListener webBridge;
    /**
     * Built with this fragment as its listener, so messages sent by ArticleLoadTask arrive in
     * handleMsg.
     */
    WeakHandler handler = new WeakHandler(this);
    private WebEventListener eventListener;

    private void showVideoActions(final Article article) {
        if (article == null || getActivity() == null) {
            return;
        }

        final VideoActionHelper helper = new VideoActionHelper(getActivity());
        OfflineVideo video = new OfflineVideo();
        video.videoId = article.mVid;
        video.title = article.mTitle;
        video.time = article.mVideoDuration;

        // The panel is always shown in SEARCH_MORE mode, and the same mode position is logged with
        // the group id.
        final VideoActionDialog.DisplayMode displayMode = VideoActionDialog.DisplayMode.SEARCH_MORE;
        helper.show(new ArticleActionInfo(article, 0, video), displayMode);
        AppLog.onEvent("point_panel", "position",
            displayMode.position, "group_id", String.valueOf(article.mGroupId));
    }

    /**
     * 添加扩展的web监听器
     */
    public void setEventListener(WebEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * 回调通知JsEvent
     */
    void notifyListener(String type, String group, JSONObject object) {
        if (this.eventListener != null) {
            this.eventListener.onJsEvent(type, group, object);
        }
    }

    /**
     * 切换日间/夜间模式
     */
    @Override
    public void onNightModeChanged() {
        if (isActive()) {
            // Reloads only when the url carries the opposite day-mode value. In night mode,
            // tt_daymode=1 becomes tt_daymode=0 and the page reloads. Otherwise the current page
            // is just restyled by updateNightMode.
            if (!StringUtils.isEmpty(url)
                    && ((nightMode && url.contains("tt_daymode=1")) || (!nightMode && url
                            .contains("tt_daymode=0")))) {
                if (nightMode) {
                    url = url.replaceAll("tt_daymode=1", "tt_daymode=0");
                } else {
                    url = url.replaceAll("tt_daymode=0", "tt_daymode=1");
                }
                loadUrl(url);
            } else {
                updateNightMode();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldReportVisibility()) {
            resumed = true;
            notifyVisibility(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (resumed) {
            resumed = false;
            Activity activity = getActivity();
            // No invisible event is sent while the activity is finishing.
            if (activity != null && !activity.isFinishing()) {
                notifyVisibility(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 取消设置jsBridge事件
        if (webViewBridge instanceof JsBridge && webBridge != null) {
            ((JsBridge) webViewBridge).setJsEventListener((JsEventListener) null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        Bundle args = getArguments();
        if (args != null) {
            // Writes the flag back with a default of false before the superclass setup runs, so
            // the argument is present whenever arguments exist.
            args.putBoolean("enable_pull_refresh",
                    args.getBoolean("enable_pull_refresh", false));
        }

        super.onActivityCreated(savedInstanceState);

        // 添加jsBridge事件
        if (webViewBridge instanceof JsBridge) {
            // Subclasses can override createWebBridge; a null return leaves the JsBridge without a
            // listener.
            webBridge = createWebBridge();
            if (webBridge != null) {
                ((JsBridge) webViewBridge).setJsEventListener(webBridge);
            }
        }
    }

    /**
     * 创建当前的webBridge
     */
    protected JsEventListener createWebBridge() {
        return new WebBridgeCallback();
    }

    public boolean shouldReportVisibility() {
        return true;
    }

    /**
     * 通知可见性event
     */
    protected void notifyVisibility(boolean visible) {
        // Sends nothing when the bridge is null, and JSON or send failures are swallowed, so
        // visibility events are best effort.
        WebViewBridge bridge = webViewBridge;
        try {
            if (bridge != null) {
                JSONObject data = new JSONObject();
                data.put("code", "1");
                String event = visible ? "visible": "invisible";
                webViewBridge.sendEvent(event, data);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (!isViewValid()) {
            return;
        }

        // Only message 10, a successful load with an Article in obj, is acted on; failure message
        // 11 is ignored.
        switch (msg.what) {

        case 10:
            if (msg.obj instanceof Article) {
                showVideoActions((Article) msg.obj);
            }
            break;
        }
    }

    public boolean isWebLoaded() {
        return webLoaded;
    }
}
