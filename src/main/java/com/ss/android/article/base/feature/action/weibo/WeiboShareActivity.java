/*
 * Hands an article's title, link and cached image to the Weibo client and logs once whether the
 * share succeeded. share and startShare run in the caller: they check that the Weibo app is
 * installed and pack the title, image URL, tagged share URL, item id, ad id and display mode into
 * an Intent for this activity. onCreate reads those extras back into fields, and shareToWeibo
 * builds and sends the message from them. The activity finishes when the callback a gets a
 * response, on any resume after the first, or when a new intent is not handled. onDestroy then
 * logs the value held in shareSucceeded.
 */
package com.ss.android.article.base.feature.action.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.a.e;
import com.sina.weibo.sdk.api.a.f;
import com.sina.weibo.sdk.api.a.n;
import com.sina.weibo.sdk.api.h;
import com.sina.weibo.sdk.utils.Utility;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.FileUtils;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.common.util.StorageUtils;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.image.ImageCacheUtils;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.activity.BaseTransitionActivity;

import java.io.File;

import org.json.JSONObject;

public class WeiboShareActivity extends BaseTransitionActivity implements
        e.a_2 {

    /**
     * Created in onCreate, so it is still null for an early onNewIntent; that method checks for
     * it.
     */
    private f weiboApi;
    /**
     * Set only by the callback a. It stays false when the activity closes for any other reason,
     * and onDestroy reads it once.
     */
    private boolean shareSucceeded;

    /**
     * Filled from the intent extras in onCreate. shareUrl is null when the caller passed an empty
     * URL, and missing ids read as 0.
     */
    private String imageUrl;
    protected String shareUrl;
    protected long itemId;
    protected long adId;
    protected VideoActionDialog.DisplayMode displayMode;
    /**
     * The first resume comes right after onCreate starts the share; any later resume closes the
     * activity.
     */
    private boolean firstResume = true;

    /**
     * Uses the large image, else the middle image, else the video image. If the chosen image has
     * no mImage, the URL is empty. The article's group id is passed on as adId.
     */
    public static void share(Context context, Article article, VideoActionDialog.DisplayMode displayMode, long itemId) {
        if (article == null) {
            return;
        }
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        if (!IntentUtils.isPackageInstalled(context, "com.sina.weibo")) {
            ToastUtils.showToast(context, R.string.toast_weibo_not_install);
            return;
        }
        ImageInfo image = article.mLargeImage != null ? article.mLargeImage :
                article.mMiddleImage != null ? article.mMiddleImage : article.mVideoImageInfo;
        String imageUrl = image != null && image.mImage != null ? image.mImage.url : "";
        startShare(context, article.mTitle, article.mShareUrl, imageUrl, displayMode, itemId, article.mGroupId);
    }

    /**
     * Returns with no toast when the title is empty. A context that is not an Activity, including
     * the application fallback, needs FLAG_ACTIVITY_NEW_TASK to start this activity.
     */
    public static void startShare(Context context, String title, String shareUrl, String imgUrl,
                                  VideoActionDialog.DisplayMode displayMode, long itemId, long adId) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        if (!IntentUtils.isPackageInstalled(context, "com.sina.weibo")) {
            ToastUtils.showToast(context, R.string.toast_weibo_not_install);
            return;
        }
        Intent intent = new Intent(context, WeiboShareActivity.class);
        intent.putExtra("key_content", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("event_display_mode", displayMode);
        intent.putExtra("img_url", imgUrl);
        // The URL is tagged for the weibo channel. An empty URL adds no extra, so onCreate reads
        // null and no webpage object is attached.
        if (!TextUtils.isEmpty(shareUrl)) {
            intent.putExtra("share_url", VideoActionHelper.buildShareUrl(shareUrl, "weibo"));
        }
        intent.putExtra("item_id", itemId);
        intent.putExtra("ad_id", adId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        transitionType = 1;
        super.onCreate(savedInstanceState);

        weiboApi = n.a(this, "WEIBO_APP_KEY");
        boolean supportApi = weiboApi.a();
        // Each early exit finishes before any share request is built.
        if (!supportApi) {
            // weibo not support api
            finish();
            return;
        }

        weiboApi.b();

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // A missing mode falls back to ARTICLE, so the result event still carries a position.
        this.displayMode = (VideoActionDialog.DisplayMode) intent.getSerializableExtra("event_display_mode");
        if (this.displayMode == null) {
            this.displayMode = VideoActionDialog.DisplayMode.ARTICLE;
        }
        this.imageUrl = intent.getStringExtra("img_url");
        this.shareUrl = intent.getStringExtra("share_url");
        this.itemId = intent.getLongExtra("item_id", 0);
        this.adId = intent.getLongExtra("ad_id", 0);

        String content = intent.getStringExtra("key_content");
        // With no text there is nothing to share, so the activity closes without logging a
        // success.
        if (TextUtils.isEmpty(content)) {
            finish();
        } else {
            shareToWeibo(content);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing the flag here lets the next resume, and every one after it, finish the
        // activity.
        if (firstResume) {
            firstResume = false;
        } else if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch-down posts a TouchDownRunnable for this activity to the main handler. The
        // event is still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            BaseApplication.getMainHandler().post(new TouchDownRunnable(this));
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Text is always set. A webpage object is added only when shareUrl is set, and an image only
     * when the cache returns a file. The request id is the current time in milliseconds.
     */
    private void shareToWeibo(String content) {
        h msg = new h();

        TextObject text = new TextObject();
        text.text = content;
        msg.a = text;

        if (!TextUtils.isEmpty(shareUrl)) {
            WebpageObject url = new WebpageObject();
            url.actionUrl = shareUrl;
            // Each webpage object gets a fresh GUID as its identify value, and the app icon serves
            // as its thumbnail.
            url.identify = Utility.generateGUID();
            url.title = getResources().getString(R.string.app_name);
            url.description = content;
            url.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
            msg.c = url;
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            File file = ImageCacheUtils.getCachedImageFile(Uri.parse(imageUrl));
            // When the cache returns no file, the message carries only text and, if present, the
            // link.
            if (file != null) {
                try {
                    // The file is copied to one fixed name in the cache dir, so each share
                    // overwrites the previous copy. The image is attached only if that copy
                    // exists.
                    String path = StorageUtils.getCacheDirPath(this) + "/wbshare_img.png";
                    FileUtils.copyFile(file.getAbsolutePath(), path);
                    ImageObject imageObject = new ImageObject();
                    imageObject.imagePath = path;
                    if (FileUtils.exists(path)) {
                        msg.b = imageObject;
                    }
                } catch (Throwable t) {
                    // 图片失败时只分享文字和链接
                }
            }
        }

        com.sina.weibo.sdk.api.a.h req = new com.sina.weibo.sdk.api.a.h();
        req.a = String.valueOf(System.currentTimeMillis());
        req.b = msg;

        weiboApi.a(this, req);
    }

    /**
     * Logs a share event labelled done or fail against itemId and adId, with the mode's position
     * and, when non-empty, its section.
     */
    protected void recordShareResult(boolean result) {
        if (this.displayMode == null) {
            return;
        }
        String label = null;
        if (result) {
            label = "share_weibo_done";
        } else {
            label = "share_weibo_fail";
        }
        JSONObject obj = JsonUtils.build("position", displayMode.position);
        if (!TextUtils.isEmpty(this.displayMode.section)) {
            obj = JsonUtils.append(obj, "section", this.displayMode.section);
        }
        EventLogger.onEvent(this, "share", label, itemId, adId, obj);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent goes to weiboApi.a(intent, this). When that returns false, or weiboApi is
        // null, the activity finishes.
        if (weiboApi != null && weiboApi.a(intent, this)) {
            return;
        }
        if (!this.isFinishing()) {
            finish();
        }
    }

    @Override
    public void a(com.sina.weibo.sdk.api.a.c_2 resp) {
        // A value of 0 marks success; any other value leaves shareSucceeded false. The activity
        // finishes either way.
        switch (resp.b) {
            case 0:
                shareSucceeded = true;
                break;
            default:
                break;
        }
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logging here gives one event per destroyed instance, whichever path closed it.
        recordShareResult(shareSucceeded);
    }
}
