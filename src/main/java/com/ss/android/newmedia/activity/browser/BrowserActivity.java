/*
 * Hosts one browser fragment in a title-bar activity. It reads launch options from the intent,
 * picks a screen orientation, builds an argument bundle and attaches a fragment from a registered
 * factory under a fixed tag. Back, more and close-all clicks go to ToolbarClickListener, and menu
 * picks go to PopupMenuClickListener; both call back into this activity's package-private helpers.
 * The fragment is held only through a weak reference and is used only once it reports its web view
 * ready. Buttons hidden through setOperationButtonVisible are recorded in a list that the more
 * menu checks each time it opens.
 */
package com.ss.android.newmedia.activity.browser;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bytedance.app.module.ProviderManager;
import com.bytedance.article.common.error.ErrorClassifier;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.clipboard.ClipboardCompat;
import com.ss.android.BrowserClientFactory;
import com.ss.android.common.R;
import com.ss.android.newmedia.activity.BaseTitleBarActivity;
import com.ss.android.newmedia.app.BrowserHost;
import com.ss.android.ripple.compat.ThemeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BrowserActivity extends BaseTitleBarActivity implements BrowserHost, OperationButtonHost, LoadingProgressListener {

    /**
     * Set from the "use_anim" extra; decides whether the progress bar fades in and out or just
     * switches visibility.
     */
    private boolean useAnim = false;
    private boolean useSwipe = false;
    protected String title = "";
    /**
     * Orientation code read from the intent: 0 follows the sensor, 1 is portrait and 2 is
     * landscape, with portrait as the default.
     */
    private int swipeMode = 0;
    private int orientation = 1;
    /**
     * View ids of operation buttons that are currently hidden. It stays null until the first hide,
     * and hideMenuItem reads it so the popup menu matches the toolbar.
     */
    private List<Integer> hiddenButtonIds;
    /**
     * True from the first updateProgress call until hideProgress, and reported through isLoading.
     */
    public boolean loading = false;
    private View.OnClickListener clickListener = new ToolbarClickListener(this);
    PopupMenu.OnMenuItemClickListener menuItemClickListener = new PopupMenuClickListener(this);
    
    /**
     * Every reader checks both the reference and its get() result, so a missing or collected
     * fragment reads as no page.
     */
    private WeakReference<BrowserFragmentApi> fragmentRef;
    private ProgressBar progressBar;
    /**
     * Set from the "hide_more" extra; when true the more button is made invisible once the title
     * bar is built.
     */
    private boolean hideMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onPreCreate();
        super.onCreate(savedInstanceState);
        // SOFT_INPUT_ADJUST_NOTHING only exists from API 11. With it the keyboard neither resizes
        // nor pans the window.
        if (Build.VERSION.SDK_INT >= 11) {
            getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    @Override
    protected void initTitleBar() {
        String url = null;
        boolean showToolbar = false;
        boolean useWebviewTitle = false;
        String statKey = null;
        String appName = null;
        String referer = null;
        long adId = 0;
        boolean noHwAcceleration = false;
        boolean isFromAppAd = false;
        int fromAppAd = 0;
        String gd_label = null;
        String gd_ext_json = null;
        String downloadUrl = null;
        String downloadAppName = null;
        String downloadAppExtra = null;
        String logExtra = null;
        String ua = null;

        // Extras are read before super.initTitleBar so the orientation can be requested before the
        // title bar is built.
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getDataString();
            showToolbar = intent.getBooleanExtra("show_toolbar", false);
            useAnim = intent.getBooleanExtra("use_anim", false);
            useSwipe = intent.getBooleanExtra("use_swipe", false);
            swipeMode = intent.getIntExtra("swipe_mode", 0);
            referer = intent.getStringExtra("referer");
            orientation = intent.getIntExtra("orientation", 1);
            boolean hasPort = intent.getBooleanExtra("force_portrait", false);
            adId = intent.getLongExtra("ad_id", 0);
            // Ad pages unlock rotation unless portrait is forced. For example, ad_id 5 without
            // force_portrait gives orientation 0 (sensor), while the same ad with force_portrait
            // keeps the "orientation" extra.
            if (adId > 0 && !hasPort) {
                orientation = 0;
            }
            appName = intent.getStringExtra("bundle_app_package_name");
            useWebviewTitle = intent.getBooleanExtra("bundle_user_webview_title", false);
            isFromAppAd = intent.getBooleanExtra("bundle_is_from_app_ad", false);
            fromAppAd = intent.getIntExtra("bundle_app_ad_from", 0);
            downloadUrl = intent.getStringExtra("bundle_download_url");
            downloadAppName = intent.getStringExtra("bundle_download_app_name");
            downloadAppExtra = intent.getStringExtra("bundle_download_app_extra");
            logExtra = intent.getStringExtra("bundle_download_app_log_extra");
            noHwAcceleration = intent.getBooleanExtra("bundle_no_hw_acceleration", false);
            gd_label = intent.getStringExtra("gd_label");
            gd_ext_json = intent.getStringExtra("gd_ext_json");
            statKey = intent.getStringExtra("webview_track_key");
            ua = intent.getStringExtra("wap_headers");
            hideMore = intent.getBooleanExtra("hide_more", false);
        }

        setOrientation(orientation);
        super.initTitleBar();
        setSwipeBackEnabled(useSwipe);

        // The title is read after the base title bar exists. A missing or empty title falls back
        // to the default browser title string.
        if (intent != null) {
            title = intent.getStringExtra("title");
        }
        if (StringUtils.isEmpty(title)) {
            title = getString(R.string.ss_title_browser);
        }
        titleView.setText(title);

        // An invalid URL ends the activity before the fragment, buttons or progress bar are set
        // up. progressBar and closeAllButton then stay null, which the progress and back methods
        // allow for.
        if (!ErrorClassifier.isValidUrl(url)) {
            finish();
        } else {
            // Optional values are copied only when they are non-empty or positive, so the fragment
            // finds those keys absent rather than empty.
            Bundle args = new Bundle();
            args.putString("bundle_url", url);
            args.putBoolean("show_toolbar", showToolbar);
            args.putBoolean("bundle_user_webview_title", useWebviewTitle);
            if (!StringUtils.isEmpty(statKey)) {
                args.putString("webview_track_key", statKey);
            }
            if (!StringUtils.isEmpty(referer)) {
                args.putString("referer", referer);
            }
            if (adId > 0) {
                args.putLong("ad_id", adId);
            }
            if (!StringUtils.isEmpty(appName)) {
                args.putString("package_name", appName);
            }
            if (noHwAcceleration) {
                args.putBoolean("bundle_no_hw_acceleration", noHwAcceleration);
            }
            if (!StringUtils.isEmpty(gd_label)) {
                args.putString("gd_label", gd_label);
            }
            if (!StringUtils.isEmpty(gd_ext_json)) {
                args.putString("gd_ext_json", gd_ext_json);
            }
            if (!StringUtils.isEmpty(logExtra)) {
                args.putString("bundle_download_app_log_extra", logExtra);
            }
            // The download values are forwarded as one group, and only for a page opened from an
            // app ad that has a download URL. The app name and extra may still be null.
            if (isFromAppAd && !StringUtils.isEmpty(downloadUrl)) {
                args.putString("bundle_download_url", downloadUrl);
                args.putString("bundle_download_app_name", downloadAppName);
                args.putBoolean("bundle_is_from_app_ad", isFromAppAd);
                args.putInt("bundle_app_ad_from", fromAppAd);
                args.putString("bundle_download_app_extra", downloadAppExtra);
            }
            if (!StringUtils.isEmpty(ua)) {
                args.putString("wap_headers", ua);
            }
            BrowserFragmentApi fragment = createFragment();
            // The activity keeps only a weak reference; the fragment manager holds the fragment
            // itself once the transaction commits.
            fragmentRef = new WeakReference<>(fragment);
            fragment.setActive(true);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Only a Fragment gets the arguments and is attached. If a fragment with the tag
            // already exists it is replaced; otherwise the new one is added.
            if (fragment instanceof Fragment) {
                ((Fragment) fragment).setArguments(args);
                if (getSupportFragmentManager().findFragmentByTag("browser_fragment_tag") == null) {
                    ft.add(R.id.browser_fragment, (Fragment) fragment, "browser_fragment_tag");
                } else {
                    ft.replace(R.id.browser_fragment, (Fragment) fragment, "browser_fragment_tag");
                }
            }
            // Unlike commit(), this does not throw when the activity's state has already been
            // saved.
            ft.commitAllowingStateLoss();

            // Back, more and close-all share one listener, which dispatches by view id.
            backView.setOnClickListener(clickListener);
            titleBar.setRightTextDrawableRes(ThemeUtils.getResId(R.drawable.material_ic_more_vert));
            // The close-all button starts hidden; onBackPressed reveals it after a back press.
            closeAllButton = titleBar.addTextButton(R.id.close_all_webpage, ThemeUtils.getResId(R.drawable.material_ic_clear), null, null);
            UIUtils.setViewVisibility(closeAllButton, View.GONE);
            rightTextView.setOnClickListener(clickListener);
            closeAllButton.setOnClickListener(clickListener);

            if (!StringUtils.isEmpty(gd_label) && !StringUtils.isEmpty(gd_ext_json)) {
                try {
                    new JSONObject(gd_ext_json);
                } catch (Exception e) {
                }
            }

            if (hideMore) {
                rightTextView.setVisibility(View.INVISIBLE);
            }

            progressBar = (ProgressBar) findViewById(R.id.ss_htmlprogessbar);
            // Raises the progress bar by 4dp of elevation so it draws over neighbouring views with
            // lower elevation.
            ViewCompat.setElevation(progressBar, UIUtils.dip2Px(this, 4.0F));
        }
    }

    /**
     * Maps the orientation code to a requested orientation. Any value other than 1 or 2 falls back
     * to the sensor; for example, 7 gives SCREEN_ORIENTATION_SENSOR.
     */
    public void setOrientation(int value) {
        switch (value) {
            case 0:
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            case 1:
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 2:
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
        }

    }

    /**
     * Closes the whole activity whatever the page history holds. It is used when back has no
     * history left and by the close-all button.
     */
    @Override
    protected void goBack() {
        finish();
    }

    /**
     * Unless closeOnBack is set, a back press schedules the close-all button to appear 300ms
     * later, then steps back through web history. Back finishes the activity when there is no
     * history or the web view is not ready.
     */
    @Override
    public void onBackPressed() {
        if (!closeOnBack && closeAllButton != null && closeAllButton.getVisibility() != View.VISIBLE) {
            closeAllButton.postDelayed(new ShowCloseAllTask(this), 300);
        }

        WebView webView = getWebView();
        if (!closeOnBack && (webView != null && webView.canGoBack())) {
            webView.goBack();
        } else {
            goBack();
        }
    }

    /**
     * Each call updates the bar's value. Only the first call while the bar is hidden makes it
     * visible, with a fade-in when useAnim is set.
     */
    @Override
    public void updateProgress(int progress) {
        loading = true;
        if (progressBar != null) {
            progressBar.setProgress(progress);
            if (progressBar.getVisibility() != View.VISIBLE) {
                if (useAnim) {
                    Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
                    progressBar.startAnimation(animation);
                }
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears the loading flag in every case. The bar is faded out only if it is currently visible.
     */
    @Override
    public void hideProgress() {
        loading = false;
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            if (useAnim) {
                Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
                progressBar.startAnimation(animation);
            }
            progressBar.setVisibility(View.GONE);
        }
    }



    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void disableSwipe() {
        setSwipeBackEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.browser_activity;
    }

    /**
     * Returns null when no BrowserClientFactory provider is registered.
     */
    protected BrowserFragmentApi createFragment() {
        BrowserClientFactory provider = ProviderManager.getProvider(BrowserClientFactory.class);
        return provider != null ? provider.createBrowserClient() : null;
    }

    /**
     * Returns null when there is no reference, the fragment has been collected or its web view is
     * not ready. The back handling and the menu treat null as having no page.
     */
    WebView getWebView() {
        BrowserFragmentApi fragment = fragmentRef != null ? fragmentRef.get() : null;
        return (fragment == null || !fragment.isWebViewReady()) ? null : fragment.getWebView();
    }

    /**
     * Does nothing when the fragment is gone or its web view is not ready.
     */
    void refreshPage() {
        BrowserFragmentApi fragment = fragmentRef != null ? fragmentRef.get() : null;
        if (fragment != null && fragment.isWebViewReady()) {
            fragment.reload();
        }
    }

    /**
     * Opens the URL with an ACTION_VIEW intent. Failures such as no app being able to handle it
     * are caught and printed, and empty URLs are ignored.
     */
    void openUrlExternally(String url) {
        if (!StringUtils.isEmpty(url)) {
            try {
                Intent out = new Intent();
                out.setData(Uri.parse(url));
                out.setAction("android.intent.action.VIEW");
                startActivity(out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the URL to the clipboard with an empty label and confirms with a toast. An empty URL
     * does nothing.
     */
    void copyLink(String url) {
        if (!StringUtils.isEmpty(url)) {
            ClipboardCompat.setText(this, "", url);
            showToast(0, R.string.toast_copylink_success);
        }
    }

    void showToast(int iconResId, int textResId) {
        UIUtils.displayToast(this, iconResId, textResId);
    }

    /**
     * Hides a menu item only when its id is in hiddenButtonIds. Menu items use the same ids as the
     * toolbar operation buttons, so one list serves both.
     */
    void hideMenuItem(Menu menu, int resId) {
        if (menu != null && hiddenButtonIds != null && !hiddenButtonIds.isEmpty()) {
            if (hiddenButtonIds.contains(resId)) {
                MenuItem item = menu.findItem(resId);
                if (item != null) {
                    item.setVisible(false);
                }
            }
        }
    }

    /**
     * Looks up the button id by key through OperationButton. An unknown or empty key leaves the id
     * at -1 and changes nothing. A visible value of 1 shows the button and any other value hides
     * it. For example, ("copylink", 0) hides R.id.copylink and records it, and a later
     * ("copylink", 1) shows it and removes it.
     */
    @Override
    public void setOperationButtonVisible(String button, int visible) {
        if (!StringUtils.isEmpty(button)) {
            int buttonId = -1;
            for (OperationButton operationButton : OperationButton.values()) {
                if (button.equals(operationButton.key)) {
                    buttonId = operationButton.id;
                    break;
                }
            }
            if (buttonId > 0) {
                View target = findViewById(buttonId);
                if (visible == 1) {
                    visible = View.VISIBLE;
                } else {
                    visible = View.GONE;
                }
                UIUtils.setViewVisibility(target, visible);
                if (visible == View.VISIBLE) {
                    if (hiddenButtonIds != null) {
                        // The Integer cast selects remove(Object); an int argument would call
                        // remove(int index).
                        hiddenButtonIds.remove((Integer) buttonId);
                    }
                } else {
                    if (hiddenButtonIds == null) {
                        hiddenButtonIds = new ArrayList<>();
                    }
                    Integer buttonInt = buttonId;
                    // The contains check keeps each id in the list at most once.
                    if (!hiddenButtonIds.contains(buttonInt)) {
                        hiddenButtonIds.add(buttonInt);
                    }
                }
            }

        }
    }


    /**
     * Pairs each view or menu id with the key string that setOperationButtonVisible accepts.
     */
    protected enum OperationButton {

        refresh(R.id.refresh, "refresh"),
        copylink(R.id.copylink, "copylink"),
        openwithbrowser(R.id.openwithbrowser, "openwithbrowser");

        public int id;
        public String key;

        OperationButton(int id, String key) {
            this.id = id;
            this.key = key;
        }
    }
    /**
     * Created in initTitleBar, so it stays null when the URL was invalid; onBackPressed checks for
     * that.
     */
    View closeAllButton;
    /** When set, back closes the page at once instead of stepping through its history. */
    boolean closeOnBack;
}
