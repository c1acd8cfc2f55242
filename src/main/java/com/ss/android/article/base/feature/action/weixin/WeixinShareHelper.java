/*
 * Shares articles and subscription entry items to Weixin chat or moments. Each share first makes
 * sure an IWXAPI is registered. It then fills the title, content, image URL, share URL and extInfo
 * fields and stores a WeixinShareEntry in the static pendingEntry for the callback activity.
 * sendMessage then reads those fields to build the media object, message and thumbnail, and sends
 * the request. When registration fails, an event records the result of a signature check made
 * through reflection.
 */
package com.ss.android.article.base.feature.action.weixin;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.reflect.ReflectUtils;
import com.bytedance.frameworks.baselib.network.http.util.ParamBuilder;
import com.ss.android.action.ActionConfig;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.action.image.ShareThumbnailHelper;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.newmedia.util.UrlOpener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinShareHelper {

    /**
     * 打开wx待回调记录；
     */
    static WeixinShareEntry pendingEntry;

    private Context appContext;
    private IWXAPI wxApi;
    private String title;
    private String content;
    private String imageUrl = "";
    private String shareUrl;

    private String extInfoJson;

    /**
     * Compared with the current time in shouldRefreshRegistration; 0 means no check has been
     * recorded.
     */
    private long lastRegisterCheck = 0;
    private AppData appConfig = AppData.getInstance();

    /**
     * True for articles and false for entry items. It decides whether a moments message uses the
     * title or the content as its title.
     */
    private boolean useTitleFirst = true;
    private boolean hasVideo;
    private VideoActionDialog.DisplayMode displayMode;
    private long adId;
    private boolean self;
    /**
     * Loaded on demand by loadWxApiClass and shared by all instances.
     */
    private static Class<?> wxApiImplClass;

    public WeixinShareHelper(Context context) {
        // The application context is kept so the helper does not hold a caller's activity.
        this.appContext = context.getApplicationContext();
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public void setDisplayMode(VideoActionDialog.DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    public void setSelf(boolean ownPage) {
        this.self = ownPage;
    }

    /**
     * Shows the not-installed toast when no API can be registered; after that, a null article
     * returns silently.
     */
    public void shareArticle(Article article, int scene, ActionConfig callback) {
        if (!ensureRegistered()) {
            UIUtils.displayToast(appContext, 0, R.string.toast_weixin_not_install);
            return;
        }
        if (article == null || wxApi == null || appConfig == null) {
            return;
        }
        hasVideo = !StringUtils.isEmpty(article.mVid) || article.hasVideo();
        useTitleFirst = true;
        title = article.mTitle;
        // 标题前加上pgc名称
        if (!StringUtils.isEmpty(article.mPgcName))
            title = new StringBuilder().append("【").append(article.mPgcName).append("】").append(title).toString();
        // Scene 0 tags the URL for weixin; any other scene tags it for weixin_moments.
        shareUrl = VideoActionHelper.buildShareUrl(article.mShareUrl, scene == 0 ? "weixin" : "weixin_moments");
        content = article.mAbstract;
        imageUrl = getImageUrl(article);

        // The localUrl is an sslocal detail link carrying the group id, item id and aggr type. If
        // putting it throws, extInfo becomes an empty JSON object.
        JSONObject localUrlJson = new JSONObject();
        try {
            ParamBuilder builder = new ParamBuilder("sslocal://detail");
            builder.addParam("groupid", article.mGroupId);
            builder.addParam("item_id", article.mItemId);
            builder.addParam("aggr_type", article.mAggrType);
            builder.addParam("gd_label", "weixin_app_message");
            localUrlJson.put("localUrl", builder.build());
        } catch (JSONException e) {
            Logger.w("WeixinShareHelper", "create Json execption" + e.toString());
        }
        this.extInfoJson = localUrlJson.toString();

        // 12 for moments, 11 otherwise
        int shareType;
        if (scene == 1) {
            shareType = 12;
        } else {
            shareType = 11;
        }
        // The action is reported before the request is sent, so it is recorded even if Weixin then
        // fails or the user cancels.
        if (callback != null)
            callback.sendAction(shareType, article, adId);

        WeixinShareEntry entry = new WeixinShareEntry(scene);
        entry.adId = adId;
        entry.groupId = article.mGroupId;
        entry.displayMode = displayMode;
        // Must be set before sendMessage so that the callback activity finds this share's record.
        WeixinShareHelper.pendingEntry = entry;

        sendMessage(scene);
    }

    /**
     * The title is the app name, and the content is a sentence formatted from the item's name,
     * description and URL. Because useTitleFirst is false, a moments message shows that content as
     * its title.
     */
    public void shareEntryItem(EntryItem item, int scene, long gDPgcId) {
        if (!ensureRegistered()) {
            UIUtils.displayToast(appContext, 0, R.string.toast_weixin_not_install);
            return;
        }
        if (item == null || wxApi == null || appConfig == null) {
            Logger.w("WeixinShareHelper", "shareUgc entryItem is null");
            return;
        }
        this.useTitleFirst = false;
        this.title = this.appContext.getString(R.string.app_name);
        String name = item.mName;
        String intro = item.mDescription;
        String url = item.mShareUrl;
        if (this.self) {
            this.content = String.format(this.appContext.getString(R.string.pgc_share_my_content_fmt), name, intro, url);
        } else {
            this.content = String.format(this.appContext.getString(R.string.pgc_share_other_content_fmt), name, intro, url);
        }
        this.shareUrl = VideoActionHelper.buildShareUrl(item.mShareUrl, scene == 0 ? "weixin" : "weixin_moments");
        this.imageUrl = item.mIconUrl;

        JSONObject localUrlJson = new JSONObject();
        try {
            // The item's id is passed as both entry_id and media_id.
            ParamBuilder builder = new ParamBuilder("sslocal://media_account");
            builder.addParam("entry_id", item.mId);
            builder.addParam("media_id", item.mId);
            builder.addParam("gd_label", "weixin_app_message");
            localUrlJson.put("localUrl", builder.build());
        } catch (JSONException e) {
            if (Logger.debug()) {
                Logger.d("WeixinShareHelper", "entryItem exchange json err" + e.toString());
            }
        }
        this.extInfoJson = localUrlJson.toString();

        WeixinShareEntry entry = new WeixinShareEntry(scene);
        // A negative gDPgcId falls back to the item id, for example -1 gives item.mId. A value of
        // 0 is kept, and the callback then logs groupId, which is 0 for this kind of share.
        entry.pgcId = gDPgcId < 0 ? item.mId : gDPgcId;
        entry.displayMode = displayMode;
        WeixinShareHelper.pendingEntry = entry;

        sendMessage(scene);
    }

    /**
     * The transaction id is the current time in milliseconds. An IOException is logged and nothing
     * is sent.
     */
    private void sendMessage(int scene) {
        WXMediaMessage.IMediaObject mediaObject;
        try {
            mediaObject = createMediaObject(scene);
            if (mediaObject == null) {
                return;
            }
            WXMediaMessage msg = buildMessage(mediaObject, scene);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.scene = scene;
            req.message = msg;
            wxApi.sendReq(req);
        } catch (IOException e) {
            Logger.w("WeixinShareHelper", "get message execption" + e.toString());
        }
    }

    /**
     * Tries the large, middle and video images, then the first image in the list, moving on while
     * the URL is empty. It can return null.
     */
    private String getImageUrl(Article article) {
        String imageUrl = null;
        if (article == null) {
            return imageUrl;
        }
        if (article.mLargeImage != null) {
            imageUrl = ImageUtils.getImageUrl(article.mLargeImage);
        }
        if (StringUtils.isEmpty(imageUrl) && article.mMiddleImage != null) {
            imageUrl = ImageUtils.getImageUrl(article.mMiddleImage);
        }
        if (StringUtils.isEmpty(imageUrl) && article.mVideoImageInfo != null) {
            imageUrl = ImageUtils.getImageUrl(article.mVideoImageInfo);
        }
        if (StringUtils.isEmpty(imageUrl) && article.mImageInfoList != null && article.mImageInfoList.size() > 0) {
            imageUrl = ImageUtils.getImageUrl(article.mImageInfoList.get(0));
        }
        return imageUrl;
    }

    /**
     * The title is capped at 500 bytes and the content at 1000 bytes, and empty ones become the
     * app name. Scene 0 always uses the title; other scenes use the title or the content according
     * to useTitleFirst.
     */
    private WXMediaMessage buildMessage(WXMediaMessage.IMediaObject mediaObject, int scene) {
        if (mediaObject == null) {
            Logger.w("WeixinShareHelper", "mediaObject is null");
            return null;
        }
        WXMediaMessage msg = new WXMediaMessage();
        addThumbnail(msg);
        String title = truncateByBytes(this.title, 500);
        String content = truncateByBytes(this.content, 1000);
        msg.mediaObject = mediaObject;
        if (TextUtils.isEmpty(title)) {
            title = this.appContext.getString(R.string.app_name);
        }
        if (TextUtils.isEmpty(content)) {
            content = this.appContext.getString(R.string.app_name);
        }
        String msgTitle = this.useTitleFirst ? title : content;
        msg.title = scene == 0 ? title : msgTitle;
        msg.description = content;
        return msg;
    }

    private void addThumbnail(WXMediaMessage msg) {
        if (msg == null) {
            Logger.w("WeixinShareHelper", "addImage msg is null");
            return;
        }
        // A null thumbnail is logged as an event with the image URL, and the app icon is used
        // instead.
        byte[] bytes = ShareThumbnailHelper.buildThumbnail(imageUrl, hasVideo);
        if (bytes == null) {
            JSONObject extra = JsonUtils.build("image_url", imageUrl);
            EventLogger.onEvent(appContext, "ImageUtils", "getCachedImageBytes", 0, 0, extra);
            UrlOpener.setThumbFromResource(appContext, msg, R.drawable.icon);
        } else {
            msg.thumbData = bytes;
        }
    }

    /**
     * Chat with extended objects enabled sends a WXAppExtendObject carrying extInfoJson instead of
     * a link. Moments, and chat without the flag, send a WXWebpageObject with shareUrl.
     */
    private WXMediaMessage.IMediaObject createMediaObject(int scene) throws IOException {
        WXMediaMessage.IMediaObject mediaObject;
        if (scene == 0) {
            if (AppData.getInstance().isSharedExtendedObjectEnabled()) {
                mediaObject = new WXAppExtendObject();
                ((WXAppExtendObject) mediaObject).extInfo = this.extInfoJson;
            } else {
                mediaObject = new WXWebpageObject();
                ((WXWebpageObject) mediaObject).webpageUrl = this.shareUrl;
            }
        } else {
            mediaObject = new WXWebpageObject();
            ((WXWebpageObject) mediaObject).webpageUrl = this.shareUrl;
        }
        return mediaObject;
    }

    /**
     * Registers again when there is no API yet or shouldRefreshRegistration returns true, and
     * drops the API if registerApp returns false. An empty app id skips registration, so the
     * result then depends on whether an earlier API is still held. On failure, an event records
     * the signature check, registerResult, signature hash and app id.
     */
    private boolean ensureRegistered() {
        boolean result = false;
        if (wxApi == null || shouldRefreshRegistration()) {
            boolean registerResult = false;
            String wxAppId = appConfig.getWeixinAppId();
            if (!StringUtils.isEmpty(wxAppId)) {
                long delta = System.currentTimeMillis();
                wxApi = WXAPIFactory.createWXAPI(appContext, wxAppId, true);
                registerResult = wxApi.registerApp(wxAppId);
                if (!registerResult) {
                    wxApi = null;
                }
                // Logs the milliseconds spent creating and registering the API.
                Logger.d("WeixinShareHelper", "init Wx: " + (System.currentTimeMillis() - delta));
            }
            result = wxApi != null;

            if (!result) {
                String signatureHash = AppLog.getSignatureHash(this.appContext);
                String validateResult = validateSignature();
                if (signatureHash == null){
                    signatureHash = "failed_to_get_signature_hash";
                } else {
                    signatureHash = "signature_hash " + signatureHash;
                }

                JSONObject jsonObject = new JSONObject();
                try{
                    jsonObject.put("validateAppSignatureResult",validateResult);
                    jsonObject.put("registerResult",registerResult);
                    jsonObject.put("signatureHash",signatureHash);
                    jsonObject.put("wxAppId",wxAppId);
                }catch (Exception e){
                    e.printStackTrace();
                }

                EventLogger.onEvent(appContext,"weixin_share","wei_share_check",0,0,jsonObject);
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Returns false only when a check time exists and is under 30 minutes (1,800,000 ms) old, and
     * then moves that time to now. Example: a check 10 minutes ago gives false and a new
     * timestamp; a stored 0 gives true.
     */
    private boolean shouldRefreshRegistration() {
        boolean shouldRefresh;
        if (lastRegisterCheck != 0 && (System.currentTimeMillis() - lastRegisterCheck) < 30 * 60 * 1000) {
            lastRegisterCheck = System.currentTimeMillis();
            shouldRefresh = false;
        } else {
            shouldRefresh = true;
        }
        return shouldRefresh;
    }

    /**
     * 通过反射调用微信SDK校验应用签名，注册失败时用于上报
     *
     * @return 校验结果描述
     */
    private String validateSignature(){
        String result;
        loadWxApiClass();
        if (wxApiImplClass == null) {
            result = "cannot get WXApiImplComm class";
            return result;
        }

        // The static method is looked up with the exact parameter types Context, String and
        // boolean and called for the com.tencent.mm package. Any non-Boolean return gets its own
        // message.
        Object validated = ReflectUtils.invokeStaticMethod(wxApiImplClass, "validateAppSignatureForPackage",
                new Class<?>[]{Context.class, String.class, boolean.class},
                new Object[]{appContext, "com.tencent.mm", true}, new Object[0]);
        if (validated instanceof Boolean) {
            result = (boolean)validated ? "validateAppSignature success" : "validateAppSignature failure";
        } else {
            result = "validateAppSignatureForPackage doesnot return boolean type";
        }
        return result;
    }

    /**
     * Synchronized so concurrent callers load the class once. A failed lookup leaves it null, and
     * the next call tries again.
     */
    private static synchronized void loadWxApiClass() {
        if (wxApiImplClass == null) {
            try {
                wxApiImplClass = Class.forName("com.tencent.mm.sdk.openapi.WXApiImplComm");
            } catch (Throwable e) {
                //silent
            }
        }
    }

    /**
     * Returns the longest prefix whose default-charset byte length fits the limit; empty input or
     * a limit of 0 or less gives an empty string. It halves the char count until the prefix fits,
     * then steps forward one char at a time. Example: 600 three-byte chars with a 500-byte limit
     * shrink 600→300→150 (450 bytes), then grow to 167 (501 bytes, too long). The result is 166
     * chars, 498 bytes.
     */
    private static String truncateByBytes(String content, int maxContentBytes) {
        if (StringUtils.isEmpty(content) || maxContentBytes <= 0) {
            return "";
        }
        int contentBytes = content.getBytes().length;
        if (contentBytes > maxContentBytes) {
            int delta = content.length();
            int tmpBytes = contentBytes;
            while (tmpBytes > maxContentBytes) {
                delta /= 2;
                tmpBytes = content.substring(0, delta).getBytes().length;
            }
            tmpBytes = delta * 2;
            while (delta <= tmpBytes && content.substring(0, delta).getBytes().length <= maxContentBytes) {
                delta++;
            }
            delta--;
            return content.substring(0, delta);
        } else {
            return content;
        }
    }
}
