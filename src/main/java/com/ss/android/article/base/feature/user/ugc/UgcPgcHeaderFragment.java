/*
 * Builds and drives the profile header shown above a user's video list: name, avatar, fans, follow
 * and video counts, description, verification text, the follow buttons and an upload button. Data
 * arrives first from the launching intent in loadArguments, once the activity exists, and later
 * more fully through bindUser. Both paths feed the same setName, bind and setFollowState helpers.
 * The sibling UgcVideoListFragment is looked up by tag at the end of loadArguments and is then
 * shared by calcHeaderHeight, the click handlers and the stats, which skip it while it is null.
 * Scrolling arrives as an offset that slides the header up and fades in the title bar's name and
 * follow button.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.alvabex.marker.UgcFlag;
import com.ss.android.account.AccountManager;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.concern.MyConcernDetailActivity;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.ui.TransitionUtils;
import com.ss.android.article.common.ThumbPreviewActivity;
import com.ss.android.article.common.module.upload.UploadManager;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.common.ui.view.CommonTitleBar;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.common.util.ColorUtils;
import com.ss.android.common.util.SpanText;
import com.ss.android.common.util.TextLengthUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.newmedia.NewMediaApplication;

import java.text.DecimalFormat;

import ui.span.CustomTypefaceSpan;

/**
 * The fragment is also the click listener for the concern button, avatar, upload button and title
 * follow button, and onClick tells them apart by view id.
 */
public class UgcPgcHeaderFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Title bar text. It starts fully transparent, only applyScrollOffset raises its alpha, and it
     * shows the same truncated name as the header.
     */
    private TextView mTitleView;

    //头部所有的exp都在这里
    private CommonTitleBar mTitleBar; //标题栏
    private View mHeaderLayout; // 整个头部区域（背景、头像、个人信息等）
    private AsyncImageView mAvatarView; //个人头像
    private TextView mPgcNameView; //PGC账号名称
    private TextView mFansCountView; //PGC 粉丝数文字
    private TextView mFansCountUnitView;//PGC 粉丝数单位文字
    private TextView mFollowCountView; //PGC 关注数文字
    private TextView mFollowCountUnitView; //PGC 关注数单位文字
    private View mDescriptionLayout; //PGC 简介 layout
    TextView mDescriptionText; //PGC 简介文字
    private View mHeaderBgView; //PGC 头部背景
    private TextView mVideoCountView; //PGC 视频数量
    private TextView mVideoCountUnitView; //PGC 视频数量单位
    private View mVideoCountLayout; //PGC 视频数量layout
    private ImageView mUploadView; // 上传按钮
    private TextView mTitleFollowButton; // title 关注按钮
    private TextView mConcernButton; // 关注按钮
    private TextView mVerifyText; // 认证信息
    private View mVerifyLayout; //verify

    /**
     * Stays null until the feed intent or bindUser supplies a user. The fans, follow, share and
     * upload paths check it first, so without it they log at most.
     */
    private PgcUser mPgcUser;

    protected View rootView;
    /**
     * Found by tag at the end of loadArguments. Before that it is null, so isFragmentReady is
     * false and header sizing, share and stats skip the list.
     */
    private UgcVideoListFragment mVideoFragment;
    /**
     * Set in onAttach; used to launch screens, color the status bar and task entry, and to finish
     * from the title bar.
     */
    Activity activity;

    /**
     * Set only in loadArguments by comparing the launching id with the logged-in account. It picks
     * the analytics labels and keeps every follow control hidden or unchanged.
     */
    private boolean mSelfHomepage = false; // 是否是自己的首页
    /**
     * calcHeaderHeight adds 15dp to the header when this exceeds 1; it starts at 0 and is
     * package-visible.
     */
    int descriptionLines = 0;
    /**
     * Set by AvatarPaletteListener once a usable bitmap arrives. After that, loadAvatar still
     * replaces the avatar's tag but starts no new image load.
     */
    boolean avatarLoaded;
    boolean headerMeasured = false;
    int scrollState = -1;
    /**
     * -2 means no video count received yet; bindVideoCount applies only the first count it is
     * given and ignores later ones, even different values.
     */
    private long cachedVideoCount = -2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        rootView = inflater.inflate(AppResources.Layout.ugc_fragment, container, false);
        // Must run before the view is returned, since loadArguments in onActivityCreated writes
        // into the views found here.
        initViews();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other Context throws
        // ClassCastException here.
        activity = (Activity) context;
    }

    private void initViews() {
        // 8 is View.GONE, so the bottom follow and fans block disappears when follow info is
        // hidden app-wide.
        UIUtils.setViewVisibility(rootView.findViewById(AppResources.Id.material_pgc_header_bottom), AppData.getInstance().isHideFollowInfo() ? 8 : View.VISIBLE);


        mTitleBar = (CommonTitleBar) rootView.findViewById(AppResources.Id.material_title_bar);
        mTitleBar.setDividerVisibility(false);

        //PGC 相关 exp 初始化
        mHeaderLayout = rootView.findViewById(AppResources.Id.material_header_layout);
        mFollowCountView = (TextView) rootView.findViewById(AppResources.Id.material_new_pgc_follow);
        mFollowCountUnitView = (TextView) rootView.findViewById(AppResources.Id.material_new_pgc_follow_unit);
        mPgcNameView = (TextView) rootView.findViewById(AppResources.Id.material_new_pgc_name);
        mFansCountView = (TextView) rootView.findViewById(AppResources.Id.material_new_pgc_fans_count);
        mFansCountUnitView = (TextView) rootView.findViewById(AppResources.Id.material_new_pgc_fans_count_unit);
        mVideoCountLayout = rootView.findViewById(AppResources.Id.material_new_pgc_video_count_layout);
        mVideoCountView = (TextView) rootView.findViewById(AppResources.Id.material_new_pgc_video_count);
        mVideoCountUnitView = (TextView) rootView.findViewById(AppResources.Id.material_new_pgc_video_count_unit);
        mVerifyText = (TextView) rootView.findViewById(AppResources.Id.material_pgc_verify_text);
        mVerifyLayout = rootView.findViewById(AppResources.Id.material_pgc_verify_layout);
        mDescriptionText = (TextView) rootView.findViewById(AppResources.Id.material_pgc_description_text);
        mDescriptionLayout = rootView.findViewById(AppResources.Id.material_pgc_description_layout);

        mConcernButton = (TextView) rootView.findViewById(AppResources.Id.material_new_pgc_concern_btn);
        // The fragment's own onClick handles this button, the avatar and the upload button by id.
        mConcernButton.setOnClickListener(this);

        mHeaderBgView = rootView.findViewById(AppResources.Id.material_pgc_header_bg_view);
        mAvatarView = (AsyncImageView) rootView.findViewById(AppResources.Id.material_pgc_avatar);
        mAvatarView.setOnClickListener(this);
        TransitionUtils.setupTransitionImage(getActivity(), mAvatarView, "pgc_avatar");

        mTitleView = (TextView) mTitleBar.findViewById(AppResources.Id.title);
        // Hidden at first so the name appears in the title bar only after the header scrolls away.
        mTitleView.setAlpha(0);

        // 右上角分享按钮
        ((TextView) mTitleBar.findViewById(AppResources.Id.right_text)).setCompoundDrawablesWithIntrinsicBounds(
                DrawableUtils.getDrawable(getContext(), AppResources.Drawable.material_ic_share_white), null, null, null);

        // Title 关注按钮
        mTitleFollowButton = mTitleBar.addTextButton(AppResources.Id.ugc_follow_view, 0, "关注", this);
        mTitleFollowButton.setBackgroundResource(AppResources.Drawable.ugc_no_concern_add_bg);
        UIUtils.updateLayout(mTitleFollowButton, -2, -2);
        mTitleFollowButton.setTextSize(13f);
        mTitleFollowButton.setPadding(0, 0, 0, 0);
        mTitleFollowButton.setGravity(Gravity.CENTER);
        // GONE when follow info is hidden, otherwise INVISIBLE so it keeps its space;
        // loadArguments and setFollowState decide later whether it shows.
        if (AppData.getInstance().isHideFollowInfo()) {
            UIUtils.setViewVisibility(mTitleFollowButton, View.GONE);
        } else {
            UIUtils.setViewVisibility(mTitleFollowButton, View.INVISIBLE);
        }

        View videoListFragment = rootView.findViewById(AppResources.Id.video_fragment);
        // Places the video list below the title bar and lets it fill the remaining space.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, AppResources.Id.material_title_bar);
        videoListFragment.setLayoutParams(lp);
        mTitleBar.setListener(new HeaderTitleBarListener(this));

        mUploadView = (ImageView) rootView.findViewById(AppResources.Id.ugc_upload_view);
        mUploadView.setImageResource(AppResources.Drawable.material_ic_videocam_white);
        mUploadView.setOnClickListener(this);
        ViewCompat.setElevation(mUploadView, ViewUtils.dpToPx(6.0F));

        if (!ActivityUtils2.isLollipopOrAbove()) {
            UIUtils.updateLayoutMargin(mUploadView, 0, 0, 0, 0);
        }

        mUploadView.setOnClickListener(this);

        // The first visibility depends on the feature flag alone; updateUploadVisibility later
        // also requires a logged-in owner of the shown profile.
        final boolean hasUploadFlag = ServiceManager.getService(UgcFlag.class).isEnabled();
        UIUtils.setViewVisibility(mUploadView, hasUploadFlag ? View.VISIBLE : View.GONE);

        // The number views and their surrounding layouts get separate listeners, but each pair
        // ends in the same fragment method.
        mFansCountView.setOnClickListener(new FansCountClickListener(this));
        mFollowCountView.setOnClickListener(new FollowCountClickListener(this));
        rootView.findViewById(AppResources.Id.material_new_pgc_fans_count_layout).setOnClickListener(new FansLayoutClickListener(this));
        rootView.findViewById(AppResources.Id.material_new_pgc_follow_layout).setOnClickListener(new FollowLayoutClickListener(this));
        mVideoCountLayout.setOnClickListener(new VideoCountClickListener(this));
        // Defaults that stand until calcHeaderHeight recomputes them; applyScrollOffset uses these
        // values if it runs first.
        headerHeight = this.getResources().getDimensionPixelOffset(AppResources.Dimen.material_new_pgc_header_no_verify);
        titleBarHeight = this.getResources().getDimensionPixelOffset(AppResources.Dimen.material_title_bar_height);
    }

    /**
     * Logs a label chosen by mSelfHomepage, then opens the concern detail screen for the shown
     * user with 2, where onFollowClick passes 3. Without mPgcUser only the event is logged.
     */
    void onFansClick() {
        if (mSelfHomepage) {
            EventLogger.onEvent(getContext(), "personal_homepage", "fans_click");
        } else {
            EventLogger.onEvent(getContext(), "pgc", "pgc_fans_click");
        }
        if (mPgcUser != null) {
            MyConcernDetailActivity.startWithUserId(activity, null, 2, Long.valueOf(mPgcUser.userId));
        }
    }

    void onFollowClick() {
        if (mSelfHomepage) {
            EventLogger.onEvent(getContext(), "personal_homepage", "follow_click");
        } else {
            EventLogger.onEvent(getContext(), "pgc", "pgc_follow_click");
        }
        if (mPgcUser != null) {
            MyConcernDetailActivity.startWithUserId(activity, null, 3, Long.valueOf(mPgcUser.userId));
        }

    }

    /**
     * Returns the list to its first item; does nothing until the list fragment has been found.
     */
    void onVideoCountClick() {
        if (mVideoFragment != null) {
            mVideoFragment.recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here so that the activity's intent and the fragment manager are available.
        loadArguments();
    }

    /**
     * Reads the launching intent only when the host is UgcActivity. A positive bundle_ugc_id reads
     * cached EntryItem data and leaves mPgcUser null. Otherwise a source of "feed" deserializes a
     * full PgcUser. Visibility updates, show events and the list lookup run for every host.
     */
    private void loadArguments() {
        final boolean isWifi = NetworkUtils2.isWifi();

        if (activity instanceof UgcActivity && activity.getIntent() != null) {
            Intent intent = activity.getIntent();
            if (intent.getLongExtra("bundle_ugc_id", 0L) > 0L) {
                long ugcId = intent.getLongExtra("bundle_ugc_id", 0L);
                // Example: an id of 42 equal to the account id makes this true, which hides the
                // title follow button on the next line.
                mSelfHomepage = ugcId == AccountManager.getInstance().getUserId();
                UIUtils.setViewVisibility(mTitleFollowButton, (mSelfHomepage || AppData.getInstance().isHideFollowInfo()) ? View.GONE : View.VISIBLE);
                // When obtain yields null, the header keeps its defaults from initViews.
                EntryItem item = EntryItem.obtain(ugcId);
                if (item != null) {
                    if (!StringUtils.isEmpty(item.mName)) {
                        setName(item.mName);
                    }
                    if (!StringUtils.isEmpty(item.mIconUrl)) {
                        loadAvatar(item.mIconUrl);
                    }
                    setDescription(item.mDescription);
                }
            } else if ("feed".equals(intent.getStringExtra("bundle_source"))) {
                mPgcUser = (PgcUser) intent.getSerializableExtra("bundle_ugc_user");
                // This path compares PgcUser.id with the account, while updateUploadVisibility
                // compares PgcUser.userId.
                mSelfHomepage = mPgcUser != null && mPgcUser.id == AccountManager.getInstance().getUserId();
                UIUtils.setViewVisibility(mTitleFollowButton, (mSelfHomepage || AppData.getInstance().isHideFollowInfo()) ? View.GONE : View.VISIBLE);
                if (mPgcUser != null) {
                    if (mPgcUser.entry != null) {
                        setName(mPgcUser.name);
                        // Off Wi-Fi, the intent's fans count and subscription state are shown at
                        // once; on Wi-Fi these steps are skipped here.
                        if (!isWifi) {
                            bindFansCount(mPgcUser.fansCount);
                        }
                        if (!"".equals(mPgcUser.desc))
                            setDescription(mPgcUser.entry.mDescription);
                        if (!isWifi)
                            setFollowState(mPgcUser.entry.isSubscribed());
                        loadAvatar(mPgcUser.avatarUrl);
                    }
                }
            }
        }
        // Runs after both branches, so visibility reflects whatever user data was found, including
        // none.
        updateUploadVisibility();
        updateFollowVisibility();

        if (mSelfHomepage) {
            EventLogger.onEvent(getContext(), "share", "show_personal_homepage", 0L, 0L,
                    JsonUtils.build("position", "personal_homepage"));
            EventLogger.onEvent(getContext(), "personal_homepage", "follow_show");
            EventLogger.onEvent(getContext(), "personal_homepage", "fans_show");
        } else {
            EventLogger.onEvent(getContext(), "share", "show_pgc", 0L, 0L,
                    JsonUtils.build("position", "pgc"));
            EventLogger.onEvent(getContext(), "pgc", "pgc_follow_show");
            EventLogger.onEvent(getContext(), "pgc", "pgc_fans_show");
        }

        // Until this lookup, isFragmentReady is false and the follow buttons ignore taps.
        mVideoFragment = (UgcVideoListFragment) getFragmentManager().findFragmentByTag("tag_ugc_video_fragment");
    }

    /**
     * Only the UI changes here: both follow buttons switch selected state, text and colors
     * together, and onClick reads that selected state to toggle. The call does nothing on one's
     * own homepage, when follow info is hidden, or before initViews has created the title button.
     * A true value shows the followed string; false shows the follow string in white.
     */
    public void setFollowState(boolean concern) {
        if (!mSelfHomepage) {
            if (mTitleFollowButton != null && !AppData.getInstance().isHideFollowInfo()) {
                UIUtils.setViewVisibility(mTitleFollowButton, View.VISIBLE);
                UIUtils.setViewVisibility(mConcernButton, View.VISIBLE);
                mTitleFollowButton.setSelected(concern);
                mConcernButton.setSelected(concern);
                if (concern) {
                    mConcernButton.setTextColor(ContextCompat.getColor(getContext(), AppResources.ColorInt.material_black_38));
                    mConcernButton.setText(getText(AppResources.String.video_detail_pgc_followed));
                    mTitleFollowButton.setText(getText(AppResources.String.video_detail_pgc_followed));
                    mTitleFollowButton.setTextColor(ContextCompat.getColor(getContext(), AppResources.ColorInt.material_white_70));
                } else {
                    mConcernButton.setTextColor(ContextCompat.getColor(getContext(), AppResources.ColorInt.white));
                    mConcernButton.setText(getText(AppResources.String.follow_user));
                    mTitleFollowButton.setTextColor(ContextCompat.getColor(getContext(), AppResources.ColorInt.white));
                    mTitleFollowButton.setText(getText(AppResources.String.follow_user));
                }
            }
        }
    }

    /**
     * All four conditions must hold. In the EntryItem intent path mPgcUser is null, so the button
     * stays hidden until bindUser supplies the owner.
     */
    private void updateUploadVisibility() {
        final boolean uploadVisibility =
                ServiceManager.getService(UgcFlag.class).isEnabled()
                        && mPgcUser != null // 当前正在展示的是那个用户的视频
                        && AccountManager.getInstance().isLogin() // 当前用户已经登陆
                        && AccountManager.getInstance().getUserId() == mPgcUser.userId;// 正在展示的是本人的信息
        if (uploadVisibility) {
            UIUtils.setViewVisibility(mUploadView, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(mUploadView, View.GONE);
        }
    }

    /**
     * Re-applied after each bind so that the title button follows mSelfHomepage and the
     * hide-follow setting.
     */
    private void updateFollowVisibility() {
        if (mSelfHomepage || AppData.getInstance().isHideFollowInfo()) { // 是自己的视频详情页是不能关注（没有关注入口）
            UIUtils.setViewVisibility(mTitleFollowButton, View.GONE);
        } else {
            UIUtils.setViewVisibility(mTitleFollowButton, View.VISIBLE);
        }
    }

    /**
     * Skips empty URLs and a URL equal to the current tag's, so binding the same avatar again
     * starts no request. A new URL always replaces the tag, which the avatar click previews, but
     * the image loads only while avatarLoaded is false.
     */
    private void loadAvatar(String url) {
        if(mAvatarView == null){
            return;
        }
        if (!TextUtils.isEmpty(url)) {

            Object tagImage = mAvatarView.getTag();
            if (!(tagImage instanceof Image) || !url.equals(((Image) tagImage).url)) {
                Image image = new Image(url);
                mAvatarView.setTag(image);
                if (!avatarLoaded) {
                    mAvatarView.setImage(image, new AvatarPaletteListener(this));
                }
            }
        }
    }

    /**
     * Gives the status bar, the recent-tasks entry, the header background and the title bar one
     * shared color.
     */
    void setTitleBarColor(int titleBarColor) {
        ColorUtils.setStatusBarColor(activity, titleBarColor, 51, false);
        updateTaskDescription(titleBarColor);
        mHeaderBgView.setBackgroundColor(titleBarColor);
        mTitleBar.setBackgroundColor(titleBarColor);
    }

    /**
     * Interpolates ARGB from the start color to the end color over 400 ms. Each frame goes to a
     * ColorAnimatorListener that holds this fragment.
     */
    void animateTitleColor(int startColor, int endColor) {
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(new ColorAnimatorListener(this));
        valueAnimator.start();
    }

    private void updateTaskDescription(int color) {
        // TaskDescription and setTaskDescription need API 21, so older devices and a detached
        // fragment skip this.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final int alpha = ColorUtils.adjustColor(color, 51);
            final ActivityManager.TaskDescription taskDescription =
                    new ActivityManager.TaskDescription(null, null, alpha);
            activity.setTaskDescription(taskDescription);
        }
    }

    private int headerHeight;
    private int titleBarHeight;

    /**
     * Picks the verified or unverified base height, then adds 15dp for a multi-line description
     * and removes 60dp when follow info is hidden. Example: a 200px base at density 2 with both
     * adjustments gives 200+30-120 = 110px. The header view gets the full height, while the list
     * and the caller get the height minus the title bar, which is how far the header can scroll.
     */
    public int calcHeaderHeight() {
        if (mPgcUser != null && mPgcUser.isUserVerified) {
            headerHeight = this.getResources().getDimensionPixelOffset(AppResources.Dimen.material_new_pgc_header);
        } else {
            headerHeight = this.getResources().getDimensionPixelOffset(AppResources.Dimen.material_new_pgc_header_no_verify);
        }
        if (descriptionLines > 1) {
            headerHeight += (int) UIUtils.dip2Px(getContext(), 15.0F);
        }
        if (AppData.getInstance().isHideFollowInfo()) {
            headerHeight -= (int) UIUtils.dip2Px(getContext(), 60.0F);
        }
        if (mVideoFragment != null) {
            mVideoFragment.setHeaderHeight(headerHeight - titleBarHeight);
        }
        UIUtils.updateLayout(mHeaderLayout, -3, headerHeight);
        return headerHeight - titleBarHeight;
    }

    /**
     * 上下滚动：上面的headerLayout 跟随视频列表一起滚走
     *
     * @param offset //上下滚动的偏移量
     */
    public void applyScrollOffset(float offset) {
        // At offset 1 the header stays in place, and at 0 it moves up by the full scroll distance.
        // With a 300px header and a 56px title bar, offset 0.5 gives -122.
        mHeaderLayout.setTranslationY((int) ((headerHeight - titleBarHeight)  * (offset - 1)));

        // When follow info is hidden, the title button stays GONE and its alpha is left alone.
        if (!AppData.getInstance().isHideFollowInfo()) {
            mTitleFollowButton.setAlpha(computeTitleAlpha(offset));
        }
        mTitleView.setAlpha(computeTitleAlpha(offset));

    }

    /**
     * 当偏移量小于等于0.25时逐渐展示（透明度变化）
     */
    private float computeTitleAlpha(float offset) {

        // The curve is 1 - 16·offset²: 0 gives 1, 0.125 gives 0.75 and 0.25 gives 0. Above 0.25
        // the result is 0, and offsets below -0.25 clamp to 0.
        return offset <= 0.25f ? Math.min(Math.max(  // 在0与1之间
                (-4 * 4 * offset * offset + 1), // 与offset是递减关系
                0), 1) : 0;
    }

    /**
     * Binds full user data, usually after loadArguments. A null user keeps the previous one but
     * still refreshes the follow count view, the upload and follow buttons, and the stats when a
     * user exists. user.entry is read without a check, so it must be non-null.
     */
    public void bindUser(PgcUser user) {
        if (user != null) {
            mPgcUser = user;
            setName(mPgcUser.name);
            bindFansCount(mPgcUser.fansCount);
            bindFollowCount(mPgcUser.followCount);
            setDescription(mPgcUser.desc);
            setFollowState(mPgcUser.entry.isSubscribed());
            loadAvatar(mPgcUser.avatarUrl);
            bindVideoCount(mPgcUser.videoTotalCount);
            if (mPgcUser.isUserVerified) {
                // Unverified users leave the verify layout in whatever state it already had.
                setVerifyText(user.verifiedContent);
            }
        }
        UIUtils.setViewVisibility(mFollowCountView, View.VISIBLE);
        updateUploadVisibility();
        updateFollowVisibility();
        if (mPgcUser != null) {
            // The stats go to the list fragment and are dropped if it has not been found yet.
            bindVideoStats(mPgcUser.videoTotalPlayCount, mPgcUser.videoTotalLikeCount, mPgcUser.videoTotalShareCount);
        }
    }

    /**
     * Names longer than 18 by TextLengthUtils' measure are cut to 18 with ".." appended. The
     * header and the title show the same string.
     */
    public void setName(String name) {
        if (TextLengthUtils.getLength(name) > 18) {
            name = TextLengthUtils.truncate(name, 18) + "..";
            mPgcNameView.setText(name);
            mTitleView.setText(name);
        } else {
            mPgcNameView.setText(name);
            mTitleView.setText(name);
        }
    }

    /**
     * The follow buttons change only their selected look, and only off one's own homepage once the
     * list fragment's view exists. The title button also respects the hide-follow setting. Tapping
     * the avatar previews the Image stored as its tag.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == AppResources.Id.ugc_upload_view) {
            openUploadPage();
        } else if (id == AppResources.Id.ugc_follow_view) {
            if (!mSelfHomepage) {
                if (isFragmentReady() && !AppData.getInstance().isHideFollowInfo()) {
                    setFollowState(!mTitleFollowButton.isSelected());
                }
            }
        } else if (id == AppResources.Id.material_pgc_avatar) {
            Object tagImage = v.getTag();
            if (tagImage instanceof Image) {
                if(activity!=null){
                    ThumbPreviewActivity.start(activity, (Image) tagImage, "homepage_icon");
                    EventLogger.onEvent(activity, "homepage_icon", "click");
                }
            }
        } else if (id == AppResources.Id.material_new_pgc_concern_btn) {
            if (!mSelfHomepage) {
                if (isFragmentReady()) {
                    setFollowState(!mConcernButton.isSelected());
                }
            }
        }
    }

    /**
     * True only after the list fragment has been found and reports that its view is created.
     */
    private boolean isFragmentReady() {
        return mVideoFragment != null && mVideoFragment.isViewCreated();
    }

    private void openUploadPage() {
        EventLogger.onEvent(activity, "upload_button", "click", 0L, 0L,
                JsonUtils.build("position", "personal_homepage"));
        UploadManager.getInstance().startUpload(activity);
    }

    /**
     * Returns without logging when the list fragment or the user is missing. Otherwise the list
     * fragment shows its action dialog for the user's id, and a share click is logged.
     */
    void onShareClick() {
        if (mVideoFragment != null && mPgcUser != null) {
            mVideoFragment.showActionDialog(mPgcUser.userId);
        } else {
            return;
        }
        String label = mSelfHomepage ? "personal_homepage" : "pgc";
        EventLogger.onEvent(getContext(), "share", "click_" + label, 0L, 0L,
                JsonUtils.build("position", "profile"));
    }

    private void bindVideoStats(long playCount, long likeCount, long shareCount) {
        if (mVideoFragment != null) {
            mVideoFragment.updateCountText(playCount, likeCount, shareCount);
        }
    }

    /**
     * Also reveals the fans hint label next to the number.
     */
    private void bindFansCount(long fansCount) {
        setCountText(fansCount, mFansCountView, mFansCountUnitView);
        if (rootView != null) {
            UIUtils.setViewVisibility(rootView.findViewById(AppResources.Id.material_new_pgc_fans_count_hint), View.VISIBLE);
        }
    }

    private void bindFollowCount(long followCount) {
        setCountText(followCount, mFollowCountView, mFollowCountUnitView);
        if (rootView != null) {
            UIUtils.setViewVisibility(rootView.findViewById(AppResources.Id.material_new_pgc_follow_hint), View.VISIBLE);
        }
    }

    private void bindVideoCount(long videoCount) {
        // 只在第一次拿到视频数时更新
        if (cachedVideoCount == -2) {
            cachedVideoCount = videoCount;
            // A zero or negative count hides the whole video count block. The sentinel is used up
            // either way, so a later positive count is not shown.
            if (videoCount <= 0) {
                UIUtils.setViewVisibility(mVideoCountLayout, View.GONE);
            } else {

                UIUtils.setViewVisibility(mVideoCountLayout, View.VISIBLE);
                setCountText(videoCount, mVideoCountView, mVideoCountUnitView);
                UIUtils.setViewVisibility(rootView.findViewById(AppResources.Id.material_new_pgc_video_count_hint), View.VISIBLE);
            }
        }
    }

    /**
     * Creates the typeface from assets on every call and applies it as a span to the number only;
     * the unit goes to its own view.
     */
    private static void setCountText(long count, TextView textView, TextView unitTextView) {
        Typeface typeface = Typeface.createFromAsset(NewMediaApplication.getInstance().getAssets(), "fonts/DIN_Alternate.ttf");
        CustomTypefaceSpan style = new CustomTypefaceSpan("", typeface);
        Pair<String, String> value = formatCount(count);
        textView.setText(new SpanText(value.first, style));
        unitTextView.setText(value.second);
    }

    /**
     * Splits a count into number and unit. Below 10,000 the count is shown as is. Below 100,000 it
     * becomes ten-thousands with a decimal, e.g. 12345 gives ("1.2", "万"). Below 10^8, long
     * division keeps whole ten-thousands, e.g. 123456 gives ("12", "万"). From 10^8 it becomes
     * hundred-millions, e.g. 150000000 gives ("1.5", "亿").
     */
    public static Pair<String, String> formatCount(long count) {
        float value = 0;
        String unit = "";
        DecimalFormat token10Format = new DecimalFormat("#.0");
        DecimalFormat integerFormat = new DecimalFormat("#");
        if (count < 10000) {
            value = count;
        } else if (count < 100000) {
            value = count / 10000f;
            unit = "万";
        } else if (count < 100000000) {
            value = count / 10000;
            unit = "万";
        } else if (count < 1000000000) {
            value = count / 100000000f;
            unit = "亿";
        } else {
            value = count / 100000000f;
            unit = "亿";
        }
        // A fractional part under 0.1 prints as a whole number, e.g. 10500 becomes 1.05 and then
        // "1"; otherwise "#.0" keeps one decimal.
        float percent = value - (int) value;
        String text;
        if (percent * 10 < 1) {
            text = integerFormat.format(value);
        } else {
            text = token10Format.format(value);
        }
        return new Pair(text, unit);
    }

    /**
     * Empty content hides the whole verify block.
     */
    private void setVerifyText(String content) {
        if (StringUtils.isEmpty(content)) {
            UIUtils.setViewVisibility(mVerifyLayout, View.GONE);
        } else {
            UIUtils.setViewVisibility(mVerifyLayout, View.VISIBLE);
            mVerifyText.setText(content);
        }
    }

    /**
     * Empty text falls back to the lazy_desc string. Each call adds another
     * LineCountPreDrawListener before the layout is shown and the text is set, so the listener
     * runs on a pre-draw pass after the new text.
     */
    private void setDescription(final String desc) {
        String description = desc;
        if (StringUtils.isEmpty(description)) {
            description = getString(AppResources.String.lazy_desc);
        }
        mDescriptionText.getViewTreeObserver().addOnPreDrawListener(new LineCountPreDrawListener(this));
        UIUtils.setViewVisibility(mDescriptionLayout, View.VISIBLE);
        mDescriptionText.setText(description);
    }


}
