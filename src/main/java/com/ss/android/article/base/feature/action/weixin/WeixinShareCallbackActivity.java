/*
 * Adds share-result logging to the Weixin entry activity. After the base handling, a type-2
 * send-message response is matched against WeixinShareHelper.pendingEntry, the record that
 * WeixinShareHelper stores just before sending. The event label depends on whether the scene is 0
 * and whether extended objects are enabled, giving one of four prefixes with _done or _fail. A
 * type-4 request from Weixin only has its localUrl read and written to the debug log.
 */
package com.ss.android.article.base.feature.action.weixin;

import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.json.JsonUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import org.json.JSONObject;

public class WeixinShareCallbackActivity extends WeixinEntryActivity {

    @Override
    public void onReq(BaseReq req) {
        if(req == null)
            return;
        super.onReq(req);
        int type = req.getType();
        switch (type) {
            // 4: message shown from weixin
            case 4: {
                logExtInfo((ShowMessageFromWX.Req) req);
                break;
            }
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp == null) {
            return;
        }
        super.onResp(resp);
        int respType = resp.getType();
        // Null until WeixinShareHelper has started a share in this process; in that case nothing
        // is logged.
        WeixinShareEntry entry = WeixinShareHelper.pendingEntry;
        // 2: send message response
        if (entry != null && respType == 2) {
            JSONObject extra = JsonUtils.build("position", entry.displayMode.position);
            if (!TextUtils.isEmpty(entry.displayMode.section)) {
                extra = JsonUtils.append(extra, "section", entry.displayMode.section);
            }
            // Only ERR_OK counts as done. A cancel or any other error code is logged as a fail.
            boolean result = resp.errCode == BaseResp.ErrCode.ERR_OK;
            // The flag is read when the response arrives, not when the message was sent.
            boolean extEnabled = AppData.getInstance().isSharedExtendedObjectEnabled();
            if (entry.scene == 0) {
                if (extEnabled) {
                    sendShareStats(entry, result ? "share_weixin_extend_done"
                            : "share_weixin_extend_fail", extra);
                } else {
                    sendShareStats(entry, result ? "share_weixin_done" : "share_weixin_fail", extra);
                }
            } else {
                if (extEnabled) {
                    sendShareStats(entry, result ? "share_weixin_moments_extend_done"
                            : "share_weixin_moments_extend_fail", extra);
                } else {
                    sendShareStats(entry, result ? "share_weixin_moments_done"
                            : "share_weixin_moments_fail", extra);
                }
            }
        }
    }

    private void sendShareStats(WeixinShareEntry entry, String label, JSONObject extra) {
        if (entry == null || StringUtils.isEmpty(label)) {
            return;
        }
        // A positive pgcId, which only shareEntryItem sets, is logged instead of groupId. Article
        // shares leave pgcId at 0 and log the group id.
        long groupId = entry.pgcId > 0 ? entry.pgcId : entry.groupId;
        EventLogger.onEvent(this, "share", label, groupId, entry.adId, extra);
    }


    private void logExtInfo(ShowMessageFromWX.Req req) {
        WXMediaMessage msg = req.message;
        if (msg.mediaObject instanceof WXAppExtendObject) {
            try {
                WXAppExtendObject extendObject = (WXAppExtendObject) msg.mediaObject;
                // extInfo is parsed as JSON and its localUrl read. A JSON error is caught and
                // written as a warning.
                String result = new JSONObject(extendObject.extInfo).optString("localUrl");
                if (Logger.debug()) {
                    Logger.d("WXEnterActivity", "result url: " + result);
                }
            }catch (Exception e) {
                Logger.w("WXEnterActivity", "weixin call toutiao error" + e.toString());
            }
        }
    }
}
