package com.ss.android.account.auth;

import android.app.Activity;
import android.util.Log;

import java.lang.ref.WeakReference;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * WeChat sign-in: sends the authorisation request to the WeChat app and hands the answer, which
 * comes back to the WeChat entry activity, to the screen that asked for it.
 */
public class WeixinAuthHelper {
    private static final String TAG = "WeixinAuthHelper";
    private static WeakReference<WeixinAuthCallback> pending;

    private WeixinAuthHelper() {
    }

    /**
     * The screen waiting for a WeChat sign-in: success with the authorisation code, or not.
     */
    public interface WeixinAuthCallback {
        void onWeixinAuthResult(boolean success, String code);
    }

    /**
     * Told of the WeChat answer by the entry activity.
     */
    public interface AuthCallback {
        void onAuthSuccess(String code);

        void onAuthError(int errorCode, String message);
    }

    /**
     * Sends the sign-in request; the activity, when it is a WeixinAuthCallback, gets the answer.
     * False when WeChat could not be asked.
     */
    public static boolean requestWeixinAuth(Activity activity, IWXAPI api, String scope, String state) {
        if (api == null || !api.isWXAppInstalled()) {
            return false;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        req.state = state;
        boolean sent = api.sendReq(req);
        if (sent && activity instanceof WeixinAuthCallback) {
            pending = new WeakReference<WeixinAuthCallback>((WeixinAuthCallback) activity);
        }
        return sent;
    }

    public static void handleAuthResponse(SendAuth.Resp resp, AuthCallback callback) {
        boolean success = resp != null && resp.errCode == BaseResp.ErrCode.ERR_OK;
        String code = success ? resp.code : null;
        if (callback != null) {
            if (success) {
                callback.onAuthSuccess(code);
            } else {
                callback.onAuthError(resp != null ? resp.errCode : -1, resp != null ? resp.errStr : null);
            }
        }
        WeixinAuthCallback waiting = pending != null ? pending.get() : null;
        pending = null;
        if (waiting instanceof Activity && ((Activity) waiting).isFinishing()) {
            waiting = null;
        }
        if (waiting != null) {
            waiting.onWeixinAuthResult(success, code);
        } else {
            Log.w(TAG, "WeChat answer with nobody waiting");
        }
    }
}
