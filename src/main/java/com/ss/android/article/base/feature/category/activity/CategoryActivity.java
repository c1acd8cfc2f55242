/*
 * Shows one news category's feed, configured from Intent extras. initData validates the extras,
 * then takes the category item from the category manager or builds a new one. It calls initViews,
 * which sets the title, the subscribe bar and, for hashtags, the floating button, and then
 * showFragment. That attaches a web-page fragment for type 5 or an article-list fragment
 * otherwise. Analytics events are sent last. The order matters: category, appSettings and
 * categoryManager must be set before initViews and showFragment read them.
 */
package com.ss.android.article.base.feature.category.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.alvabex.marker.UgcFlag;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.category.manager.CategoryManager;
import com.ss.android.article.base.feature.feed.ab.twofeed.TwoFeedABTest;
import com.ss.android.article.base.feature.feed.activity.ArticleRecentFragment;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.article.base.feature.video.VideoBaseActivity;
import com.ss.android.article.base.utils.ParamsBuilder;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.event.EventLogger;

import org.json.JSONObject;

/**
 * 新闻分类Activity
 */
public class CategoryActivity extends VideoBaseActivity {

    private AppData appSettings;

    /**
     * Resolved in initData; initViews, showFragment and onResume all dereference it, so it is
     * non-null once initData has passed validation.
     */
    CategoryItem category;
    CategoryManager categoryManager;
    String fromCategory;
    View subscribeLayout;
    private TextView subscribeHint;
    private TextView subscribeBtn;
    /**
     * Raw JSON text from the "gd_ext_json" extra; each call to sendEnterEvent parses it again.
     */
    private String gdExtJson;
    private String gdLabel;
    /**
     * Source list kind from "list_type", default -1; getClickEventName maps 1 to 4 to click
     * labels, and any other value gives an empty label.
     */
    private int listType;
    String categoryId;
    private boolean supportSubscribe;
    private String enterFrom;
    private String extra;
    /**
     * Stays -1 when the extra is absent, which fails the positive-id check for hashtag categories.
     */
    private long hashtagId;
    private int hashtagType;
    private FloatingActionButton fab;
    /**
     * True only for the "subv_hashtag" category after its id and type checks pass; it switches the
     * title format, the button setup and the fragment arguments.
     */
    private boolean isHashtag;

    /**
     * Created once by showFragment; when it is already set, the transaction only shows it again
     * instead of replacing it.
     */
    private BaseFragment fragment = null;
    private String eventTag = "channel_detail";

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.category_activity;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Without an Intent there is nothing to display, so the screen closes before any field is
        // used.
        if (intent == null) {
            finish();
            return;
        }
        listType = intent.getIntExtra("list_type", -1);
        categoryId = intent.getStringExtra("category_id");
        fromCategory = intent.getStringExtra("from_category");
        gdExtJson = intent.getStringExtra("gd_ext_json");
        gdLabel = intent.getStringExtra("gd_label");
        String categoryExtra = intent.getStringExtra("gd_ext_json");
        int type = intent.getIntExtra("type", 4);
        String cateId = intent.getStringExtra("category");
        String name = intent.getStringExtra("name");
        String url = intent.getStringExtra("web_url");
        int flags = intent.getIntExtra("flag", 0);
        boolean isSupportSubscribe = intent.getBooleanExtra("support_subscribe", false);
        enterFrom = intent.getStringExtra("enter_from");
        extra = intent.getStringExtra("extra");
        hashtagId = intent.getLongExtra("hashtag_id", -1);

        // Because && binds tighter than ||, this closes the screen when type is not 1, 3, 4 or 5,
        // when the category key is empty, or when type 5 (web) has no URL. For example, type 2
        // closes, and type 5 with url "" closes.
        if (type != 4 &&
                type != 3 &&
                type != 1 &&
                type != 5 ||
                StringUtils.isEmpty(cateId) ||
                (type == 5 &&
                        StringUtils.isEmpty(url))) {
            finish();
            return;
        }

        if ("subv_hashtag".equals(cateId)) {
            hashtagType = intent.getIntExtra("hashtag_type", 0);
            // A hashtag category needs both a positive id and a positive hashtag type; the type
            // defaults to 0, so a missing extra closes the screen.
            if (hashtagId <= 0 || hashtagType <= 0) {
                finish();
                return;
            }
            isHashtag = true;
            setStayParams(ParamsBuilder.create(this, "stay_category", "subv_hashtag").setValue(hashtagId));
        }

        appSettings = AppData.getInstance();
        supportSubscribe = isSupportSubscribe;
        categoryManager = CategoryManager.getInstance(this);
        // A known category takes priority; the Intent's name, URL and flag only build a fallback
        // item when the manager has none.
        category = categoryManager.getCategory(cateId);
        if (category == null) {
            category = new CategoryItem(type, cateId, name, "", "", url);
            category.flags = flags;
            category.categoryId = categoryId;
        }

        initViews();

        // The enter event goes out after initViews, so the screen is built before anything is
        // logged.
        sendEnterEvent("enter");
        if (!StringUtils.isEmpty(enterFrom)) {
            sendEnterEvent("enter_from_" + enterFrom);
        }
        JSONObject extraObject = null;
        if (!StringUtils.isEmpty(categoryExtra)) {
            try {
                extraObject = new JSONObject(categoryExtra);
            } catch (Exception e) {
                Logger.e("CategoryActivity", "exception in init : " + e.toString());
            }
        }
        // Long.parseLong throws for a null or non-numeric categoryId, so this event is silently
        // skipped in that case.
        try {
            reportEvent(eventTag, Long.parseLong(categoryId), 0, extraObject);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // An empty display name shows the bare suffix string as the title.
        if (StringUtils.isEmpty(category.getDisplayName())) {
            titleView.setText(getString(AppResources.StringRes.category_suffix));
        } else {
            if (isHashtag) {
                String name;
                String categoryName = category.getDisplayName();
                // For hashtag type 1, a name such as "travel" becomes "#travel#", while a name
                // that already contains '#' is used as is.
                if (hashtagType == 1
                        && !TextUtils.isEmpty(categoryName)
                        && !categoryName.contains("#")) {
                    name = "#" + categoryName + "#";
                } else {
                    name = categoryName;
                }
                titleView.setText(name);
                initFab();
            } else {
                titleView.setText(category.getDisplayName() + getString(AppResources.StringRes.category_suffix));
            }
        }

        backView.setOnClickListener(new TitleClickListener(this));

        subscribeLayout = findViewById(AppResources.IdRes.subscribe_layout);
        subscribeHint = (TextView) findViewById(AppResources.IdRes.subscribe_hint);
        subscribeBtn = (TextView) findViewById(AppResources.IdRes.subscribe_btn);
        // The subscribe bar appears only when subscribing is allowed and the category is neither
        // subscribed nor pending in the manager.
        if (!supportSubscribe || categoryManager.isSubscribed(category.category) || categoryManager.pendingCategories.containsKey(category.category)) {
            subscribeLayout.setVisibility(View.GONE);
        } else {
            subscribeLayout.setVisibility(View.VISIBLE);
            subscribeBtn.setOnClickListener(new SubscribeClickListener(this));
        }
        showFragment();
    }

    private void initFab() {
        // The button is wired only when the service flag is on, the content view exists and the
        // hashtag type is 1; otherwise fab stays null.
        if (ServiceManager.getService(UgcFlag.class).isEnabled() && contentView != null && hashtagType == 1) {
            FloatingActionButton fabView = ViewUtils.findFloatingActionButton(contentView);
            if (fabView != null) {
                fabView.setOnClickListener(new HashtagClickListener(this));
            }
            fab = fabView;
        }
    }

    private void showFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        if (fragment == null) {
            Bundle bundle;
            if (this.category.articleType == 5) {
                // The day-mode flag is 0 in night mode and 1 in day mode.
                int daymode = appSettings.isNightMode() ? 0 : 1;
                String loadUrl = category.webUrl;

                StringBuilder urlBuilder = new StringBuilder(loadUrl);
                if (loadUrl != null && loadUrl.indexOf('#') > 0) {
                    urlBuilder.append("&");
                } else {
                    urlBuilder.append("#");
                }
                urlBuilder.append("tt_daymode=").append(daymode);
                loadUrl = urlBuilder.toString();

                final boolean supportJs = this.category.isSupportJs();

                bundle = new Bundle();
                bundle.putString("category", this.category.category);
                bundle.putBoolean("use_info_structure", false);
                bundle.putInt("category_article_type", this.category.articleType);
                bundle.putBoolean("support_js", supportJs);
                bundle.putString("bundle_url", loadUrl);
                bundle.putBoolean("bundle_no_hw_acceleration", true);
                // The fragment's own day/night handling is turned on only when the page does not
                // support JS.
                bundle.putBoolean("bundle_use_day_night", !supportJs);

                fragment = new CategoryFragment();
                fragment.setArguments(bundle);

            } else {
                bundle = new Bundle();
                bundle.putString("category", this.category.category);
                bundle.putBoolean("use_info_structure", false);
                bundle.putInt("category_article_type", this.category.articleType);
                bundle.putBoolean("two_feed", TwoFeedABTest.getInstance().isTwoFeedEnabled());
                // Hashtag arguments are passed only for validated hashtag categories; extra is
                // added only when it is non-empty.
                if (isHashtag && hashtagId > 0) {
                    bundle.putLong("hashtag_id", hashtagId);
                    bundle.putInt("hashtag_type", hashtagType);
                }
                if (!StringUtils.isEmpty(extra)) {
                    bundle.putString("extra", extra);
                }

                fragment = new ArticleRecentFragment();
                fragment.setArguments(bundle);
            }
            ft.replace(AppResources.IdRes.article_layout, fragment);
        }

        ft.show(fragment);

        // Committing with state loss allowed avoids an exception if this runs after the activity
        // state has been saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the local-news category refreshes its title on resume, so a name that changed while
        // the screen was away is picked up; an empty name keeps the old title.
        if ("news_local".equals(category.category)) {
            String name = category.getDisplayName();
            if (!StringUtils.isEmpty(name)) {
                titleView.setText(name + getString(AppResources.StringRes.category_suffix));
            }
        }
    }

    void sendEnterEvent(final String eventLabel) {
        JSONObject ext = null;
        try {
            // A null or malformed JSON string throws here and leaves ext null, so the event is
            // sent without extra data.
            ext = new JSONObject(gdExtJson);
        } catch (Exception e) {}

        // A non-empty gdLabel overrides the passed label, so "enter" and "enter_from_x" are logged
        // with the same label when it is set.
        final String label = !StringUtils.isEmpty(gdLabel) ? gdLabel : eventLabel;

        EventLogger.onEvent(this, eventTag, label, 0, 0, ext);
    }

    protected void reportEvent(String tag, long value, long groupId, JSONObject extJson) {
        String label = getClickEventName();
        // An empty tag sends nothing; the label may still be empty when listType matches no case.
        if (!StringUtils.isEmpty(tag)) {
            EventLogger.onEvent(this, tag, label, value, groupId, extJson);
        }
    }

    protected String getClickEventName() {
        String tag = "";
        // For list type 1, "__all__" maps to "click_headline", "sports" gives "click_sports", and
        // an empty source category leaves the label "".
        if (listType == 1) {
            if ("__all__".equals(fromCategory)) {
                tag = "click_headline";
            } else if (!StringUtils.isEmpty(fromCategory)) {
                tag = "click_" + fromCategory;
            }
        } else if (listType == 3) {
            tag = "click_search";
        } else if (listType == 4) {
            tag = "click_pgc_list";
        } else if (listType == 2) {
            tag = "click_favorite";
        }
        return tag;
    }

    @Override
    protected void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
        // The button is hidden when visibility is true and shown when it is false.
        UIUtils.setViewVisibility(fab, visibility ? View.GONE : View.VISIBLE);
    }

}
