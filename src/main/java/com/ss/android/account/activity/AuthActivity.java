/*
 * Loads a third-party authorization page in a WebView and watches its navigation for a URL
 * starting with "snssdk"; when one appears, that URL and the chosen platform key go back to the
 * caller as RESULT_OK and the activity finishes. initTitleBar does all setup from the intent's
 * data URL: it resolves the platform query parameter to a title and to a PlatformModel, and may
 * show a bottom bar offering to bind a recommendation. The two web clients drive a progress bar,
 * which progress updates show and which completion or errors hide after a 500 ms delay, through a
 * shared handler and runnable. An intent without an http URL finishes at once.
 */
package com.ss.android.account.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.account.AccountDialogs;
import com.ss.android.account.AccountManager;
import com.ss.android.account.R;
import com.ss.android.account.model.PlatformModel;
import com.ss.android.common.app.WebViewUtils;
import com.ss.android.common.event.EventLogger;
import com.ss.android.newmedia.activity.BaseTitleBarActivity;
import com.ss.android.newmedia.webview.BrowserWebViewClientBase;

public class AuthActivity extends BaseTitleBarActivity
{
    WebView webView;
    
    ProgressBar progressBar;
    
    Handler handler;

    /**
     * Posted on handler to hide the bar; updateProgress removes it, so a pending hide is cancelled
     * when loading continues.
     */
    Runnable hideProgressRunnable;
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.ss_auth_activity;
    }
    
    @Override
    protected void initTitleBar()
    {
        super.initTitleBar();
        handler = new Handler();
        hideProgressRunnable = new HideProgressTask(this);
        // The page address comes from the intent data; a null value or one not starting with
        // "http" finishes the activity without loading anything.
        String url = getIntent().getDataString();
        if (url != null && url.startsWith("http")) {
            titleView.setText(R.string.ss_authorize_title);
            String platform = null;
            // Parse and lookup errors are swallowed, so the generic authorize title set above
            // stays in place.
            try {
                Uri uri = Uri.parse(url);
                platform = uri.getQueryParameter("platform");
                if (platform != null) {
                    PlatformModel pf = PlatformModel.findPlatform(platform);
                    if (pf != null) {
                        titleView.setText(pf.titleResId);
                    }
                }
            } catch (Exception e) {}
            accountManager = AccountManager.getInstance();
            if (platform != null) {
                // Matches the query's platform key against the manager's list; with no match
                // selectedPlatform stays null, which hides the recommend bar and leaves the
                // platform extra out of the result.
                for (PlatformModel pf : accountManager.getPlatforms()) {
                    if (pf.key.equals(platform)) {
                        selectedPlatform = pf;
                        break;
                    }
                }
            }
            recommendText = (TextView)findViewById(R.id.ss_recommend_auth);
            enableRecommend = getResources().getBoolean(R.bool.enable_recommend_upon_auth);
            bottomBar = findViewById(R.id.ss_bottom_bar);
            checkBox = (CheckBox)findViewById(R.id.ss_checkbox);
            // The bar is made visible only when the resource flag is on and the matched platform
            // is not yet bound; otherwise it keeps the visibility it has in the layout.
            if (enableRecommend && selectedPlatform != null && !selectedPlatform.bound) {
                bottomBar.setVisibility(View.VISIBLE);
                if ("sina_weibo".equals(selectedPlatform.key)) {
                    recommendText.setText(R.string.ss_recommend_upon_auth_weibo);
                } else {
                    recommendText.setText(R.string.ss_recommend_upon_auth_other);
                }
                // Only qzone_sns starts unchecked; every other platform starts checked, so
                // handleCallbackUrl binds the recommendation unless the user unticks it.
                if ("qzone_sns".equals(selectedPlatform.key)) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
            }
            progressBar = (ProgressBar)findViewById(R.id.ss_htmlprogessbar);
            // Failures to enable cookies or JavaScript are ignored so the page is still loaded.
            try {
                CookieManager.getInstance().setAcceptCookie(true);
            } catch (Throwable e) {}
            webView = (WebView)findViewById(R.id.ss_webview);
            WebSettings settings = webView.getSettings();
            try {
                settings.setJavaScriptEnabled(true);
            } catch (Throwable e) {}
            settings.setSupportZoom(true);
            settings.setSupportMultipleWindows(false);
            settings.setBuiltInZoomControls(true);
            webView.setWebViewClient(new CallbackWebViewClient());
            webView.setWebChromeClient(new ProgressChromeClient());
            AccountDialogs.getInstance().loadAuthUrl(url, webView);
            Logger.d("Spipe_Auth", "url: " + url);
        } else {
            finish();
        }
    }
    
    /**
     * Runs on every progress change: it sets the value, cancels any pending delayed hide, and
     * fades the bar in only if it is not already visible.
     */
    void updateProgress(int progress) {
        progressBar.setProgress(progress);
        handler.removeCallbacks(hideProgressRunnable);
        if (progressBar.getVisibility() != View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            progressBar.startAnimation(anim);
            progressBar.setVisibility(View.VISIBLE);
        }
    }
    
    public void hideProgress() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
            progressBar.startAnimation(anim);
            progressBar.setVisibility(View.GONE);
        }
    }
    
    /**
     * Removing before posting restarts the 500 ms countdown on each call, so an error followed by
     * 100% progress hides the bar once, 500 ms after the later call.
     */
    public void hideProgressDelayed() {
        handler.removeCallbacks(hideProgressRunnable);
        handler.postDelayed(hideProgressRunnable, 500);
    }
    
    /**
     * Returns true, consuming the navigation, only for URLs starting with "snssdk"; any other URL
     * returns false and the WebView loads it normally. On a match with recommending enabled, a
     * non-empty session_key and an unbound selected platform lead to bindRecommended when the box
     * is checked, and an on or off event is logged in either case.
     */
    boolean handleCallbackUrl(String url) {
        Logger.d("AuthActivity", "loading url: " + url);
        boolean ret = false;
        if (url.startsWith("snssdk")) {
            if (enableRecommend) {
                try {
                    Uri uri = Uri.parse(url);
                    String token = uri.getQueryParameter("session_key");
                    if (!StringUtils.isEmpty(token) && selectedPlatform != null && !selectedPlatform.bound) {
                        if (checkBox.isChecked()) {
                            accountManager.bindRecommended(this, selectedPlatform);
                            EventLogger.onEvent(this, "xiangping", "auth_recommend_on");
                        } else {
                            EventLogger.onEvent(this, "xiangping", "auth_recommend_off");
                        }
                    }
                } catch (Exception e) {}
            }
            // Reached even if the recommend step threw, so the callback URL is returned whenever
            // an snssdk URL is seen.
            Intent intent = new Intent();
            intent.putExtra("callback", url);
            if (selectedPlatform != null) {
                intent.putExtra("platform", selectedPlatform.key);
            }
            setResult(RESULT_OK, intent);
            finish();
            ret = true;
        }
        return ret;
    }
    
    /**
     * Sends every navigation through handleCallbackUrl, which ends the activity on a callback URL.
     */
    class CallbackWebViewClient extends BrowserWebViewClientBase {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleCallbackUrl(url);
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            hideProgressDelayed();
        }
        
        @TargetApi(8)
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Logger.w("AuthActivity", "ssl error: " + error);
            // never load an auth page over a connection with an invalid certificate
            handler.cancel();
        }
    }
    
    class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            updateProgress(newProgress);
            // At 100% the bar is not hidden at once but after the 500 ms delay, so the full bar
            // stays visible briefly.
            if (newProgress >= 100) {
                hideProgressDelayed();
            }
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // The WebView is paused together with the activity and destroyed in onDestroy before the
        // superclass teardown.
        WebViewUtils.pauseWebView(this, webView);
    }
    
    @Override
    protected void onDestroy() {
        WebViewUtils.destroyWebView(webView);
        super.onDestroy();
    }
    
    /**
     * Set in initTitleBar from the platform query parameter; null means no matching platform, so
     * no recommendation and no platform extra in the result.
     */
    PlatformModel selectedPlatform = null;
    
    boolean enableRecommend = false;
    
    AccountManager accountManager;
    
    private TextView recommendText;
    
    View bottomBar;
    
    CheckBox checkBox;
}
