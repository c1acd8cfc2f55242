/*
 * Forwards taps on the name row to AccountSettingFragment.modifyName, which opens the name editor.
 */
package com.ss.android.article.base.feature.user.account;

import android.view.View;

class NameClickListener implements View.OnClickListener {
    final AccountSettingFragment fragment;

    NameClickListener(AccountSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.modifyName();
    }
}
