/*
 * Shows the more-actions dialog for a video item and serves the share, copy, follow, offline and
 * report actions the user taps. showWithCallback validates the ActionInfo, stores it with the
 * display mode, position and callback in package-private fields, and builds a VideoActionDialog
 * configured per info type. The dialog reports taps to an ActionClickListener, which calls back
 * into this class. Those action methods, plus QqShareCallback and MainPageCallback, read the
 * stored fields, so showWithCallback must have succeeded before any of them runs.
 */
package com.ss.android.article.base.feature.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.clipboard.ClipboardCompat;
import com.ss.android.account.AccountManager;
import com.ss.android.account.qq.QqAuthHelper;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.action.ActionConfig;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.action.VideoActionDialog.Action;
import com.ss.android.article.base.feature.action.VideoActionDialog.DisplayMode;
import com.ss.android.article.base.feature.action.VideoActionDialog.OnActionClickListener;
import com.ss.android.article.base.feature.action.clarity.ClarityHelper;
import com.ss.android.article.base.feature.action.info.ActionInfo;
import com.ss.android.article.base.feature.action.info.ActionInfo.ActionType;
import com.ss.android.article.base.feature.action.info.AdActionInfo;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.article.base.feature.action.info.UgcActionInfo;
import com.ss.android.article.base.feature.action.panel.ReportDialog;
import com.ss.android.article.base.feature.action.qq.QQShareActivity;
import com.ss.android.article.base.feature.action.weibo.WeiboShareActivity;
import com.ss.android.article.base.feature.action.weixin.WeixinShareHelper;
import com.ss.android.article.base.feature.feed.presenter.SubscribedVideoPgcManager;
import com.ss.android.article.base.feature.model.AdModel;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.manager.SubscribeManager;
import com.ss.android.article.base.offlinecache.OfflineCacheManager;
import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.common.util.json.JsonUtils;

import org.json.JSONObject;

public class VideoActionHelper {

    /**
     * Host activity; when null, showWithCallback does nothing.
     */
    Activity activity;
    /**
     * Item being acted on; written only by a successful showWithCallback and read by the action
     * methods without a null check.
     */
    ActionInfo info;
    /**
     * Decides the dialog layout and supplies the default logging position.
     */
    VideoActionDialog.DisplayMode displayMode;
    /**
     * Caller-supplied logging position; null when shown through show, and when empty the report
     * and follow paths fall back to displayMode.position.
     */
    String position;
    /**
     * Optional listener; it may be null, so each use of it is null-checked.
     */
    ActionCallback callback;

    /**
     * Lets the caller react to outcomes: the new follow state after a toggle, a dislike tap, and
     * MainPageCallback's signal when an offline task finishes.
     */
    public interface ActionCallback {
        void onFollowChanged(boolean isFollowed);

        void onDislike();
        
        void onCopy();
    }

    /**
     * Created once per helper and handed to every dialog this instance shows.
     */
    private OnActionClickListener clickListener = new ActionClickListener(this);

    public VideoActionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shortcut without a logging position or callback.
     */
    public void show(ActionInfo info, VideoActionDialog.DisplayMode displayMode) {
        showWithCallback(info, displayMode, null, null);
    }

    public void showWithCallback(ActionInfo info, DisplayMode displayMode, String position,
                                 ActionCallback callback) {
        // Invalid input returns before any field is written, so state from an earlier show is
        // kept.
        if (activity == null || !isActionValid(info)) {
            return;
        }

        this.info = info;
        this.displayMode = displayMode;
        this.position = position;
        this.callback = callback;

        switch (this.info.type) {
            case Article:
                Article article = ((ArticleActionInfo) this.info).article;
                // The info's timestamp is passed as the dialog's ad id, matching its use as the ad
                // id in shareToWeixin and as the item id for QQ.
                long adId = ((ArticleActionInfo) this.info).timestamp;
                boolean isOffline = false;
                OfflineCacheManager offlineCacheManager =
                        ServiceManager.getService(OfflineCacheManager.class);
                // Without the offline cache service or a video id, the item is shown as not cached.
                if (offlineCacheManager != null && article.mVid != null) {
                    isOffline = offlineCacheManager.isCached(article.mVid);
                }
                // Follow state comes from the PGC user; no user means not followed.
                boolean isFollow = article.mPgcUser != null && article.mPgcUser.isSubscribed();
                VideoActionDialog dialog1 =
                        new VideoActionDialog(activity, clickListener, displayMode, position,
                                article.mGroupId, adId, isOffline, isFollow);
                dialog1.show();
                break;

            case Ugc:
                // UGC entries get the short constructor, with no group id, offline or follow
                // state.
                VideoActionDialog dialog2 = new VideoActionDialog(activity, clickListener, displayMode);
                dialog2.show();
                break;
            case Ad:
                // Ads pass their own id as the group id and 0 as the ad id, and are shown as
                // neither cached nor followed.
                AdModel ad = ((AdActionInfo) this.info).ad;
                VideoActionDialog dialog3 =
                        new VideoActionDialog(activity, clickListener, displayMode, position,
                                ad.mId, 0L, false, false);
                dialog3.show();
                break;
            default:
                break;
        }
    }

    /**
     * Only article and UGC info are shared; for ads the helper is built but nothing is sent.
     */
    void shareToWeixin(int shareType) {
        try {
            WeixinShareHelper helper = new WeixinShareHelper(activity);
            switch (info.type) {
                case Article:
                    ArticleActionInfo articleInfo = (ArticleActionInfo) info;
                    helper.setAdId(articleInfo.timestamp);
                    helper.setDisplayMode(this.displayMode);
                    helper.shareArticle(articleInfo.article, shareType, new ActionConfig(activity));
                    break;
                case Ugc:
                    UgcActionInfo ugcInfo = (UgcActionInfo) info;
                    helper.setSelf(ugcInfo.self);
                    helper.setDisplayMode(this.displayMode);
                    helper.shareEntryItem(ugcInfo.entry, shareType, ugcInfo.extraId);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Failures while building or sending the share are only logged.
            Logger.d("VideoActionHelper", "weixin share exception: " + e.toString());
        }
    }

    void shareToQq(Action action, boolean qZone) {
        // Without QQ installed, the user gets a toast and no share activity starts.
        if (!QqAuthHelper.isQqInstalled(activity)) {
            UIUtils.displayToast(activity, 0, AppResources.StringRes.toast_qq_not_install);
        } else {
            int shareType = qZone ? 1 : 0;
            // QQShareActivity later calls into QqShareCallback, which builds the actual share from
            // this helper's info and logs the result.
            QQShareActivity.start(activity, shareType, new QqShareCallback(this, qZone, action));
        }
    }

    /**
     * Article info is shared with its display mode and timestamp; UGC entries are shared as
     * composed text plus share url and icon, with zero ids. Exceptions thrown here are swallowed
     * by ActionClickListener.
     */
    void shareToWeibo() {
        switch (info.type) {
            case Article:
                ArticleActionInfo articleInfo = (ArticleActionInfo) info;
                WeiboShareActivity.share(activity, articleInfo.article, displayMode,
                        articleInfo.timestamp);
                break;
            case Ugc:
                UgcActionInfo ugcInfo = (UgcActionInfo) info;
                // buildShareText trims this text toward a 140-character limit.
                WeiboShareActivity.startShare(activity,
                        buildShareText(ugcInfo, "weibo"),
                        ugcInfo.entry.mShareUrl,
                        ugcInfo.entry.mIconUrl,
                        displayMode, 0L, 0L);
                break;
            default:
                break;
        }
    }

    /**
     * Copies a tagged share link for article and UGC info, and the ad's web url untagged for ads,
     * then shows a copy toast.
     */
    void copyLink() {
        switch (info.type) {
            case Article:
                ArticleActionInfo articleInfo = (ArticleActionInfo) info;
                // The copied link is tagged by buildShareUrl with utm_source copy_link.
                if (articleInfo.article != null) {
                    ClipboardCompat.setText(activity, "",
                            buildShareUrl(articleInfo.article.mShareUrl, "copy_link"));
                }
                // The article path toasts through the application context, the other paths through
                // the activity.
                UIUtils.displayToast(BaseApplication.getInstance(), AppResources.StringRes.clip_sucess);
                break;
            case Ugc:
                UgcActionInfo ugcInfo = (UgcActionInfo) info;
                if (ugcInfo.entry != null) {
                    ClipboardCompat.setText(activity, "",
                            buildShareUrl(ugcInfo.entry.mShareUrl, "copy_link"));
                }
                UIUtils.displayToast(activity, AppResources.StringRes.clip_sucess);
                break;
            case Ad:
                AdActionInfo adInfo = (AdActionInfo) info;
                ClipboardCompat.setText(activity, "", adInfo.ad.mWebUrl);
                UIUtils.displayToast(activity, AppResources.StringRes.clip_sucess);
                break;
            default:
                break;
        }
    }

    /**
     * Article and ad texts fill the system share format with title, link and download link, with
     * the title also forming the subject; UGC reuses buildShareText and uses the app name as the
     * subject.
     */
    void shareViaSystem() {
        String shareTextFormat = activity.getString(AppResources.StringRes.system_share_fmt);
        String shareSubjectFormat = activity.getString(AppResources.StringRes.share_subject_fmt);
        String downloadUrl = activity.getString(AppResources.StringRes.app_download_link);
        switch (info.type) {
            case Article:
                ArticleActionInfo articleInfo = (ArticleActionInfo) info;
                if (articleInfo.article != null) {
                    // Article links are tagged with native_share, while ad links are used
                    // untagged.
                    String url = buildShareUrl(articleInfo.article.mShareUrl, "native_share");
                    String shareText = String.format(shareTextFormat, articleInfo.article.mTitle, url, downloadUrl);
                    String subuectText = String.format(shareSubjectFormat, articleInfo.article.mTitle);
                    startShareIntent(shareText, subuectText);
                }
                break;
            case Ugc:
                UgcActionInfo ugcInfo = (UgcActionInfo) info;
                String text2 = buildShareText(ugcInfo, "native_share");
                String appName = activity.getString(AppResources.StringRes.app_name);
                startShareIntent(text2, appName);
                break;
            case Ad:
                AdActionInfo adInfo = (AdActionInfo) info;
                String textAd = String.format(shareTextFormat, adInfo.ad.title, adInfo.ad.mWebUrl, downloadUrl);
                String subjectAd = String.format(shareSubjectFormat, adInfo.ad.title);
                startShareIntent(textAd, subjectAd);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the system chooser for a plain-text ACTION_SEND; any failure, such as no matching
     * activity, is only logged.
     */
    private void startShareIntent(String shareText, String subject) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.setType("text/plain");
            // createChooser returns a new intent, so the new-task flag has to be set again on the
            // chooser itself.
            intent = Intent.createChooser(intent, activity.getString(AppResources.StringRes.action_system_share));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.d("VideoActionHelper", "system share exception: " + e.toString());
        }
    }

    /**
     * Only article info whose PGC user has an entry can be followed; other types do nothing.
     * Network and login checks come before any state change, so a failed check leaves the
     * subscription untouched.
     */
    void toggleFollow() {
        if (info.type == ActionType.Article) {
            // When offline, the user sees a toast and nothing changes.
            if (!NetworkUtils2.isNetworkAvailable()) {
                ToastUtils.showToast(activity, activity.getString(AppResources.StringRes.network_unavailable));
                return;
            }

            Article article = ((ArticleActionInfo) info).article;
            if (article == null || article.mPgcUser == null || article.mPgcUser.entry == null) {
                return;
            }
            // The current state is read from the entry, so FOLLOW and FOLLOWED taps both flip
            // whatever is stored.
            boolean isSubscribed = article.mPgcUser.entry.isSubscribed();
            // not subscribed before, so user must login to continue
            if (!isSubscribed && !SubscribedVideoPgcManager.checkLoginForFollow(activity, AccountLoginDialog.Position.OTHERS)) {
                return;
            }

            // update the subscribe state
            SubscribeManager.getInstance().updateSubscribe(article.mPgcUser.entry, !isSubscribed);
            if (!isSubscribed) {
                // The local subscribed-PGC list is kept in step with the new state.
                SubscribedVideoPgcManager.getInstance(activity).addUser(article.mPgcUser);
                ToastUtils.showToast(activity, activity.getString(AppResources.StringRes.follow_success_tips, article.mPgcName));
            } else {
                SubscribedVideoPgcManager.getInstance(activity).removeUser(article.mPgcUser);
                ToastUtils.showToast(activity, activity.getString(AppResources.StringRes.unfollow_success_tips));
            }

            // record the subscribe action
            JSONObject jsonObject = JsonUtils.append(JsonUtils.build("user_uid", String.valueOf(article.mPgcUser.userId)),
                    new String[]{"position", displayMode.position});
            // The JSON position is always the display mode's, while the event label prefers the
            // caller position; with a null position it falls back to the display position, giving
            // click_ plus that value.
            String fromPosition = TextUtils.isEmpty(position) ? displayMode.position : position;
            if (!isSubscribed) {
                EventLogger.onEvent(activity, "subscribe_pgc", "click_" + fromPosition,
                        article.mPgcUser.mediaId, article.mGroupId, jsonObject);
            } else {
                EventLogger.onEvent(activity, "unsubscribe_pgc", "click_" + fromPosition,
                        article.mPgcUser.mediaId, article.mGroupId, jsonObject);
            }

            // The callback receives the new state, so it gets true right after a follow.
            if (callback != null) {
                callback.onFollowChanged(!isSubscribed);
            }
        }
    }

    /**
     * Only article info holding both an article and an offline video record is handled;
     * ClarityHelper takes over from start(), with MainPageCallback as its offline task callback.
     */
    void downloadOffline() {
        if (info.type == ActionType.Article) {
            ArticleActionInfo articleInfo = (ArticleActionInfo) info;
            Article article = articleInfo.article;
            OfflineVideo videoInfo = articleInfo.extra;
            if (article == null || videoInfo == null) {
                return;
            }

            ClarityHelper clarityHelper = new ClarityHelper(activity, article, videoInfo,
                    new MainPageCallback(this));
            clarityHelper.start();
        }
    }

    /**
     * Opens a ReportDialog for articles and ads; UGC has no report path. The source label is
     * click_ plus the caller position, or the display position when that is empty.
     */
    void report() {
        String fromPosition = TextUtils.isEmpty(position) ? displayMode.position : position;
        switch (info.type) {
            case Article:
                ArticleActionInfo articleInfo = (ArticleActionInfo) info;
                // FEED_AD_MORE passes 5, and every other display mode passes 3.
                int fromShareSource = (displayMode == DisplayMode.FEED_AD_MORE) ? 5 : 3;
                ReportDialog panel = new ReportDialog(activity, articleInfo.article,
                        1, fromShareSource, "click_" + fromPosition);
                panel.show();
                break;
            case Ad:
                AdActionInfo adInfo = (AdActionInfo) info;
                ReportDialog adPanel = new ReportDialog(activity, adInfo.ad, 1, "click_" + fromPosition);
                adPanel.show();
                break;
            default:
                break;
        }
    }

    /**
     * Composes the UGC share text from entry name, description and tagged share url, using the
     * own-content or other-content format, and trims it toward 140 characters. Null fields are
     * replaced by empty strings so they are not printed as null.
     */
    private String buildShareText(UgcActionInfo ugcInfo, String source) {
        String name = (ugcInfo.entry.mName != null) ? ugcInfo.entry.mName : "";
        String description = (ugcInfo.entry.mDescription != null) ? ugcInfo.entry.mDescription : "";
        String url = (ugcInfo.entry.mShareUrl != null) ? ugcInfo.entry.mShareUrl : "";

        // An empty source skips tagging; the two callers pass weibo and native_share.
        if (!TextUtils.isEmpty(source)) {
            url = buildShareUrl(url, source);
        }

        String textFormat;
        boolean isMine = ugcInfo.self;
        if (isMine) {
            textFormat = activity.getString(AppResources.StringRes.pgc_share_my_content_fmt);
        } else {
            textFormat = activity.getString(AppResources.StringRes.pgc_share_other_content_fmt);
        }

        String shareText = String.format(textFormat, name, description, url);
        if (shareText.length() > 140) {   // shorten the description to keep the text within 140 characters
            // The text is first measured without the description to see how much room the
            // description may take.
            shareText = String.format(textFormat, name, "", url);
            int restLen = 140 - shareText.length();
            if (restLen > 0) {
                // Example: a 150-character text whose description-free form is 120 characters
                // leaves restLen 20, so the description is cut to at most 19 characters before the
                // text is rebuilt.
                description = description.substring(0, Math.min(restLen - 1, description.length()));
                shareText = String.format(textFormat, name, description, url);
            } else {
                // When name, url and format alone already reach 140, the description is dropped
                // and the text is cut hard to 140 characters.
                shareText = shareText.substring(0, 140);
            }
        }

        return shareText;
    }

    /**
     * Accepts info only when it is non-null, of a known type and holds its content object
     * (article, UGC entry or ad); unknown types are rejected.
     */
    private boolean isActionValid(ActionInfo info) {
        boolean isValid = true;
        if (info == null) {
            isValid = false;
        } else {
            switch (info.type) {
                case Article:
                    ArticleActionInfo actionInfo = (ArticleActionInfo) info;
                    isValid = (actionInfo.article != null);
                    break;
                case Ugc:
                    UgcActionInfo ugcInfo = (UgcActionInfo) info;
                    isValid = (ugcInfo.entry != null);
                    break;
                case Ad:
                    AdActionInfo adInfo = (AdActionInfo)info;
                    isValid = (adInfo.ad != null);
                    break;
                default:
                    isValid = false;
                    break;
            }
        }

        return isValid;
    }

    /**
     * Appends utm_source (only when source is non-empty), utm_medium android, utm_campaign
     * client_share, the user id and, when available, the device id through UrlBuilder. An empty
     * url yields an empty string, which the copy and share paths then use as is.
     */
    public static String buildShareUrl(String url, String source){
        String finalShareUrl = "";
        if (StringUtils.isEmpty(url)) {
            return finalShareUrl;
        }

        UrlBuilder builder = new UrlBuilder(url);
        if (!StringUtils.isEmpty(source)) {
            builder.addParam("utm_source", source);
        }
        builder.addParam("utm_medium", "android");
        builder.addParam("utm_campaign", "client_share");
        // The uid is added unconditionally, whatever the login state.
        builder.addParam("uid", AccountManager.getInstance().getUserId());
        String did = AppLog.getDeviceId();
        if(!TextUtils.isEmpty(did)){
            builder.addParam("did",did);
        }

        finalShareUrl = builder.build();

        if (Logger.debug()) {
            Logger.d("VideoActionHelper","buildShareUrlWithParams: finalShareUrl = " + finalShareUrl);
        }

        return finalShareUrl;
    }
}
