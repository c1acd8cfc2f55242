/*
 * Base for comment dialogs: results of background posts arrive as messages on the dialog's own
 * handler and become toasts or subclass hooks. The dialog also joins the account session so login
 * changes reach it. Message 1009 goes to onSendSuccess; 1010 goes to onSendFailed with arg1 and
 * then to onSendDone. The active flag gates both message handling and account refresh, and it is
 * cleared once the owning activity finishes.
 */
package com.ss.android.action.comment.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Window;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.AccountManager;
import com.ss.android.account.AccountSession;
import com.ss.android.action.R;
import com.ss.android.common.app.AbstractActivity;
import com.ss.android.common.ui.view.BaseDialog;

import java.lang.ref.WeakReference;

public abstract class BaseCommentDialog extends BaseDialog implements AccountSession.SettingsRefreshListener{
    
    protected Handler handler;
    protected AccountSession accountSession;
    protected AccountManager accountManager;
    public boolean active = true;
    public boolean resumed;
    public Context activity;
    
    public BaseCommentDialog(Activity activity, int style)
    {
        super(activity, style);
        handler = new DialogHandler(this);
        // Runs inside the constructor, so an override runs before the subclass's field
        // initializers; any field it sets must have no initializer, or the initializer overwrites
        // it.
        initContext(activity);
    }
    
    /**
     * Holds the dialog weakly so a message still queued after the dialog is dropped does not keep
     * it alive; such messages are discarded.
     */
    static class DialogHandler extends Handler
    {
        WeakReference<BaseCommentDialog> ref;
        
        public DialogHandler(BaseCommentDialog dialog) {
            ref = new WeakReference<BaseCommentDialog>(dialog);
        }

        @Override
        public void handleMessage(Message msg)  {
            BaseCommentDialog dlg = ref.get();
            if (dlg != null)
                dlg.dispatchMessage(msg);
        }
    }
    
    protected void initContext(Activity activity) {
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        
        AbstractActivity aActivity = null;
        if (this.activity instanceof AbstractActivity) {
            aActivity = (AbstractActivity)this.activity;
        }
        accountSession = new AccountSession(this.activity, aActivity, this, inflater);
        setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // 添加accountSession的功能
        accountSession.setEnabled(true);
        accountSession.init();
        accountManager = accountSession.getAccountManager();
        // Registers this dialog so onAccountRefresh is called on login changes; accountManager
        // stays null until onCreate runs.
        accountManager.addListener(this);
    }
    
    protected abstract int getLayoutId();

    void dispatchMessage(Message msg) {
        if (!active) return;
        switch (msg.what) {
        case 1009:
           onSendSuccess(msg);
           break;
        case 1010:
            onSendFailed(msg.arg1);
            onSendDone(msg);
            break;
        }
    }

    protected void onSendSuccess(Message msg) {
        if (msg.obj != null) {
            UIUtils.displayToast(getOwnerActivity(), R.string.ss_send_success);
        }
    }

    protected void onSendFailed(int errorCode) {
        int errorMsg = R.string.ss_send_fail_unknown;
        switch (errorCode) {
        // Example: arg1 14 shows the timeout text; any code not listed, such as 18, shows the
        // unknown-failure text.
        case 105:
            errorMsg = R.string.ss_send_fail_session_expire;
            break;
        case 15:
            errorMsg = R.string.ss_send_fail_network_error;
            break;
        case 14:
            errorMsg = R.string.ss_send_fail_network_timeout;
            break;
        case 12:
            errorMsg = R.string.ss_send_fail_no_connection;
            break;
        default:
            errorMsg = R.string.ss_send_fail_unknown;
            break;
        }
        UIUtils.displayToast(getOwnerActivity(), errorMsg);
    }

    protected void onSendDone(Message msg) {
    }

    @Override
    public void onAccountRefresh(boolean isAccountLogin, int source) {
        if (active) accountSession.refresh();
    }
    
    @Override
    public void onStop()
    {
        resumed = false;
        // activity is the Activity given to initContext, so the cast holds; once that activity
        // finishes, later messages and refreshes are ignored.
        if (((Activity)activity).isFinishing()) {
            active = false;
        }
    }
}
