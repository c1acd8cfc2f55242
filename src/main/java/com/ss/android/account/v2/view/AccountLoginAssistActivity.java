/*
 * Opens the login screen through AccountLoginService and reports the outcome to a caller. start()
 * launches this activity and stores the caller's runnable and result callback in static fields.
 * onCreate posts the runnable to the main handler and starts login with request code 9999.
 * onActivityResult reads the login state from AccountManager, calls the callback once, logs a
 * success event and finishes. The statics are shared by all instances, so a second start() before
 * the first result replaces the first caller's runnable and callback.
 */
package com.ss.android.account.v2.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.app.module.ServiceManager;
import com.ss.android.account.AccountManager;
import com.ss.android.account.customview.dialog.AccountLoginDialog.Position;
import com.ss.android.account.customview.dialog.AccountLoginDialog.Source;
import com.ss.android.account.v2.AccountLoginService;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.newmedia.activity.BaseTransitionActivity;

/**
 * 用于显示登录对话框的 Activity
 */
public class AccountLoginAssistActivity extends BaseTransitionActivity {

    /**
     * Kept static because start() has no instance to hand them to; each start() call overwrites
     * both.
     */
    private static LoginResultCallback resultCallback = null;
    private static Runnable pendingAction;

    public interface LoginResultCallback {
        public void onResult(boolean logged);
    }

    private Source source;
    private Position position;

    public static void start(Context context, Source source, Position position, Runnable runnable, LoginResultCallback callback) {
        // A null context falls back to the application context.
        Context ctx = context == null ? BaseApplication.getInstance() : context;
        Intent intent = new Intent(ctx, AccountLoginAssistActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("position", position);

        // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; from an Activity, the
        // pending transition is set to no animation instead.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }else{
            ((Activity)ctx).overridePendingTransition(0, 0);
        }
        ctx.startActivity(intent);
        pendingAction = runnable;
        resultCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        transitionType = 1;
        super.onCreate(savedInstanceState);

        // The runnable is posted rather than run inline, then cleared so it runs at most once.
        if (pendingAction != null) {
            BaseApplication.getMainHandler().post(pendingAction);
        }
        pendingAction = null;

        source = (Source) getIntent().getSerializableExtra("source");
        position = (Position) getIntent().getSerializableExtra("position");

        if (source == null) {
            source = Source.OTHERS;
        }
        if (position == null) {
            position = Position.OTHERS;
        }

        // A recreated instance waits for the login screen that is already open.
        if (savedInstanceState == null) {
            startLoginDialog();
        }
    }

    private void startLoginDialog() {
        AccountLoginService mLoginService = ServiceManager.getService(AccountLoginService.class);
        Bundle bundle = new Bundle();
        // The service gets swipe and animation flags, and request code 9999, which
        // onActivityResult matches.
        bundle.putBoolean("use_swipe", true);
        bundle.putBoolean("use_anim", true);
        mLoginService.startLogin(this, source, position, bundle, 9999);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Success is read from AccountManager.isLogin, not from resultCode; resultCode only picks
        // the event name. The callback is cleared after use, so it fires at most once.
        if (requestCode == 9999) {
            boolean logged = AccountManager.getInstance().isLogin();
            if (resultCallback != null) {
                resultCallback.onResult(logged);
            }
            resultCallback = null;
            String eventName = getLoginEventName(resultCode);
            //登录成功打个点
            if(logged && source != null && position != null && !TextUtils.isEmpty(eventName)){
                EventLogger.onEvent(this,"register_new", eventName, 0L, 0L,
                        JsonUtils.build(JsonUtils.pair("source", source.source)
                                ,new String[]{"position", position.position}
                        ));
            }
        }
        // Finishes after any result, whatever its request code.
        finish();
    }

    /**
     * Maps result codes 1000 to 1003 to success event names; any other code returns an empty
     * string.
     */
    public String getLoginEventName(int loginType) {
        String eventName = "";
        switch (loginType) {
            case 1000:
                eventName = "quick_login_success";
                break;
            case 1001:
                eventName = "quick_login_success_weixin";
                break;
            case 1002:
                eventName = "quick_login_success_qq";
                break;
            case 1003:
                eventName = "quick_login_success_sinaweibo";
                break;
        }
        return eventName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the statics so they do not keep the caller's runnable or callback alive after
        // this activity is gone. A recreated instance keeps them for the coming result.
        if (isFinishing()) {
            resultCallback = null;
            pendingAction = null;
        }
    }
}
