package com.ss.android.article.base.feature.user.account;

import android.os.Message;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.AccountManager;
import com.ss.android.article.base.AppResources;

/**
 * Handles the result of bindMobile started in unbindPlatform. The account is refreshed whatever
 * the outcome; results that arrive after the view is destroyed are dropped.
 */
class UnbindResultHandler implements WeakHandler.IHandler {
    final AccountSettingFragment fragment;

    UnbindResultHandler(AccountSettingFragment accountsettingsfragment) {
        this.fragment = accountsettingsfragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if(fragment.isViewCreated()){
            if(fragment.getActivity() != null){
                AccountManager.getInstance().refreshAccount(fragment.getActivity());
                // What 10 shows the success toast. Any other what shows the generic failure toast.
                if(msg.what == 10){
                    UIUtils.displayToast(fragment.getActivity(), 0, AppResources.StringRes.unbind_success);
                } else {
                    UIUtils.displayToast(fragment.getActivity(), 0, AppResources.StringRes.ss_unbind_fail_unknown);
                }
            }
        }
    }
}
