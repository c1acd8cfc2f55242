/*
 * Runs a third-party login or bind for the platform named in the intent and reports the outcome
 * through setResult. On the first resume it picks a route per platform: Weibo through the SDK, or
 * a legacy bind with a 5 s timeout task; QQ through QqAuthHelper, falling back to the web page;
 * Weixin through the WeChat app; any other platform through AuthActivity, whose result returns
 * under request code 32972. Answers come back through onActivityResult, the SDK callback
 * listeners, the event bus and the account manager's onAccountRefresh, which finishes with
 * RESULT_OK, restarts auth after an existing-account bind, or finishes with an error. Listeners
 * registered in initTitleBar are released in onDestroy.
 */
package com.ss.android.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.article.depend.api.ArticleAuthCallback;
import com.bytedance.article.depend.api.ArticleCallback;
import com.bytedance.article.depend.api.WeiboAuthCallback;
import com.bytedance.article.depend.impl.ArticleDepend;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.AccountDialogs;
import com.ss.android.account.AccountManager;
import com.ss.android.account.R;
import com.ss.android.account.action.AccountListener;
import com.ss.android.account.bus.event.BindExistEvent;
import com.ss.android.account.customview.dialog.ConfirmDialog;
import com.ss.android.account.helper.AccountEventTracker;
import com.ss.android.account.qq.QqAuthHelper;
import com.ss.android.account.auth.WeixinAuthHelper;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.messagebus.EventBus;
import com.ss.android.messagebus.Subscribe;
import com.ss.android.newmedia.activity.BaseTitleBarActivity;
import com.ss.android.ripple.compat.DialogFactory;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AuthorizeActivity extends BaseTitleBarActivity implements ArticleAuthCallback, WeakHandler.CollectionListener, AccountListener,
        WeixinAuthHelper.WeixinAuthCallback {


    private boolean useAnim;
    /**
     * Platform key from the intent extra; an invalid key makes initTitleBar finish before the
     * event bus and account listener are registered.
     */
    String platform;
    AccountManager accountManager;
    /**
     * When true, a bound platform seen in onAccountRefresh is tracked as
     * binding_third_abandon_success.
     */
    boolean isBinding;

    /**
     * set while binding to an existing account; auth restarts on the next account refresh
     */
    private boolean awaitingBind = false;
    /**
     * True until the first onResume starts an auth flow; onActivityResult also clears it, so
     * returning from a child activity does not start auth again.
     */
    private boolean firstResume = true;
    /**
     * -1 while no Weixin answer has arrived, 1 after success, 0 after failure; a later resume that
     * still sees -1 means the user came back from WeChat without an answer, and the activity
     * closes.
     */
    private int authResult = -1;
    QqAuthHelper.LoginListener qqListener = new QqAuthListener(this);
    /**
     * 回调 Listener
     */
    ArticleCallback articleListener = new ArticleResultListener(this);
    WeiboAuthCallback weiboListener = new WeixinAuthListener(this);
    WeakHandler handler = new WeakHandler(this);
    /**
     * onAuthRequest acts only while this is false; message 13 also sets it, so later onAuthRequest
     * calls are ignored.
     */
    boolean requestSent = false;
    /**
     * this is for weixin auth only
     */
    private IWXAPI wxApi;
    @Override
    protected int getLayoutId() {
        return R.layout.ss_authorize_activity;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleView.setText(R.string.ss_authorize_title);
        //需要对微博授权回调进行监听
        ArticleDepend.getInstance().register(this, articleListener, this);
        accountManager = AccountManager.getInstance();
        Intent intent = getIntent();
        platform = intent.getStringExtra("platform");

        // The WeChat API object is created only for weixin and only with a non-empty app id;
        // onResume treats a null wxApi the same as WeChat not being installed.
        if ("weixin".equals(platform)) {
            String weixinAppId = AccountDialogs.getInstance().getWeixinAppId();
            if (!StringUtils.isEmpty(weixinAppId)) {
                wxApi = WXAPIFactory.createWXAPI(this, weixinAppId, true);
                wxApi.registerApp(weixinAppId);
            }
        }
        useAnim = intent.getBooleanExtra("use_anim", false);
        if (!accountManager.isValidPlatform(platform)) {
            finish();
        } else {
            EventBus.register(this);
            accountManager.addListener((AccountListener) this);
            firstResume = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ("weixin".equals(platform) && !firstResume && authResult == -1) {
            onBackPressed();
        } else if (firstResume) {
            firstResume = false;
            if ("sina_weibo".equals(platform)) {
                if (AccountDialogs.getInstance().isWeiboSdkAvailable()) {
                    ArticleDepend.getInstance().requestWeiboLogin(this);
                } else {
                    ArticleDepend.getInstance().requestWeiboBind(this);
                    // Removing before posting keeps a single pending timeout task, which runs 5000
                    // ms after the legacy Weibo bind request.
                    handler.removeCallbacks(timeoutTask);
                    handler.postDelayed(timeoutTask, 5000);
                }
            } else if ("qzone_sns".equals(platform)) {
                // 请求QQ授权
                if ((!QqAuthHelper.requestQqAuth(this, 32974,
                         "get_simple_userinfo,get_user_info,add_share,add_t,add_pic_t,add_topic,get_info,get_other_info,get_fanslist,get_idollist,add_idol,get_repost_list",
                         false)) &&
                        (!QqAuthHelper.requestQqAuth(this, 32974,
                         "get_simple_userinfo,get_user_info,add_share,add_t,add_pic_t,add_topic,get_info,get_other_info,get_fanslist,get_idollist,add_idol,get_repost_list",
                         true))) {
                    // Both QQ requests use request code 32974, first with the last flag false and
                    // then true; only when both return false does the web flow in AuthActivity
                    // start.
                    startAuth();
                }
            } else if ("weixin".equals(platform)) {
                // A missing API object or app stores the not-installed message as the cancel
                // result before finishing.
                if (wxApi == null || (!wxApi.isWXAppInstalled())) {
                    setErrorResult(R.string.toast_weixin_not_install, null);
                    finish();
                } else {
                    // A failed WeChat request finishes without setting any result here.
                    if (!WeixinAuthHelper.requestWeixinAuth(this, wxApi, "snsapi_userinfo", "wx_state")) {
                        finish();
                    }
                }
            } else {
                startAuth();
            }
        }
    }

    /**
     * A positive resource id wins over text; with resId 0 the raw text, possibly null, is stored
     * as content. The result is RESULT_CANCELED either way, and a later setResult replaces it.
     */
    private void setErrorResult(int resId, String text) {
        Intent intent = new Intent();
        if (resId > 0) {
            intent.putExtra("content", getResources().getString(resId));
        } else {
            intent.putExtra("content", text);
        }
        setResult(Activity.RESULT_CANCELED, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared here so the onResume that follows a child activity's return does not start a new
        // auth flow.
        firstResume = false;
        if (requestCode == 32973) {
            //微博的跳转回调，如果有最新的微博SDK，直接走 handleAuthResult，
            // 否则走 handleLegacyResult
            if(AccountDialogs.getInstance().isWeiboSdkAvailable()) {
                ArticleDepend.getInstance().handleAuthResult(requestCode, resultCode, data);
            } else {
                ArticleDepend.getInstance().handleLegacyResult(resultCode, data);
            }
        } else if (requestCode == 32974) {
            QqAuthHelper.handleActivityResult(requestCode, resultCode, data, qqListener, false);
        } else if (requestCode == 32972) {
            // For an error callback, the URL in the callback extra carries error_description,
            // dialog_tips and auth_token; the first two fill the bind-existing dialog and the
            // token goes to the confirm action.
            if(accountManager.isErrorCallback(resultCode, data)) {//登录错误回调
                Uri uri = Uri.parse(data.getStringExtra("callback"));
                String errorText = uri.getQueryParameter("error_description");
                String dialogTips = uri.getQueryParameter("dialog_tips");
                String authToken= uri.getQueryParameter("auth_token");
                showExistBindDialog(AuthorizeActivity.this, errorText, dialogTips, new ExistBindConfirm(this, authToken));
            } else {
                // A null AuthResult (cancelled, no session_key, or an unparsable URL) closes the
                // activity; parseCallback may already have stored an error result.
                AuthResult ar = parseCallback(resultCode, data);
                if (ar != null) {
                    completeAuth(ar);
                } else {
                    onBackPressed();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Logs in with the returned platform and its new-platform flag; the session key in the result
     * is not passed on.
     */
    private void completeAuth(AuthResult authResult) {
        accountManager.loginWithSession(this, authResult.platform, authResult.newPlatform);

    }

    private void loginWeixin(String code) {
        accountManager.bindPlatform(this, "weixin", code);
    }

    private void bindAccount(String sessionKey, String authToken, String otherAuthToken) {
        accountManager.bindWithToken(this, platform, sessionKey, authToken, otherAuthToken);
    }

    /**
     * Builds a result only from a RESULT_OK intent whose extras hold "callback". For example, a
     * callback with session_key abc and new_platform=1 gives sessionKey abc and newPlatform true;
     * a missing new_platform or any value but 1 gives false. Every other path returns null.
     */
    private AuthResult parseCallback(int resultCode, Intent data) {
        AuthResult ar = null;
        if (resultCode == RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null && extras.containsKey("callback")) {
                String callback = extras.getString("callback");
                String platform = extras.getString("platform");
                Logger.d("snssdk", "callback: " + callback);
                try {
                    Uri uri = Uri.parse(callback);
                    String scheme = uri.getScheme();
                    // Schemes not beginning with snssdk return null without storing any error
                    // result.
                    if (scheme != null && scheme.startsWith("snssdk")) {
                        String sessionKey = uri.getQueryParameter("session_key");
                        // With an empty session_key, an error_description, if present, becomes the
                        // cancel result; the method still returns null.
                        if (TextUtils.isEmpty(sessionKey)) {
                            String errorText = uri.getQueryParameter("error_description");
                            if (errorText != null) {
                                setErrorResult(0, errorText);
                            }
                        } else {
                            ar = new AuthResult();
                            ar.sessionKey = sessionKey;
                            // This platform is the one AuthActivity put in the result extras, and
                            // it shadows the field; it is null when AuthActivity found no matching
                            // platform.
                            ar.platform = platform;
                            ar.newPlatform = "1".equals(uri.getQueryParameter("new_platform"))?true:false;
                        }
                    }
                } catch (Exception e) {
                    Logger.d("snssdk", "exception when parsing callback url " + callback);
                }
            }
        }
        return ar;
    }

    /**
     * Holds the values parsed from an AuthActivity callback for completeAuth.
     */
    class AuthResult {
        String sessionKey;
        String platform;
        boolean newPlatform;
    }

    /**
     * Setting authResult here keeps the next onResume from treating the return from WeChat as an
     * abandoned auth.
     */
    @Override
    public void onWeixinAuthResult(boolean authSuccess, String authCode) {
        if(authSuccess) {
            authResult = 1;
            loginWeixin(authCode);
        } else {
            authResult = 0;
            onBackPressed();
        }
    }

    void startAuth() {
        startAuthUrl(null);
    }

    /**
     * An empty or null extra uses the plain auth URL; otherwise the extra is passed as parameters.
     * The URL becomes the data of an AuthActivity intent, whose result returns under code 32972.
     */
    void startAuthUrl(String extra) {
        String url = null;
        if (TextUtils.isEmpty(extra)) {
            url = AccountManager.getAuthUrl(platform);
        } else {
            url = AccountManager.getAuthUrlWithParams(platform, extra);
        }
        Intent intent = new Intent(this, AuthActivity.class);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivityForResult(intent, 32972);
    }

    /**
     * 绑定已存在的帐号
     */
    void startBindAuth(String sessionKey, String authToken, String otherAuthToken) {
        // The flag makes the next onAccountRefresh that still finds the platform unbound restart
        // the web auth instead of failing.
        awaitingBind = true;
        bindAccount(sessionKey, authToken, otherAuthToken);
    }

    /**
     * Cases are checked in order: platform now bound gives RESULT_OK, with auth_ext_value set to
     * messageId only on success, then closes; a pending existing-account bind clears the flag and
     * restarts auth; anything else closes, first storing an error message when the refresh failed.
     */
    @Override
    public void onAccountRefresh(boolean success, int messageId) {
        if (accountManager.isBound(platform)) {
            if (isBinding) {
                trackEvent("binding_third_abandon_success");
            }
            Intent intent = new Intent();
            if (success) {
                intent.putExtra("auth_ext_value", messageId);

            }
            setResult(RESULT_OK, intent);
            onBackPressed();
        } else if (awaitingBind) {
            awaitingBind = false;
            startAuth();
        } else {
            //如果是因为网络问题导致获取session超时，则提示用户切换网络到wifi
            if (!success) {
                // A session-expire failure on a connection other than NONE or WIFI swaps in the
                // try-wifi message; any other failure keeps its own messageId.
                if (messageId == R.string.ss_states_fail_session_expire) {
                    NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(this);
                    if (networkType != NetworkUtils.NetworkType.NONE && networkType != NetworkUtils.NetworkType.WIFI) {
                        messageId = R.string.ss_states_fail_session_expire_try_wifi;
                    }
                }
                setErrorResult(messageId, null);
            }
            onBackPressed();
        }
    }

    @Subscribe
    public void onBindExistEvent(BindExistEvent event) {
        // Clearing awaitingBind means the next account refresh will not restart auth by itself.
        awaitingBind = false;
        String authToken = event.extras.getString("extra_auth_token");
        showExistBindDialog(AuthorizeActivity.this, event.extras.getString("bundle_error_tip"),event.extras.getString("extra_confirm_bind_exist_tips"), new ExistBindConfirm(this, authToken));
    }

    /**
     * Tracks binding_third_error each time it is shown. The positive button gives up the original
     * account, passing the tips and callback to GiveUpClickListener; the negative button only
     * cancels, while cancelling the dialog itself goes to ExistCancelListener with the callback.
     */
    private void showExistBindDialog(Activity context, String errorText, String tipsText,  ConfirmDialog.DialogCallback callback) {
        if (context != null) {
            trackEvent("binding_third_error");

            AdDialog dialog = DialogFactory.createBuilder((Context) context).setMessage(errorText).setPositiveButton(context.

                    getString(R.string.account_give_up_original_account), new GiveUpClickListener(this, context, tipsText, callback))
                                               .setNegativeButton(context.getString(R.string.cancel), new CancelListener(this)).create();
            dialog.setOnCancelListener(new ExistCancelListener(this, callback));
            dialog.show();
        }
    }

    /**
     * Same layout as the bind-existing dialog, but with a plain confirm button and no event
     * tracking; cancelling the dialog goes to DismissListener with the callback.
     */
    void showConfirmDialog(Activity context, String errorText, ConfirmDialog.DialogCallback callback) {
        if (context != null) {
            AdDialog dialog = DialogFactory.createBuilder((Context) context).setMessage(errorText).setPositiveButton(context.getString(R.string.confirm), new ConfirmClickListener(this, callback))
                                               .setNegativeButton(context.getString(R.string.cancel), new CancelClickListener(this))
                                               .create();
            dialog.setOnCancelListener(new DismissListener(this, callback));
            dialog.show();
        }
    }

    /**
     * Closing only through finish, skipped while already finishing, so the several flows that call
     * this cannot finish twice.
     */
    @Override
    public void onBackPressed() {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Tries the Weibo SDK auth under request code 32973 once; if the SDK cannot start, the web
     * flow in AuthActivity is used instead.
     */
    @Override
    public void onAuthRequest() {
        if (!requestSent) {
            requestSent = true;
            if (!ArticleDepend.getInstance().startWeiboAuthForResult(this, 32973)) {
                startAuth();
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are handled only while isViewCreated() is true; message 13 marks the request as
        // sent and starts the web auth, and all others are dropped.
        if (isViewCreated()) {
            switch (msg.what) {
                case 13:
                    requestSent = true;
                    startAuth();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posted by onResume for the legacy Weibo bind; onResume removes it before posting so only one
     * is pending.
     */
    private final Runnable timeoutTask = new TimeoutTask(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
        if (accountManager != null) {
            accountManager.removeListener((AccountListener) this);
        }
        // Registering null listener and callback replaces the ones set in initTitleBar.
        ArticleDepend.getInstance().register(this, null, null);
    }

    /**
     * Every event from this screen is sent to the registration tracker with the flag false.
     */
    void trackEvent(String event) {
        AccountEventTracker.trackRegisterEvent(this, event, false);
    }


}
