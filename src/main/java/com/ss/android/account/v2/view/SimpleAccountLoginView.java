/*
 * Shows a login chooser panel with mobile, WeChat, QQ and Weibo buttons. Callers configure it
 * through setLoginOptions, setSourcePosition, setDialog and setSelectListener before the user
 * clicks. onClick launches AccountLoginActivity for mobile, or AuthorizeActivity with a platform
 * key for the others. It then notifies the listener, logs a tracking event and dismisses the
 * attached dialog. The panel is an AccountListener only while attached to a window, and it ignores
 * refreshes.
 */
package com.ss.android.account.v2.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.AccountManager;
import com.ss.android.account.R;
import com.ss.android.account.activity.AuthorizeActivity;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.customview.dialog.AccountLoginDialog.Position;
import com.ss.android.account.customview.dialog.AccountLoginDialog.Source;
import com.ss.android.account.action.AccountListener;
import com.ss.android.account.helper.ThirdPartyLoginViews;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.ClickUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.ripple.compat.ThemeUtils;

import org.json.JSONObject;

public class SimpleAccountLoginView extends LinearLayout implements View.OnClickListener,
        AccountListener {

    private AccountManager accountManager;
    private Context context;

    private Bundle loginExtras;
    /**
     * -1 means no result is wanted; mobile login uses startActivityForResult only when this is 0
     * or more.
     */
    private int requestCode = -1;
    /**
     * Selects REGISTER instead of LOGIN as the flow that AccountLoginActivity opens.
     */
    private boolean registerMode = false;

    private Source source;
    private Position position;

    private View mobileLoginView;
    private View wechatLoginView;
    private View qqLoginView;
    private View weiboLoginView;
    private TextView titleView;

    /**
     * The optional host dialog, dismissed after a handled button click.
     */
    private AccountLoginDialog dialog;

    public static interface LoginSelectListener {
        public void onMobileLoginSelected();

        public void onWechatLoginSelected();

        public void onQqLoginSelected();

        public void onWeiboLoginSelected();
    }

    private LoginSelectListener selectListener;


    public SimpleAccountLoginView(Context context) {
        this(context, null);
    }

    public SimpleAccountLoginView(Context context, int layoutId) {
        this(context, null, 0, layoutId);
    }

    public SimpleAccountLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleAccountLoginView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, R.layout.material_view_simple_login);
    }

    /**
     * All constructors end here. The layout must contain mobile_login, wechat_login, qq_login and
     * weibo_login, since initView sets listeners on them without null checks.
     */
    public SimpleAccountLoginView(Context context, AttributeSet attrs, int defStyle, int layoutId) {
        super(context, attrs, defStyle);
        initView(layoutId);
    }

    private void initView(int layoutId) {
        this.context = getContext();
        this.accountManager = AccountManager.getInstance();

        // Inflates the layout with this view as its root, so the children become this view's
        // children.
        inflate(context, layoutId, this);
        setOrientation(LinearLayout.VERTICAL);
        setClickable(true);
        setBackgroundResource(ThemeUtils.getResId(R.color.material_default_window_bg));
        setGravity(Gravity.CENTER);

        mobileLoginView = findViewById(R.id.mobile_login);
        wechatLoginView = findViewById(R.id.wechat_login);
        qqLoginView = findViewById(R.id.qq_login);
        weiboLoginView = findViewById(R.id.weibo_login);
        titleView = (TextView) findViewById(R.id.login_title);

        mobileLoginView.setOnClickListener(this);
        wechatLoginView.setOnClickListener(this);
        qqLoginView.setOnClickListener(this);
        weiboLoginView.setOnClickListener(this);

        // The 4 dp elevation is converted to pixels; at a density of 3.0 that is 12 px.
        float elevation = UIUtils.dip2Px(context, 4.0F);
        ViewCompat.setElevation(mobileLoginView, elevation);
        ViewCompat.setElevation(wechatLoginView, elevation);
        ViewCompat.setElevation(qqLoginView, elevation);
        ViewCompat.setElevation(weiboLoginView, elevation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows window attachment, so the manager holds this view only while it is
        // on screen.
        accountManager.addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        accountManager.removeListener(this);
    }

    private void trackLogin(String eventName){
        // Skipped while source or position is unset; the payload carries both values under
        // "source" and "position".
        if(source != null && position != null) {
            JSONObject json = JsonUtils.build(JsonUtils.pair("source", source.source)
                    , new String[]{"position", position.position}
            );
            EventLogger.onEvent(context,"register_new", eventName, 0L, 0L,json);
        }
    }

    @Override
    public void onClick(View v) {
        // Debounces clicks; a click that comes too soon after the previous one is ignored
        // entirely.
        if(ClickUtils.isNotFastClick()){
            int id = v.getId();
            if (id == R.id.mobile_login) {
                //mobile
                Intent intent = new Intent(context, AccountLoginActivity.class);
                if (loginExtras != null) {
                    intent.putExtras(loginExtras);
                }
                intent.putExtra("source",source);
                intent.putExtra("position",position);
                intent.putExtra("extra_account_type",
                        registerMode ? AccountLoginActivity.AccountAction.REGISTER
                                : AccountLoginActivity.AccountAction.LOGIN);
                Activity activity = ActivityUtils.findActivity(context);
                // The result path needs a request code of 0 or more and an Activity behind the
                // context. skipFinishOnDismiss is called first because the dialog is dismissed
                // below. Otherwise, for example with a request code of -1, the activity starts in
                // a new task.
                if (requestCode >= 0 && activity != null) {
                    if (dialog != null) {
                        dialog.skipFinishOnDismiss();
                    }
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                if (selectListener != null) {
                    selectListener.onMobileLoginSelected();
                }
                trackLogin("quick_login_mobile");
            } else if (id == R.id.wechat_login) {
                //wechat
                if (!ThirdPartyLoginViews.isWechatInstalled(context)) {
                    UIUtils.displayToast(context,
                            context.getString(R.string.toast_weixin_not_install));
                    return;
                }
                openAuthorize("weixin");
                if (selectListener != null) {
                    selectListener.onWechatLoginSelected();
                }
                trackLogin("quick_login_weixin");
            } else if (id == R.id.qq_login) {
                //qq
                openAuthorize("qzone_sns");
                if (selectListener != null) {
                    selectListener.onQqLoginSelected();
                }
                trackLogin("quick_login_qq");
            } else if (id == R.id.weibo_login) {
                //wb
                openAuthorize("sina_weibo");
                if (selectListener != null) {
                    selectListener.onWeiboLoginSelected();
                }
                trackLogin("quick_login_sinaweibo");
            }

            // Reached after each handled button, except the WeChat-not-installed return;
            // skipCloseReport is called before dismiss.
            if (dialog != null) {
                dialog.skipCloseReport();
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onAccountRefresh(boolean isLogin, int authType) {
        //do nothing
    }

    /**
     * The bundle is stored by reference, and its extras are copied into the mobile login intent at
     * click time.
     */
    public void setLoginOptions(Bundle bundle, int requestCode, boolean registerMode) {
        loginExtras = bundle;
        this.requestCode = requestCode;
        this.registerMode = registerMode;
    }

    public void setSourcePosition(Source source, Position position) {
        this.source = source;
        this.position = position;
    }

    public void setDialog(AccountLoginDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * When no Activity can be resolved from the context, nothing is started, but onClick still
     * notifies the listener and logs the event.
     */
    private void openAuthorize(String platform) {
        Context context = ActivityUtils.findActivity(this.context);
        if (context != null) {
            Intent intent = new Intent(context, AuthorizeActivity.class);
            intent.putExtra("platform", platform);
            context.startActivity(intent);
        }
    }

    public void setLoginTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setSelectListener(LoginSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Applies the dialog padding on all four sides and the item width from dimension resources to
     * the four buttons, plus a 16 dp margin on the mobile button.
     */
    public void adjustLayout() {
        Resources resources = context.getResources();
        int loginDialogPadding = resources.getDimensionPixelOffset(R.dimen.material_account_login_dialog_padding);
        setPadding(loginDialogPadding, loginDialogPadding, loginDialogPadding, loginDialogPadding);

        int dialogItemWidth = resources.getDimensionPixelOffset(R.dimen.material_account_login_dialog_item_width);
        UIUtils.updateLayout(mobileLoginView, dialogItemWidth, -3);
        UIUtils.updateLayout(wechatLoginView, dialogItemWidth, -3);
        UIUtils.updateLayout(qqLoginView, dialogItemWidth, -3);
        UIUtils.updateLayout(weiboLoginView, dialogItemWidth, -3);

        int loginTitleMarginBottom = ViewUtils.dpToPx(16.0F);
        UIUtils.updateLayoutMargin(mobileLoginView, -3, loginTitleMarginBottom, -3, -3);
        UIUtils.updateLayout(titleView, -1, -3);
    }
}
