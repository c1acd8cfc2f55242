/*
 * Settings screen. initTitleBar binds every row, reads current values from the AppData singleton
 * and attaches listeners. It also registers this activity with AppData as a cache-size listener
 * and with VideoSettingsManager as an observer, and onDestroy removes both. The change handlers
 * here write to AppData, ClarityManager or DanmakuService at once, while settingsChanged marks
 * AppData for saving in onPause. onResume logs entry and refreshes the update dot and cache size
 * text; goBack and onGestureBack record how the page was closed so onDestroy can log it.
 */
package com.ss.android.article.base.feature.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.AccountManager;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.action.clarity.ClarityDialog;
import com.ss.android.article.base.feature.video.clarity.ClarityManager;
import com.ss.android.common.app.DanmakuService;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.newmedia.CacheSizeNotifier;
import com.ss.android.newmedia.activity.BaseTitleBarActivity;
import com.ss.android.newmedia.activity.SplashAdActivity;
import com.ss.android.newmedia.cache.VideoSettingsManager;
import com.ss.android.newmedia.util.ArrayUtils;
import com.ss.android.ripple.compat.DialogFactory;
import com.ss.android.ripple.compat.RippleCompat;
import com.ss.android.update.api.UpdateComponent;
import com.ss.android.update.api.UpdateController;

import java.util.Locale;

import org.json.JSONObject;

public class BaseSettingActivity extends BaseTitleBarActivity implements UpdateCheckHelper.Callback,
        VideoSettingsManager.SettingsObserver, CacheSizeNotifier.CacheSizeListener {
    private TextView copyrightText;
    TextView releaseInfoText;
    protected TextView cacheSizeText;
    protected TextView offlineClarityText;
    private TextView clearText;
    private View clearLayout;
    private TextView updateText;
    private View updateLayout;
    private View accountManagerLayout;
    protected View versionNewDot;

    private TextView currentVersionText;
    String versionName = "1.0";

    protected AppData settingsManager;
    protected AccountManager accountService;

    /**
     * Index into clarityChoices; any value outside its range is displayed as entry 2.
     */
    protected int clarityIndex;
    /**
     * Set by the change handlers; saveSettingsIfChanged saves AppData once and resets it.
     */
    protected boolean settingsChanged = false;

    protected String[] clarityChoices;

    private UpdateCheckHelper versionChecker;
    
    private boolean adEnabled = false;

    /**
     * Read from the launching intent. Together with firstResume it lets the splash ad be requested
     * only on the first resume after opening from a notification.
     */
    private boolean fromNotification = false;
    private boolean firstResume = true;
    private View userAgreementLayout;
    private TextView userAgreementLink;

    /**
     * Raw JSON from the intent's gd_ext_json extra, parsed again on each resume for the entry
     * event.
     */
    private String extJson;

    private View offlineClarityLayout;
    
    int unusedCounter = 0;
    long lastClickTime = 0;
    /**
     * Set when a debug build replaces the release text with buildDebugInfo's output.
     */
    boolean debugInfoShown = false;

    TextView mobileTrafficTipText;

    /**
     * How the page was closed, logged by onDestroy. It stays page_close_key unless goBack or
     * onGestureBack overwrote it.
     */
    private String closeType = "page_close_key";
    public static void start(Context context, String tag) {
        // Returns quietly on a null context; the tag extra is added only when it is non-empty.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BaseSettingActivity.class);
        if (!StringUtils.isEmpty(tag)) {
            intent.putExtra("tag", tag);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventLogger.onEvent(this, "settings_tab", "enter");
    }

    @Override
    protected void onResume() {
        super.onResume();
        JSONObject extJsonObj = null;
        // A missing or unparsable extJson leaves extJsonObj null, and the event is still logged
        // without it.
        if (!StringUtils.isEmpty(extJson)) {
            try {
                extJsonObj = new JSONObject(extJson);
            } catch (Exception e) {
                // ignore
            }
        }
        EventLogger.onEvent(this, "more_tab", "enter", 0, 0, extJsonObj);
        refreshUpdateDot();
        refreshCacheSize();
        // Only the first resume can pass true, and only when launched from a notification;
        // clearing firstResume afterwards makes every later resume pass false.
        SplashAdActivity.tryShowSplashAd(this, firstResume && fromNotification);
        firstResume = false;
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.material_setting_activity;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing persists any pending change, so edits survive even if the activity is never
        // resumed.
        saveSettingsIfChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventLogger.onEvent(this, "settings_tab", "exit", 0, 0, JsonUtils.build("back_type", closeType));
        if (settingsManager != null) {
            // The cast matches the one used when registering in initTitleBar.
            settingsManager.removeListener((CacheSizeNotifier.CacheSizeListener) this);
        }
        VideoSettingsManager.getInstance().removeObserver(this);
    }

    /**
     * 保存设置改变, 如果设置改变了settingsChanged为true
     */
    protected void saveSettingsIfChanged() {
        // settingsManager is assigned in initTitleBar, which must have run first. The flag is
        // cleared before saving, so a second pause with no new change saves nothing.
        if (!isActivityDestroyed() && settingsChanged) {
            settingsChanged = false;
            settingsManager.saveData();
            settingsManager.onActivityDetached((Context) this);
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Assigned before everything below, since the switches, onPause and onDestroy all read
        // these.
        settingsManager = AppData.getInstance();
        accountService = AccountManager.getInstance();
        settingsManager.addListener((CacheSizeNotifier.CacheSizeListener) this);
        adEnabled = settingsManager.isSwitchDomainEnabled();
        versionChecker = new UpdateCheckHelper(this, this, this);
        
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras leave fromNotification false and extJson null.
            fromNotification = intent.getBooleanExtra("from_notification", false);
            extJson = intent.getStringExtra("gd_ext_json");
        }
        firstResume = true;
        titleView.setText(AppResources.StringRes.title_setting);
        
        userAgreementLayout = findViewById(AppResources.IdRes.user_agreement_layout);
        userAgreementLink = (TextView) findViewById(AppResources.IdRes.user_agreement_link);
        userAgreementLayout.setOnClickListener(new UserAgreementClickListener(this));
        
        copyrightText = (TextView) findViewById(AppResources.IdRes.copyright);
        copyrightText.setOnClickListener(copyrightListener);
        releaseInfoText = (TextView) findViewById(AppResources.IdRes.release_info);
        releaseInfoText.setOnClickListener(releaseInfoListener);
        releaseInfoText.setOnLongClickListener(new CopyLongClickListener(this));
        versionName = settingsManager.getAppInfo().getVersionName();
        // An empty version name falls back to 1.0 for the version row.
        if (StringUtils.isEmpty(versionName)) {
            versionName = "1.0";
        }
        
        String info = settingsManager.getReleaseInfo();
        // Debug builds show extra diagnostics instead of the release text; buildDebugInfo returns
        // null when AppData has no release info.
        if (ActivityUtils2.isDebugBuild()) {
            info = buildDebugInfo();
            debugInfoShown = true;
        }
        releaseInfoText.setText(info);

        clearText = (TextView) findViewById(AppResources.IdRes.clear_text);
        clearText.setText(AppResources.StringRes.setting_clear);
        
        clearLayout = findViewById(AppResources.IdRes.clear);
        clearLayout.setOnClickListener(clearListener);
        cacheSizeText = (TextView) findViewById(AppResources.IdRes.cache_size);

        updateText = (TextView) findViewById(AppResources.IdRes.update_text);

        updateLayout = findViewById(AppResources.IdRes.update);
        updateLayout.setOnClickListener(clearListener);
        if (!settingsManager.isUpdateEnabled()) {
            updateLayout.setVisibility(View.GONE);
        }
        versionNewDot = findViewById(AppResources.IdRes.version_new);
        currentVersionText = (TextView) findViewById(AppResources.IdRes.current_version);
        currentVersionText.setText(versionName);

        clarityChoices = getResources().getStringArray(AppResources.ArrayRes.video_clarity_choices);
        offlineClarityLayout = findViewById(AppResources.IdRes.item_offline_clarity);
        offlineClarityLayout.setOnClickListener(clearListener);
        offlineClarityText = (TextView) findViewById(AppResources.IdRes.current_offline_clarity);
        // Starts from ClarityManager's stored default and is displayed through updateClarityText.
        clarityIndex = ClarityManager.getDefaultClarity();
        updateClarityText();

        View autoPlayNextLayout = findViewById(AppResources.IdRes.auto_play_next);
        boolean autoPlayNext = settingsManager.isDetailAutoPlayNext();
        // The row is shown only when AppData enables the feature; the switch then reflects the
        // user's own choice.
        UIUtils.setViewVisibility(autoPlayNextLayout, autoPlayNext ? View.VISIBLE : View.GONE);
        if (autoPlayNext) {
            boolean userAutoPlayNext = settingsManager.isUserAutoPlayNext();
            SwitchCompat switchButton = (SwitchCompat) findViewById(AppResources.IdRes.material_auto_play_next_switcher);
            switchButton.setVisibility(View.VISIBLE);
            switchButton.setChecked(userAutoPlayNext);
            // setChecked runs before the listener is attached, so setting the initial state is not
            // reported as a user change.
            switchButton.setOnCheckedChangeListener(new FirstToggleListener(this));
            EventLogger.onEvent(this, "play_switch_auto", "show", 0, 0, JsonUtils.build("switch_type", userAutoPlayNext ? "on" : "off"));
        }

        View autoPlayOnScrollLayout = findViewById(AppResources.IdRes.auto_play_on_scroll);
        // isDummyFlag decides whether the scroll auto-play row appears at all.
        boolean autoPlayOnScroll = settingsManager.isDummyFlag();
        UIUtils.setViewVisibility(autoPlayOnScrollLayout, autoPlayOnScroll ? View.VISIBLE : View.GONE);
        if (autoPlayOnScroll) {
            boolean userAutoPlayOnScroll = settingsManager.isUserAutoPlayOnScroll();
            SwitchCompat switchButton = (SwitchCompat) findViewById(AppResources.IdRes.material_auto_play_on_scroll_switcher);
            switchButton.setVisibility(View.VISIBLE);
            switchButton.setChecked(userAutoPlayOnScroll);
            switchButton.setOnCheckedChangeListener(new SecondToggleListener(this));
            AppLog.onEvent("play_switch_auto_slip_show", "switch_type", userAutoPlayOnScroll ? "on" : "off");
        }

        mobileTrafficTipText = (TextView) findViewById(AppResources.IdRes.setting_mobile_traffic_tip_text);
        SwitchCompat mobileTrafficSwitch = (SwitchCompat) findViewById(AppResources.IdRes.setting_mobile_traffic_tip_switcher);
        boolean mobileTrafficValue = settingsManager.isShowTrafficCoverEveryTime();
        // The tip text follows the stored value: the every-time wording when on, the once wording
        // when off.
        mobileTrafficTipText.setText(mobileTrafficValue ? AppResources.StringRes.setting_mobile_traffic_everytime :
                AppResources.StringRes.setting_mobile_traffic_once);
        mobileTrafficSwitch.setChecked(mobileTrafficValue);
        // As with the other switches, the listener is attached only after the initial state is
        // set.
        mobileTrafficSwitch.setOnCheckedChangeListener(new MobileTrafficCheckListener(this));

        View layoutDanmunza  = findViewById(AppResources.IdRes.danmaku_layout);
        DanmakuService danmunzaSettingsManager = ServiceManager.getService(DanmakuService.class);
        // When the service reports danmaku disabled, the row is hidden and no switch is wired.
        if (danmunzaSettingsManager.isDanmakuDisabled()) {
            UIUtils.setViewVisibility(layoutDanmunza, View.GONE);
        } else {
            boolean enabled = !danmunzaSettingsManager.isDanmakuOff();
            SwitchCompat danmakuSwitch = (SwitchCompat) findViewById(AppResources.IdRes.material_danmaku_switcher);
            danmakuSwitch.setVisibility(View.VISIBLE);
            // Checked means danmaku is on: ReverseCheckListener turns a checked switch into
            // "not disabled".
            danmakuSwitch.setChecked(enabled);
            danmakuSwitch.setOnCheckedChangeListener(new ReverseCheckListener(this));
        }

        accountManagerLayout = findViewById(AppResources.IdRes.account_manager);
        accountManagerLayout.setOnClickListener(accountListener);
        // The developer entry is made visible and clickable only in debug builds.
        if (ActivityUtils2.isDebugBuild()) {
            View developerLayout = findViewById(AppResources.IdRes.developer_layout);
            UIUtils.setViewVisibility(developerLayout, View.VISIBLE);
            RippleCompat.setBackground(developerLayout, false);
            developerLayout.setOnClickListener(new DeveloperOpenListener(this));
        }

        hideUnsupportedItems();
        VideoSettingsManager.getInstance().addObserver(this);
    }

    /**
     * Turns off the ripple background on the account, clear, update and user-agreement rows; no
     * visibility is changed here.
     */
    private void hideUnsupportedItems() {
        RippleCompat.setBackground(accountManagerLayout, false);
        RippleCompat.setBackground(clearLayout, false);
        RippleCompat.setBackground(updateLayout, false);
        RippleCompat.setBackground(userAgreementLayout, false);
    }
    
    /**
     * Appends uid, device id, user and current city, API version, manifest version and update
     * version code to the release info, one per line. It returns null when AppData or its release
     * info is null.
     */
    String buildDebugInfo()
    {
        String debugInfo = null;
        if (settingsManager != null && settingsManager.getReleaseInfo() != null) {
            debugInfo = settingsManager.getReleaseInfo();
    
            debugInfo += "\nuid: " + AccountManager.getInstance().getUserId();
            debugInfo += "\ndevice_id: " + AppLog.getDeviceId();
            debugInfo += "\nuser_city: " + settingsManager.getUserCity();
            debugInfo += "\ncurrent_city: " + settingsManager.getCurrentCity();
            debugInfo += "\napi_version: " + settingsManager.getAppInfo().getApiVersion();
            debugInfo += "\nmanifest_version: " + settingsManager.getAppInfo().getManifestVersion();
            debugInfo += "\nupdate_version_code: " + settingsManager.getAppInfo().getUpdateVersionCode();
        }
        return debugInfo;
    }

    /**
     * Positive-button handler of the clear-cache dialog.
     */
    private DialogInterface.OnClickListener confirmClearListener = new ClearCacheConfirmListener(this);

    void showClearCacheDialog() {
        AdDialog.AlertDialogBuilder builder = DialogFactory.createBuilder((Context) this);
        builder.setTitle(AppResources.StringRes.tip);
        builder.setMessage(AppResources.StringRes.hint_confirm_clear);
        // A null negative listener only dismisses the dialog; being cancelable, the back key
        // dismisses it too.
        builder.setNegativeButton(AppResources.StringRes.cancel, null);
        builder.setPositiveButton(AppResources.StringRes.confirm, confirmClearListener);
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Logs a more_tab event under the given label.
     */
    protected void reportTabEvent(String label) {
        EventLogger.onEvent(this, "more_tab", label);
    }

    private View.OnClickListener clearListener = new SettingClickListener(this);

    private View.OnClickListener copyrightListener = new AdvancedReportClickListener(this);

    private View.OnClickListener releaseInfoListener = new PluginEntryClickListener(this);

    private View.OnClickListener accountListener = new LoginClickListener(this);

    /**
     * Applied to AppData at once, while settingsChanged defers saving to onPause. The click event
     * reports the new state as on or off.
     */
    protected void onAutoPlayNextChanged(boolean responeAutoPlay) {
        settingsManager.setUserAutoPlayNext(responeAutoPlay);
        settingsChanged = true;
        EventLogger.onEvent(this, "play_switch_auto", "click", 0, 0, JsonUtils.build("switch_type", responeAutoPlay ? "on" : "off"));
    }

    /**
     * Same pattern as onAutoPlayNextChanged, but for scroll auto-play and logged through AppLog.
     */
    protected void onAutoPlayOnScrollChanged(boolean responseAutoPlay) {
        settingsManager.setUserAutoPlayOnScroll(responseAutoPlay);
        settingsChanged = true;
        AppLog.onEvent("play_switch_auto_slip_click", "switch_type", responseAutoPlay ? "on" : "off");
    }

    /**
     * @param disableDanmaku true turns danmaku off
     */
    void onDanmakuChanged(boolean disableDanmaku) {
        // Unlike the other toggles this writes straight to DanmakuService and does not set
        // settingsChanged.
        boolean isDanmakuDisabled = disableDanmaku;
        ServiceManager.getService(DanmakuService.class).setDanmakuUserDisabled(isDanmakuDisabled);

        AppLog.onEvent("danmaku_switch",
                JsonUtils.build("position", "setting", "status", isDanmakuDisabled ? "off" : "on", "reason", "click"));
    }

    void checkVersion() {
        // Logs before delegating to UpdateCheckHelper, so the event is recorded whatever the check
        // finds.
        reportTabEvent("check_version");
        versionChecker.check();
    }

    private void refreshUpdateDot() {
        if (isActivityDestroyed()) {
            return;
        }
        // The dot is visible only while the update controller reports a running download; a null
        // controller hides it.
        UpdateController controller = ServiceManager.getService(UpdateComponent.class).getController();
        if (controller != null && controller.isDownloading()) {
            versionNewDot.setVisibility(View.VISIBLE);
        } else {
            versionNewDot.setVisibility(View.GONE);
        }
    }

    void showClarityDialog() {
        // A negative index preselects choice 2 in the dialog.
        int oldClarity = clarityIndex < 0 ? 2 : clarityIndex;
        DialogChoiceListener listener = new DialogChoiceListener(this);
        ClarityDialog dialog = new ClarityDialog(this, oldClarity, listener);
        dialog.show();
    }

    protected void onClarityChanged(int choice) {
        // Accepts only an in-range choice that differs from the current one. With three choices,
        // 3, -1 or the current index are ignored and nothing is marked changed.
        if (choice >= 0 && choice < ArrayUtils.length(clarityChoices) && clarityIndex != choice) {
            settingsChanged = true;
            clarityIndex = choice;
            ClarityManager.saveDefaultClarity(clarityIndex);
            updateClarityText();
        }
    }

    protected void updateClarityText() {
        // Out-of-range indices fall back to entry 2.
        if (clarityIndex < 0 || clarityIndex >= ArrayUtils.length(clarityChoices)) {
            offlineClarityText.setText(clarityChoices[2]);
            return;
        }
        if (offlineClarityText != null) {
            offlineClarityText.setText(clarityChoices[clarityIndex]);
        }
    }

    protected void refreshCacheSize() {
        if (isActivityDestroyed() || cacheSizeText == null) {
            return;
        }

        VideoSettingsManager manager = VideoSettingsManager.getInstance();
        // The size comes from VideoSettingsManager and is formatted by updateCacheSizeText.
        final long size = manager.getCacheSize();
        updateCacheSizeText(size);
    }

    AdDialog progressDialog;

    void updateCacheSizeText(long size) {
        // When AppData reports no network check due, the size is forced to 0 and shown as 0KB.
        if (!settingsManager.isNetworkCheckDue()) {
            size = 0;
        }
        String cacheSize;
        // Binary units are used: 1572864 bytes shows 1.50MB and 2048 shows 2.00KB. Anything under
        // 1024 shows 0KB, and a negative size shows a dash. Locale.CHINA fixes the decimal point.
        if (size < 0) {
            cacheSize = " - ";
        } else if (size >= 1 << 20) {
            cacheSize = String.format(Locale.CHINA, "%.2fMB", size / (float) (1 << 20));
        } else if (size >= 1 << 10) {
            cacheSize = String.format(Locale.CHINA, "%.2fKB", size / (float) (1 << 10));
        } else {
            cacheSize = "0KB";
        }
        // The formatted size is inserted into the cur_cache_size_fmt string.
        String formatString = getString(AppResources.StringRes.cur_cache_size_fmt);
        cacheSizeText.setText(String.format(formatString, cacheSize));
    }

    @Override
    public void onCacheSizeCalculated(long size) {
        // Drops results that arrive after destruction or before the text view is bound.
        if (isActivityDestroyed() || cacheSizeText == null) {
            return;
        }
        updateCacheSizeText(size);
        // Once the size is known, dismisses the progress dialog if one is showing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void goBack() {
        // Recorded before super so that onDestroy logs the close as a button press.
        closeType = "page_close_button";
        super.goBack();
    }

    @Override
    protected void onGestureBack() {
        // Recorded before super so that onDestroy logs the close as a gesture.
        closeType = "gesture";
        super.onGestureBack();
    }

    @Override
    public void onUpdateStatusChanged() {
        refreshUpdateDot();
    }

    @Override
    public void onRefreshRequested() {
        // Ignored until the view exists.
        if (isViewCreated()) {
            refreshUpdateDot();
        }
    }

    @Override
    public void onSettingsSynced() {
        if (isViewCreated() && settingsManager != null) {
            // Stamps the current time as the last network check, then lets AppData act on the
            // finished check.
            settingsManager.setLastNetworkCheckTime(System.currentTimeMillis());
            settingsManager.onNetworkCheckDone();
        }
    }
}
