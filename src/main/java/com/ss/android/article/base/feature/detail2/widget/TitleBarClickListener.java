/*
 * Routes throttled clicks on title bar views to the title bar's listeners by view id. Back, more,
 * close-all-webpages, address edit and the info-back area go to actionListener. The author avatar
 * goes to titleBarCallback. Each listener is null-checked, so a click with no listener set, or on
 * an unknown id, does nothing.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.view.View;

import com.ss.android.account.helper.ThrottledClickListener;
import com.ss.android.article.base.AppResources;

class TitleBarClickListener extends ThrottledClickListener {

    final DetailTitleBar titleBar;

    TitleBarClickListener(DetailTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onSafeClick(View v) {
        int viewId = v.getId();
        if (viewId == AppResources.IdRes.back) {
            if (titleBar.actionListener != null) {
                titleBar.actionListener.onBackClicked();
            }
        } else if (viewId == AppResources.IdRes.top_more_title) {
            if (titleBar.actionListener != null) {
                titleBar.actionListener.onMoreClicked();
            }
        } else if (viewId == AppResources.IdRes.original_author_avatar) {
            if (titleBar.titleBarCallback != null) {
                titleBar.titleBarCallback.onAction();
            }
        } else if (viewId == AppResources.IdRes.close_all_webpage) {
            if (titleBar.actionListener != null) {
                titleBar.actionListener.onCloseAllWebpageClicked();
            }
        } else if (viewId == AppResources.IdRes.address_edit) {
            if (titleBar.actionListener != null) {
                titleBar.actionListener.onAddressEditClicked(v);
            }
        } else if (viewId == AppResources.IdRes.info_back) {
            if (titleBar.actionListener != null) {
                titleBar.actionListener.onPgcLayoutClicked();
            }
        }
    }
}
