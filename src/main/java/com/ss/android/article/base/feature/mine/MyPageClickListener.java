/*
 * Click handler for the mine page, built on ThrottledClickListener with its work in onSafeClick.
 * It switches on the clicked view's id and calls the matching MineFragment method, so one instance
 * can serve many rows. The four login rows start a login or authorization and then call
 * trackRegister. An id not listed does nothing.
 */
package com.ss.android.article.base.feature.mine;

import android.os.Bundle;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.helper.ThirdPartyLoginViews;
import com.ss.android.account.helper.ThrottledClickListener;
import com.ss.android.article.base.AppResources;

class MyPageClickListener extends ThrottledClickListener {
    final MineFragment page;

    MyPageClickListener(MineFragment page) {
        this.page = page;
    }

    @Override
    public void onSafeClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.settings_layout) {
            page.onSettingClick();
        } else if (id == AppResources.IdRes.my_page_message_layout) {
            page.onMessageClick();
        } else if (id == AppResources.IdRes.my_page_history_layout) {
            page.onHistoryClick();
        } else if (id == AppResources.IdRes.my_page_digg_layout) {
            page.onDiggClick();
        } else if (id == AppResources.IdRes.login_iphone_layout) {
            // Phone login passes source SIGN_IN and position MINE_TAB twice, both as arguments and
            // inside the Bundle, with request code 0.
            Bundle args = new Bundle();
            args.putSerializable("source", AccountLoginDialog.Source.SIGN_IN);
            args.putSerializable("position", AccountLoginDialog.Position.MINE_TAB);
            page.userService.startLogin(page.getActivity(), AccountLoginDialog.Source.SIGN_IN, AccountLoginDialog.Position.MINE_TAB, args, 0);
            page.trackRegister();
        } else if (id == AppResources.IdRes.login_wechat_layout) {
            // WeChat must be installed; if it is missing, only a toast shows and trackRegister is
            // not called. The QQ and Weibo rows below open authorization without any such check.
            if (!ThirdPartyLoginViews.isWechatInstalled(page.activity)) {
                UIUtils.displayToast(page.activity, page.activity.getString(AppResources.StringRes.toast_weixin_not_install));
            } else {
                page.openAuthorize("weixin");
                page.trackRegister();
            }
        } else if (id == AppResources.IdRes.login_qq_layout) {
            page.openAuthorize("qzone_sns");
            page.trackRegister();
        } else if (id == AppResources.IdRes.login_sina_layout) {
            page.openAuthorize("sina_weibo");
            page.trackRegister();
        } else if (id == AppResources.IdRes.my_page_video_layout) {
            page.onVideoClick();
        } else if (id == AppResources.IdRes.my_page_feedback_layout) {
            page.onFeedbackClick();
        } else if (id == AppResources.IdRes.my_page_offline_layout) {
            page.onOfflineClick();
        }

    }
}
