/*
 * Shows a bottom dialog with two horizontal rows of action icons: mostly share targets above, and
 * dislike, offline, follow or report below, chosen by DisplayMode, offline-cache and follow state.
 * onCreate inflates the layout, fills the two Action arrays, binds each to a RecyclerView through
 * ActionAdapter, logs show events and registers a DialogDismissCallback with a LifecycleActivity
 * host. Each item container carries its Action as a view tag and uses the dialog as its click
 * listener. onClick forwards the first tap to the listener, logs it and dismisses; dismiss()
 * unregisters the callback from the host.
 */
package com.ss.android.article.base.feature.action;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.ui.ResolverDrawerLayout;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.common.app.AppConfig;
import com.ss.android.common.app.DismissListener;
import com.ss.android.common.app.LifecycleActivity;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.common.ui.view.BaseDialog;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.util.json.JsonUtils;

import org.json.JSONObject;

public class VideoActionDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Each entry holds an icon and text resource plus the tag and label passed to EventLogger;
     * empty strings mark actions that logClick never logs with their own tag.
     */
    public enum Action {
        WX_MOMENTS(R.drawable.new_share_p_y_q, R.string.action_weixin_timeline, "share",
                "share_weixin_moments"),
        WECHAT(R.drawable.login_wechat, R.string.action_weixin_share, "share", "share_weixin"),
        QQ(R.drawable.login_qq, R.string.action_qq_share, "share", "share_qq"),
        QZONE(R.drawable.new_share_q_q_k_j, R.string.action_qzone_share, "share",
                "share_qzone"),
        WEIBO(R.drawable.login_sina, R.string.action_weibo_share,
                "share", "share_weibo"),
        COPY_URL(R.drawable.material_ic_link_black_36, R.string.action_copy_url, "share",
                "share_copy_link"),
        SYSTEM_SHARE(R.drawable.material_ic_more_horiz_black_36, R.string.action_more, "share",
                "share_system"),
        DISLIKE(R.drawable.material_ic_block, R.string.video_more_dialog_dislike, "", ""),
        OFFLINE(R.drawable.material_ic_file_download, R.string.video_more_dialog_offline,
                "video_cache", ""),
        OFFLINE_DONE(R.drawable.material_ic_file_download_done, R.string.offline_detail_had_cache_video,
                "video_cache", ""),
        FOLLOW(R.drawable.material_ic_add_box_black54_24, R.string.video_more_dialog_follow_no_pgc,
                "", ""),
        FOLLOWED(R.drawable.material_ic_check_box, R.string.video_more_dialog_unfollow,
                "", ""),
        REPORT(R.drawable.material_ic_warning_black_36, R.string.video_more_dialog_report, "tip_off",
                "");

        public int iconId;
        public int textId;
        public String tag;
        public String label;

        Action(int iconId, int textId, String tag, String label) {
            this.iconId = iconId;
            this.textId = textId;
            this.tag = tag;
            this.label = label;
        }

        /**
         * Changes the shared enum constant, so every later dialog sees the new text;
         * initActionLists sets the offline text again on each creation before the adapters read
         * it.
         */
        void setTextId(int textId) {
            this.textId = textId;
        }
    }

    /**
     * position always goes into the logged JSON; section is appended only when non-empty, so UGC
     * logs {position: profile} alone.
     */
    public enum DisplayMode {
        UGC("profile", ""),
        UGC_MORE("pgc", "point_panel"),
        HOMEPAGE("profile", ""),
        HOMEPAGE_VIDEO("profile", ""),
        MY_VIDEO("my_video", ""),
        FEED_SHARE("list", "list_share"),
        FEED_MORE("list", "list_more"),
        FEED_AD_MORE("list", "list_more"),
        FEED_PLAY_OVER("list", "player"),
        DETAIL_SHARE("detail", "button"),
        DETAIL_BOTTOM_SHARE("detail", "bottom_bar"),
        DETAIL_MORE("detail", "point_panel"),
        DETAIL_PLAY_OVER("detail", "player"),
        HISTORY_MORE("video_history", "point_panel"),
        FAVORITE_MORE("video_like", "point_panel"),
        RELATED_MORE("related", "point_panel"),
        SEARCH_MORE("search_result_list", "point_panel"),
        ARTICLE("others", ""),
        COMPATIBLE("compatible", "");

        public String position;
        public String section;

        DisplayMode(String position, String section) {
            this.position = position;
            this.section = section;
        }
    }

    /**
     * Receives the clicked item container, whose tag is the Action it shows.
     */
    public interface OnActionClickListener {
        void onActionClicked(View view);
    }


    /**
     * Null until onCreate fetches it from ServiceManager; initActionLists reads it.
     */
    AppConfig cacheManager;
    Activity activity;
    private OnActionClickListener clickListener;
    private DisplayMode displayMode;
    private String source;
    private long groupId;
    private long itemId;
    ExtendRecyclerView recyclerViewUp;
    private ExtendRecyclerView recyclerViewDown;
    /**
     * Empty rather than null until onCreate fills them, so code that reads them early sees no
     * actions.
     */
    private Action[] upActions = new Action[0];
    private Action[] downActions = new Action[0];
    private DismissListener dismissCallback;
    private boolean hasOfflineCache;
    private boolean followed;

    /**
     * Leaves source null, so shouldShowDislike returns false and logged locations fall back to
     * displayMode.position.
     */
    public VideoActionDialog(Activity activity,
                             OnActionClickListener listener, DisplayMode mode) {
        super(activity, R.style.detail_more_dlg);
        this.activity = activity;
        this.clickListener = listener;
        this.displayMode = mode;
        groupId = 0;
        itemId = 0;
        hasOfflineCache = false;
        followed = false;
    }

    public VideoActionDialog(Activity activity,
                             OnActionClickListener listener, DisplayMode mode,
                             String source, long groupId, long itemId, boolean hasOfflineCache,
                             boolean followed) {
        super(activity, R.style.detail_more_dlg);
        this.activity = activity;
        this.clickListener = listener;
        this.displayMode = mode;
        this.source = source;
        this.groupId = groupId;
        this.itemId = itemId;
        this.hasOfflineCache = hasOfflineCache;
        this.followed = followed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chosen layout must contain recycler_view_up, recycler_view_down and divider, which
        // initRecyclerViews looks up.
        final View view = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        setContentView(view);
        if (view instanceof ResolverDrawerLayout) {
            ((ResolverDrawerLayout) view).setOnDismissedListener(new DislikeDismissedListener(this));
        }
        // A null mode would make the switch in initActionLists throw and the loggers fail on
        // displayMode.position, so COMPATIBLE (handled by the default branch) stands in.
        if (displayMode == null) {
            displayMode = DisplayMode.COMPATIBLE;
        }
        // Must come before initActionLists, which asks it whether offline means download.
        cacheManager = ServiceManager.getService(AppConfig.class);
        // Order matters: the arrays must be filled before the adapters are built and before
        // logShowEvents walks them.
        initActionLists();
        initRecyclerViews();
        logShowEvents();
        registerLifecycleListener();
        Window window = getWindow();
        if (null != window) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            // The bottom slide animation is set only when the window accepted bottom gravity.
            if (window.getAttributes().gravity == Gravity.BOTTOM) {
                window.setWindowAnimations(R.style.bottom_dialog_animation);
            }
        }
    }

    /**
     * Subclasses may return another layout with the same view ids.
     */
    protected int getLayoutId() {
        return R.layout.video_action_dialog;
    }

    private void initActionLists() {
        // Picks the cached or uncached variant, then its text: download wording when offline maps
        // to download, offline wording otherwise.
        Action offlineAction = hasOfflineCache ? Action.OFFLINE_DONE : Action.OFFLINE;
        if (cacheManager.isVideoOfflineToDownload()) {
            offlineAction.setTextId(hasOfflineCache ? R.string.download_detail_had_cache_video : R.string.video_more_dialog_download);
        } else {
            offlineAction.setTextId(hasOfflineCache ? R.string.offline_detail_had_cache_video : R.string.video_more_dialog_offline);
        }

        Action followAction = followed ? Action.FOLLOWED : Action.FOLLOW;

        // Example: FEED_MORE, source "feed", follow info shown, followed true gives upper
        // WX_MOMENTS…SYSTEM_SHARE and lower DISLIKE, OFFLINE, FOLLOWED, REPORT.
        switch (displayMode) {
            case UGC:
            case HOMEPAGE:
            case HOMEPAGE_VIDEO:
            case MY_VIDEO:
            case FEED_SHARE:
            case FEED_PLAY_OVER:
            case DETAIL_SHARE:
            case DETAIL_BOTTOM_SHARE:
            case DETAIL_PLAY_OVER:
                upActions = new Action[]{Action.WX_MOMENTS, Action.WECHAT, Action.QQ, Action.QZONE, Action.WEIBO};
                downActions = new Action[]{Action.COPY_URL, Action.SYSTEM_SHARE};
                break;
            case FEED_MORE:
            case DETAIL_MORE:
            case RELATED_MORE:
                upActions = new Action[]{Action.WX_MOMENTS, Action.WECHAT, Action.QQ, Action.QZONE, Action.WEIBO, Action.COPY_URL, Action.SYSTEM_SHARE};
                if (AppData.getInstance().isHideFollowInfo()) {
                    if (shouldShowDislike())
                        downActions = new Action[]{Action.DISLIKE, offlineAction, Action.REPORT};
                    else
                        downActions = new Action[]{offlineAction, Action.REPORT};
                } else {
                    if (shouldShowDislike())
                        downActions = new Action[]{Action.DISLIKE, offlineAction, followAction, Action.REPORT};
                    else
                        downActions = new Action[]{offlineAction, followAction, Action.REPORT};
                }
                break;
            // Ads put every action in the upper row; the empty lower array makes initRecyclerViews
            // hide the lower row and divider.
            case FEED_AD_MORE:
                upActions = new Action[]{Action.DISLIKE, Action.REPORT, Action.COPY_URL, Action.SYSTEM_SHARE};
                downActions = new Action[]{};
                break;
            // These modes never show DISLIKE, whatever the source.
            case UGC_MORE:
            case HISTORY_MORE:
            case FAVORITE_MORE:
            case SEARCH_MORE:
                upActions = new Action[]{Action.WX_MOMENTS, Action.WECHAT, Action.QQ, Action.QZONE, Action.WEIBO, Action.COPY_URL, Action.SYSTEM_SHARE};
                if (AppData.getInstance().isHideFollowInfo())
                    downActions = new Action[]{offlineAction, Action.REPORT};
                else
                    downActions = new Action[]{offlineAction, followAction, Action.REPORT};
                break;
            // ARTICLE, and COMPATIBLE through default, get report and system share in the lower
            // row, with no offline or follow.
            case ARTICLE:
            default:
                upActions = new Action[]{Action.WX_MOMENTS, Action.WECHAT, Action.QQ, Action.QZONE, Action.WEIBO};
                downActions = new Action[]{Action.REPORT, Action.SYSTEM_SHARE};
                break;
        }
    }

    /**
     * Dislike needs a non-empty source other than "subv_hashtag"; a null source from the short
     * constructor counts as empty.
     */
    private boolean shouldShowDislike() {
        return !TextUtils.isEmpty(source) && !source.equals("subv_hashtag");
    }

    private void initRecyclerViews() {
        recyclerViewUp = (ExtendRecyclerView) findViewById(R.id.recycler_view_up);
        recyclerViewDown = (ExtendRecyclerView) findViewById(R.id.recycler_view_down);
        // Both rows scroll horizontally; only the lower adapter gets the 14dp icon padding.
        recyclerViewUp.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewDown.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewUp.setAdapter(new ActionAdapter(upActions));
        ActionAdapter adapter2 = new ActionAdapter(downActions);
        adapter2.setItemPadding(com.ss.android.common.util.ViewUtils.dpToPx(14.0F));
        recyclerViewDown.setAdapter(adapter2);
        // An empty lower row also hides the divider, so no line hangs under the upper row.
        if (downActions == null || downActions.length == 0) {
            findViewById(R.id.divider).setVisibility(View.GONE);
            recyclerViewDown.setVisibility(View.GONE);
        }
    }

    // Spacing around each icon: five columns on wide screens, four otherwise, with half an icon peeking at the edge
    private int getItemWidth() {
        int screenWidth = UIUtils.getScreenWidth(getContext());
        int iconSize = getContext().getResources().getDimensionPixelSize(R.dimen.share_icon_height);
        // Example: 1080px wide with 200px icons: 1080 > 900 gives 5 columns, so (1080 − 800 − 100)
        // / 5 = 36px.
        int column = (screenWidth > iconSize * 4.5f) ? 5 : 4;
        return (screenWidth - (column - 1) * iconSize - iconSize / 2) / column;
    }


    /**
     * The listener is cleared after the first call, so a second tap before the window closes only
     * dismisses again.
     */
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onActionClicked(v);
            // Runs before activity is cleared because EventLogger is given the activity.
            logClick(v);
            clickListener = null;
        }
        // dismiss() needs activity to unregister the callback, so activity is cleared only
        // afterwards.
        dismiss();
        activity = null;
    }

    /**
     * Only a LifecycleActivity host can dismiss the dialog through this callback; other hosts keep
     * the callback unused.
     */
    private void registerLifecycleListener() {
        dismissCallback = new DialogDismissCallback(this);
        if (activity instanceof LifecycleActivity) {
            ((LifecycleActivity) activity).addDismissListener(dismissCallback);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Skipped once onClick has cleared activity; the callback stays registered with a host
        // only while activity still refers to it.
        if (activity instanceof LifecycleActivity && dismissCallback != null) {
            ((LifecycleActivity) activity).removeDismissListener(dismissCallback);
        }
    }

    /**
     * Logs one show event per OFFLINE, OFFLINE_DONE or REPORT item in either row; share and follow
     * items are not logged on show.
     */
    private void logShowEvents() {
        Action[][] actions = new Action[][]{upActions, downActions};
        String tag;
        String label;
        for (Action[] tmpActions : actions) {
            for (Action action : tmpActions) {
                if (action == Action.OFFLINE || action == Action.OFFLINE_DONE || action == Action.REPORT) {
                    tag = action.tag;
                    JSONObject jsonObject = JsonUtils.build("position", displayMode.position);
                    if (!TextUtils.isEmpty(displayMode.section)) {
                        jsonObject = JsonUtils.append(jsonObject, new String[]{"section", displayMode.section});
                    }
                    // Example: DETAIL_MORE with no source logs tag "video_cache", label
                    // "show_detail", JSON {position: detail, section: point_panel}.
                    String location = TextUtils.isEmpty(source) ? displayMode.position : source;
                    label = "show_" + location;
                    EventLogger.onEvent(activity, tag, label, groupId, itemId, jsonObject);
                }
            }
        }
    }

    private void logClick(View v) {
        // The tag was set in bindItem, so it is always an Action or null.
        Action action = (Action) v.getTag();
        if (action != null) {
            switch (action) {
                // Share actions log under their own tag and label, such as "share" / "share_qq".
                case WECHAT:
                case WX_MOMENTS:
                case QQ:
                case QZONE:
                case WEIBO:
                case COPY_URL:
                case SYSTEM_SHARE:
                    JSONObject jsonObject = JsonUtils.build("position", displayMode.position);
                    if (!TextUtils.isEmpty(displayMode.section))
                        jsonObject = JsonUtils.append(jsonObject, new String[]{"section", displayMode.section});
                    EventLogger.onEvent(activity, action.tag, action.label, groupId, itemId, jsonObject);
                    break;
                case OFFLINE:
                case OFFLINE_DONE:
                // Example: REPORT from source "feed" logs tag "tip_off", label "click_feed";
                // DISLIKE and FOLLOW/FOLLOWED fall through to default and are not logged.
                case REPORT:
                    jsonObject = JsonUtils.build("position", displayMode.position);
                    if (!TextUtils.isEmpty(displayMode.section))
                        jsonObject = JsonUtils.append(jsonObject, new String[]{"section", displayMode.section});
                    String location = TextUtils.isEmpty(source) ? displayMode.position : source;
                    String label = "click_" + location;
                    EventLogger.onEvent(activity, action.tag, label, groupId, itemId, jsonObject);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds the icon, label and clickable container of one action item.
     */
    private class ActionViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        View container;

        ActionViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.video_action_dialog_item_image);
            title = (TextView) itemView.findViewById(R.id.video_action_dialog_item_text);
            container = itemView.findViewById(R.id.video_action_dialog_item_layout);
        }
    }

    private class ActionAdapter extends RecyclerView.Adapter {

        private Action[] actions;
        /**
         * −1 means unset; createItemHolder then keeps the layout's own icon padding.
         */
        private int padding = -1;

        private ActionAdapter(Action[] actions) {
            this.actions = actions;
        }

        void setItemPadding(int padding) {
            this.padding = padding;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ActionViewHolder) holder, position);
        }

        public ActionViewHolder createItemHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            ActionViewHolder actionViewHolder = new ActionViewHolder(layoutInflater.inflate(R.layout.video_action_dialog_item, recyclerViewUp, false));
            // Only the lower row's adapter sets a padding, so only its icons are inset.
            if (padding >= 0) {
                actionViewHolder.icon.setPadding(padding, padding, padding, padding);
            }
            return actionViewHolder;
        }

        public void bindItem(ActionViewHolder actionViewHolder, int position) {
            // Sets icon, press effect, click target and tag before padding so every bound view is
            // wired up whatever its position.
            Drawable img = DrawableUtils.getDrawable(activity, actions[position].iconId);
            actionViewHolder.icon.setImageDrawable(img);
            ViewUtils.setPressEffect((View) actionViewHolder.icon);
            actionViewHolder.container.setOnClickListener(VideoActionDialog.this);
            actionViewHolder.container.setTag(actions[position]);
            actionViewHolder.title.setText(actions[position].textId);
            // Recomputed on every bind from the current screen width.
            int itemWidth = getItemWidth();
            //第一个
            if (position == 0) {
                // The first item halves only its third padding value, the last only its first,
                // middle items both; two neighbours' halves add up to one itemWidth between icons.
                com.ss.android.common.util.ViewUtils.updatePadding(actionViewHolder.container, itemWidth, itemWidth, itemWidth / 2, itemWidth);
                return;
            }
            //最后一个
            if (actions == upActions ? position == upActions.length - 1 : position == downActions.length - 1) {
                com.ss.android.common.util.ViewUtils.updatePadding(actionViewHolder.container, itemWidth / 2, itemWidth, itemWidth, itemWidth);
            } else {
                com.ss.android.common.util.ViewUtils.updatePadding(actionViewHolder.container, itemWidth / 2, itemWidth, itemWidth / 2, itemWidth);
            }
        }


        @Override
        public int getItemCount() {
            // A null array yields an empty row instead of an exception.
            return actions == null ? 0 : actions.length;
        }
    }
}
