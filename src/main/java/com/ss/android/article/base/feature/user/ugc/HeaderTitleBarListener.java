/*
 * Receives title bar events for UgcPgcHeaderFragment. Back finishes the fragment's host activity
 * if one is attached, and the right text button starts the fragment's share flow.
 */
package com.ss.android.article.base.feature.user.ugc;

import com.ss.android.common.ui.view.titlebar.TitleBarAdapter;

class HeaderTitleBarListener extends TitleBarAdapter {
    final UgcPgcHeaderFragment fragment;

    HeaderTitleBarListener(UgcPgcHeaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackClick() {
        if (fragment.activity != null) {
            fragment.activity.finish();
        }
    }

    @Override
    public void onRightTextClick() {
        fragment.onShareClick();
    }
}
