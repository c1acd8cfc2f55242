/*
 * Shows the quick-login dialog around a SimpleAccountLoginView and logs its show and its close as
 * register_new events tagged with the source and position strings. The constructor styles the view
 * and hands it the login options, the dialog and the source and position. By default dismiss
 * finishes the host activity and logs the close; skipFinishOnDismiss and skipCloseReport switch
 * those steps off.
 */
package com.ss.android.account.customview.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.R;
import com.ss.android.account.v2.view.SimpleAccountLoginView;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.BaseDialog;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.JsonUtils;

import org.json.JSONObject;

/**
 * 这里统一处理一键登录弹窗
 */
public class AccountLoginDialog extends BaseDialog {

    public enum Position {
        LIST("list"),
        DETAIL("detail"),
        FOLLOW_TAB("follow_tab"),
        PROFILE("profile"),
        MINE_TAB("mine_tab"),
        OTHERS("others");

        /**
         * Sent as the position field of the show and close events.
         */
        public String position;

        Position(String pos) {
            position = pos;
        }
    }

    public enum Source {
        FOLLOW("follow"),
        DOWNLOAD("download"),
        COMMENT("comment"),
        UPLOAD("upload"),
        SIGN_IN("sign_in"),
        MY_VIDEO("my_video"),
        NOTIFICATION("notification"),
        OTHERS("others");

        /**
         * Sent as the source field of the show and close events.
         */
        public String source;

        Source(String source) {
            this.source = source;
        }
    }

    /**
     * Both flags start true, and each skip method clears one of them for the next dismiss.
     */
    private boolean finishActivityOnDismiss = true;
    private boolean reportOnDismiss = true;
    private SimpleAccountLoginView loginView;
    private Source source;
    private Position position;

    /**
     * source and position must be non-null, because show and dismiss read their strings for the
     * events.
     */
    public AccountLoginDialog(Activity context, Bundle extra, Source source,
                              Position position, int authTypes, boolean registered) {
        super(context, R.style.SSTheme_Dialog_Light_Transparent);
        // The layout must be set before findViewById below can find the login view.
        setContentView(R.layout.simple_account_login_dialog);
        this.source = source;
        this.position = position;
        loginView = (SimpleAccountLoginView) findViewById(R.id.simple_account_login_view);
        loginView.setLoginTitle(activity.getResources().getString(R.string.login_title));
        UIUtils.setViewBackground(loginView, R.drawable.material_account_dialog_bg);
        ViewCompat.setElevation(loginView, ViewUtils.dpToPx(5.0f));
        loginView.adjustLayout();
        loginView.setDialog(this);
        loginView.setLoginOptions(extra, authTypes, registered);
        loginView.setSourcePosition(source, position);
    }

    public void setSelectListener(SimpleAccountLoginView.LoginSelectListener listener) {
        loginView.setSelectListener(listener);
    }

    public void skipFinishOnDismiss() {
        finishActivityOnDismiss = false;
    }

    public void skipCloseReport() {
        reportOnDismiss = false;
    }

    @Override
    public void dismiss() {
        // Drops the reference to the login view, and setSelectListener needs it, so call
        // setSelectListener only before dismissing.
        loginView = null;
        if (finishActivityOnDismiss) {
            activity.finish();
        }
        if (reportOnDismiss) {
            // The close event carries the same source and position JSON as the show event, and it
            // is logged before the base dismiss runs.
            JSONObject obj = JsonUtils.append(JsonUtils.build("source", source.source),
                    new String[]{"position", position.position});
            EventLogger.onEvent(activity, "register_new", "quick_login_close", 0, 0, obj);
        }
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Logged only after super.show returns, so a show that throws logs nothing.
        JSONObject obj = JsonUtils.append(JsonUtils.build("source", source.source),
                new String[]{"position", position.position});
        EventLogger.onEvent(activity, "register_new", "quick_login_show", 0, 0, obj);
    }
}
