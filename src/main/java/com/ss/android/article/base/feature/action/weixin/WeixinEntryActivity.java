/*
 * Activity that the Weixin SDK's handleIntent reports back to. onCreate builds an IWXAPI from the
 * configured app id and lets it dispatch the launching intent to onReq or onResp on this object,
 * then finishes at once. Type-1 SendAuth responses go to WeixinAuthHelper with a
 * WeixinAuthListener. onReq does nothing here; WeixinShareCallbackActivity overrides both
 * handlers.
 */
package com.ss.android.article.base.feature.action.weixin;

import android.os.Bundle;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.account.AccountDialogs;
import com.ss.android.account.auth.WeixinAuthHelper;
import com.ss.android.newmedia.activity.BaseTransitionActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinEntryActivity extends BaseTransitionActivity implements IWXAPIEventHandler {

    WeixinAuthHelper.AuthCallback authListener = new WeixinAuthListener(this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IWXAPI iwxapi = null;
        String appId = AccountDialogs.getInstance().getWeixinAppId();
        if(!StringUtils.isEmpty(appId))
            iwxapi = WXAPIFactory.createWXAPI(this, appId, true);
        // With no app id configured, the intent is never dispatched and the activity just
        // finishes.
        if(iwxapi != null)
            iwxapi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // 1: auth response
        if (1 == resp.getType() && resp instanceof SendAuth.Resp) {
            WeixinAuthHelper.handleAuthResponse((SendAuth.Resp) resp, authListener);
            this.finish();
        }
    }
}
