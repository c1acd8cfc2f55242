/*
 * Builds a developer settings screen as a RecyclerView of rows, where each row is a text field, a
 * switch or a plain clickable entry. onCreate caches the AppData instance and the host activity,
 * onCreateView creates the list view, and onActivityCreated fills it from buildSettingItems, so
 * both cached fields exist before any row listener is made. SettingAdapter binds each SettingItem
 * to one shared row layout and hands user actions to the listener classes, which read activity and
 * appSettings from this fragment. applyEventHost and restartApp serve those listeners, and the two
 * static helpers request storage permission with a follow-up task.
 */
package com.ss.android.article.base.feature.developer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.bytedance.article.common.monitor.LeakMonitor;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.videostyle.VideoFeedStyle;
import com.ss.android.article.base.ui.adapter.BaseListAdapter;
import com.ss.android.article.base.ui.adapter.FollowSectionViewHolder;
import com.ss.android.article.base.utils.monitor.FeatureFlags;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.ui.view.recyclerview.ExtendLinearLayoutManager;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.common.util.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 开发者选项
 */
public class DeveloperFragment extends BaseFragment {

    /**
     * Host activity, cached in onCreate. Listeners use it for toasts, the package name and
     * permission requests, and it is package-private so those classes can reach it.
     */
    Activity activity;

    /**
     * AppData singleton read and written by most rows. restartApp calls saveData on it before the
     * process ends.
     */
    AppData appSettings;
    private ExtendRecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appSettings = AppData.inst();
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list view is the whole content. It is configured in onActivityCreated, after
        // activity has been set.
        recyclerView = new ExtendRecyclerView(getContext());
        return recyclerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new ExtendLinearLayoutManager(activity));
        // Items are built once here, so values such as the leak count and the player type reflect
        // the moment the screen opens.
        recyclerView.setAdapter(new SettingAdapter(buildSettingItems()));
    }

    /**
     * Callback for text rows, given to SendTextClickListener together with the row's field.
     */
    interface TextInputCallback {

        void onTextSubmitted(String input);
    }

    /**
     * Model for one row. The constructor used decides which fields are filled: a text callback, a
     * switch listener with its state, or a click listener. SettingAdapter chooses the row kind
     * from which of these are non-null.
     */
    class SettingItem {
        /**
         * Row view last bound to this item, set at the end of convert. Because rows are recycled,
         * the view may later show another item.
         */
        ViewGroup itemView;
        String title;
        String text;
        String hint;
        TextInputCallback inputCallback;

        boolean checked;
        CompoundButton.OnCheckedChangeListener checkedListener;
        View.OnClickListener clickListener;

        /**
         * Switch row. The given listener is stored only inside a wrapper, so checked is updated
         * before the caller's listener runs.
         */
        public SettingItem(String title, boolean checked, CompoundButton.OnCheckedChangeListener checkedListener) {
            this.title = title;
            this.checked = checked;
            // The row keeps each change, so a switch rebound after scrolling shows it as stored.
            this.checkedListener = (v, isChecked) -> {
                this.checked = isChecked;
                checkedListener.onCheckedChanged(v, isChecked);
            };
        }

        /**
         * Click row with no switch. clickListener may be null at construction and set later, as
         * the player type row does.
         */
        public SettingItem(String title, View.OnClickListener clickListener) {
            this.title = title;
            this.clickListener = clickListener;
        }

        /**
         * Text row: text is the initial field content, and hint shows when the field is empty.
         */
        public SettingItem(String title, String text, String hint, TextInputCallback inputCallback) {
            this.title = title;
            this.text = text;
            this.hint = hint;
            this.inputCallback = inputCallback;
        }
    }

    static class SettingAdapter extends BaseListAdapter<SettingItem> {

        SettingAdapter(List<SettingItem> items) {
            super(R.layout.test_setting_item, items);
        }

        /**
         * Binds one row. Text rows hide the switch and show the edit layout. Other rows hide the
         * edit layout and show the switch only if a switch listener exists. Visibility 8 is GONE
         * and 0 is VISIBLE.
         */
        @Override
        protected void convert(FollowSectionViewHolder holder, SettingItem item) {
            holder.setText(R.id.txt_test_text, item.title);

            if (item.inputCallback != null) {
                UIUtils.setViewVisibility(holder.getView(R.id.test_switcher), 8);
                UIUtils.setViewVisibility(holder.getView(R.id.test_edit_layout), 0);

                EditText editText = (EditText) holder.getView(R.id.test_edit_text);
                editText.setText(ActivityUtils2.orDefault(item.text, ""));
                editText.setHint(ActivityUtils2.orDefault(item.hint, ""));
                // A new listener on each bind ties the OK button to this item and this field,
                // replacing the listener from the view's previous item.
                holder.getView(R.id.test_edit_ok).setOnClickListener(new SendTextClickListener(this, item, editText));

                // Clears any click listener left on a recycled root view by a click row.
                holder.rootView.setOnClickListener(null);
            } else {
                UIUtils.setViewVisibility(holder.getView(R.id.test_edit_layout), 8);

                SwitchCompat switchView = (SwitchCompat) holder.getView(R.id.test_switcher);
                if (item.checkedListener != null) {
                    UIUtils.setViewVisibility(switchView, 0);
                    // The listener is detached before setChecked, so restoring state on a recycled
                    // switch cannot fire the previous item's listener and write that item's
                    // setting.
                    switchView.setOnCheckedChangeListener(null);
                    switchView.setChecked(item.checked);
                    switchView.setOnCheckedChangeListener(item.checkedListener);
                } else {
                    // A hidden switch drops any listener left from a previous item.
                    switchView.setOnCheckedChangeListener(null);
                    UIUtils.setViewVisibility(switchView, 8);
                }

                // Also set for switch rows, where a null value removes a recycled click listener.
                holder.rootView.setOnClickListener(item.clickListener);
            }

            item.itemView = (ViewGroup) holder.rootView;
        }
    }

    /**
     * Builds the rows in display order, reading each initial state at call time from AppData,
     * AppSettings or feature helpers.
     */
    private List<SettingItem> buildSettingItems() {
        AppSettings settings = AppSettings.getInstance();
        List<SettingItem> items = new ArrayList<>();

        items.add(new SettingItem("事件发送主机:", appSettings.getEventHost(), "127.0.0.1:10304", new EventHostCallback(this)));
        int commentOffset = appSettings.getCommentOffset();
        // An offset of zero or less shows an empty field, so the hint "0" appears instead.
        items.add(new SettingItem("评论跳转offset:",
                commentOffset > 0 ? ("" + commentOffset) : "",
                "0",
                new CommentOffsetListener(this)));
        items.add(new SettingItem("WebView 测试:", "", "请输入网址", new LogCallback(this)));


        String playerName = "";
        int player_type = AppSettings.getInstance().getPlayerType();
        // Maps player type codes -1 to 2 to a label. Any other value leaves the label empty,
        // giving a title ending in "()".
        switch (player_type) {
            case -1:
                playerName = "服务端控制";
                break;
            case 0:
                playerName = "IJK";
                break;
            case 1:
                playerName = "Android";
                break;
            case 2:
                playerName = "TT Player";
                break;
        }

        {
            // Created with a null click listener so the item exists before
            // PlayerTypeClickListener, which receives the item, is attached to it.
            SettingItem item = new SettingItem("播放器类型(" + playerName + ")", null);

            item.clickListener = new PlayerTypeClickListener(this, item);
            items.add(item);
        }

        items.add(new SettingItem("插件列表", new OpenPluginListListener(this)));

        // The leak count is taken once, when the list is built.
        items.add(new SettingItem("查看内存泄露(" + LeakMonitor.getLeaks().size() + ")", new MemoryLeakClickListener(this)));
        items.add(new SettingItem("使用API测试环境", settings.getBoolean("key_api_test_environment", false),
                new ApiTestEnvListener(this, settings)));
        items.add(new SettingItem("强制使用HTTP", AppSettings.isHttpForced(activity), new DebugToggleListener(this)));
        items.add(new SettingItem("性能监视器", FeatureFlags.isPerfMonitorEnabled(), new FeatureToggleListener(this)));

        items.add(new SettingItem("非UGC频道支持原始比例(需重启)", appSettings.isOriginalRatioEnabled(),
                new ToggleRestartListener(this)));
        items.add(new SettingItem("关闭开屏广告", AppSettings.getInstance().getBoolean("key_close_splash_ad", false),
                new CloseSplashAdListener(this)));
        // Rows that start unchecked act as action buttons, because their listeners only act when
        // switched on.
        items.add(new SettingItem("一键清空所有数据", false, new ClearDataListener(this)));
        items.add(new SettingItem("拷贝数据到SD卡", false, new CopyDataListener(this)));

        items.add(new SettingItem("视频播放器Toast",
                AppSettings.getInstance().getBoolean("key_video_player_toast", false),
                new VideoPlayerToastListener(this)));
        items.add(new SettingItem("新内核分段下载", appSettings.isSegmentedDownloadEnabled(),
                new SegmentedDownloadListener(this)));
        items.add(new SettingItem("TTPlayer使用单独进程", appSettings.isTtPlayerSeparateProcess(),
                new TtPlayerProcessListener(this)));
        items.add(new SettingItem("自动播放下一个(需重启)", appSettings.isAutoPlayNextEnabled(),
                new AutoPlayNextDialogListener(this)));
        items.add(new SettingItem("上一个下一个按钮(需重启)", appSettings.isPrevNextButtonEnabled(),
                new PrevNextButtonListener(this)));
        items.add(new SettingItem("清理缓存测试开关",
                AppSettings.getInstance().getBoolean("video_auto_clean_cache_test_btn_enabled", false),
                new AutoCleanCacheListener(this)));
        items.add(new SettingItem("锁屏push", appSettings.isLockScreenPushEnabled(),
                new LockScreenPushListener(this)));
        items.add(new SettingItem("弹幕屏控",
                AppSettings.getInstance().getBoolean("danmaku_screen_limit_enabled", true),
                new DanmakuLimitListener(this)));

        items.add(new SettingItem("返回键切后台(单击)", appSettings.isBackToBackgroundOnClick(), new BackKeyClickListener(this)));
        items.add(new SettingItem("返回键切后台(双击)", appSettings.isBackToBackgroundOnDoubleClick(), new BackKeyDoubleClickListener(this)));
        items.add(new SettingItem("Cell高度实验",
                AppSettings.getInstance().getInt("video_feed_cell_height_test", 0) == 1,
                new CellHeightTestListener(this)));
        items.add(new SettingItem("Cell样式优化", VideoFeedStyle.shouldUseNewStyle(), new CellStyleListener(this)));

        items.add(new SettingItem("Push通知显示间隔", appSettings.getPushNotifyInterval() > 0,
                new PushIntervalListener(this)));
        if (ActivityUtils2.isLollipopOrAbove()) {
            // Added only on Lollipop or later, so the length of the list depends on the platform
            // version.
            items.add(new SettingItem("Transition Animation", AppSettings.getInstance().getBoolean("transition_animation_enabled", false), new TransitionAnimListener(this)));
        }
        return items;
    }

    void applyEventHost(String url) {
        url = url.trim();
        Matcher m = Pattern.compile("^\\s*(.*?):(\\d+)\\s*$").matcher(url);
        if (m.matches()) {
            // 合法IP
            appSettings.setEventHost(url);
            UIUtils.displayToast(activity, 0, R.string.event_host_success);
        } else if (TextUtils.isEmpty(url)) {
            // 清空设置
            appSettings.setEventHost("");
            UIUtils.displayToast(activity, 0, R.string.event_host_close);
        } else {
            // 非法IP
            UIUtils.displayToast(activity, 0, R.string.event_host_error);
        }
    }

    /**
     * Shows a toast through the application context, saves AppData, then ends the process. The
     * callers shown call it as their last step.
     */
    void restartApp() {
        ToastUtils.showToast(BaseApplication.getInstance(), "正在重启...");
        appSettings.saveData();
        ActivityUtils2.exitProcess();
    }

    /**
     * Requests external storage write permission, passing DumpHprofTask to PermissionManager as
     * the follow-up.
     */
    static void requestStoragePermission(Activity activity) {
        PermissionManager.getInstance().requestPermissions(activity, new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new DumpHprofTask());
    }

    /**
     * Same request with CopyDataTask as the follow-up. CopyDataTask2 calls this from its run
     * method.
     */
    static void requestStoragePermissionForCopy(Activity activity) {
        PermissionManager.getInstance().requestPermissions(activity, new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new CopyDataTask());
    }
}
