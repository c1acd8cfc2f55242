/*
 * Drives a QQ or QZone share once QQShareActivity is ready, then logs the outcome. onReady builds
 * the share from the helper's current info, and onResult records a share event keyed by the
 * action's label. Both read state that VideoActionHelper stored when its dialog was shown.
 */
package com.ss.android.article.base.feature.action;

import android.app.Activity;
import android.text.TextUtils;

import com.ss.android.action.ActionConfig;
import com.ss.android.article.base.feature.action.VideoActionDialog.Action;
import com.ss.android.article.base.feature.action.info.ActionInfo.ActionType;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.article.base.feature.action.info.UgcActionInfo;
import com.ss.android.article.base.feature.action.qq.QQShareActivity;
import com.ss.android.article.base.feature.action.qq.QQShareHelper;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.json.JsonUtils;

import org.json.JSONObject;

class QqShareCallback implements QQShareActivity.ShareCallback {
    final VideoActionHelper helper;
    /**
     * True targets QZone, false a QQ chat.
     */
    final boolean qzone;
    final Action action;

    QqShareCallback(VideoActionHelper helper, boolean qzone, Action action) {
        this.helper = helper;
        this.qzone = qzone;
        this.action = action;
    }

    @Override
    public void onReady(Activity shareActivity) {
        // This local helper shadows the field; the VideoActionHelper is reached as this.helper
        // below.
        QQShareHelper helper = new QQShareHelper(shareActivity);
        switch (this.helper.info.type) {
            case Article:
                ArticleActionInfo articleInfo = (ArticleActionInfo) this.helper.info;
                helper.setListener(new ActionConfig(shareActivity));
                helper.setItemId(articleInfo.timestamp);
                helper.share(articleInfo.article, this.qzone);
                break;
            case Ugc:
                UgcActionInfo ugcInfo = (UgcActionInfo) this.helper.info;
                helper.setUseMyContent(ugcInfo.self);
                helper.shareEntry(ugcInfo.entry, this.qzone);
                break;
            // Ad info has no QQ share path, so nothing is sent.
            default:
                break;
        }
    }

    @Override
    public void onResult(boolean success) {
        // The event label is the action's label plus this suffix, so a failed share adds _fail to
        // it.
        String suffix = success ? "_done" : "_fail";
        // The extra data always carries the display position; a section is appended only when it
        // is non-empty.
        JSONObject jsonObj = JsonUtils.build("position", this.helper.displayMode.position);
        if (!TextUtils.isEmpty(this.helper.displayMode.section)) {
            jsonObj = JsonUtils.append(jsonObj, new String[]{"section", this.helper.displayMode.section});
        }
        // Only article shares report a group id; other types log 0.
        EventLogger.onEvent(this.helper.activity, "share", this.action.label + suffix,
                this.helper.info.type == ActionType.Article ?
                        ((ArticleActionInfo) this.helper.info).article.mGroupId : 0L, 0L, jsonObj);
    }
}
